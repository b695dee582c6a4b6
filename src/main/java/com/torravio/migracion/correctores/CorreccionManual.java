/*
 * Base for hand-written page corrections whose parameters arrive as strings. aplicar finds the
 * subclass's corregir method by reflection and passes the WebPage as its first argument. It
 * converts each string to the declared type of the matching parameter and invokes the method. The
 * estilos flag is stored alongside but is not read by aplicar.
 */
package com.torravio.migracion.correctores;

import com.torravio.migracion.ErrorMigracion;
import com.torravio.webpages.WebPage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * Correccion del formulario en forma manual
 * 
 *
 */
public class CorreccionManual {

    private Boolean estilos = null;

    public Boolean getEstilos() {
        return estilos;
    }

    public void setEstilos(Boolean estilos) {
        this.estilos = estilos;
    }

    public void aplicar(WebPage webPage, String[] parametros) {
        // Buscar el metodo 'corregir'
        Method method = null;
        // Only methods declared directly on the runtime class are searched, not inherited ones. If
        // several methods are named corregir, the first one returned is used, and that order is
        // not defined.
        for (Method m : getClass().getDeclaredMethods()) {
            if (m.getName().equals("corregir")) {
                method = m;
                break;
            }
        }
        if (method == null) {
            throw new RuntimeException("No se encontr\u00f3 un m\u00e9todo 'corregir' en la clase " + getClass().getName());
        }

        // Comprobar que el formulario corresponda con el numero de parametros
        if (method.getParameterTypes().length != parametros.length + 1) {
            // The extra parameter is the WebPage, so two strings require a corregir taking the
            // page plus two more parameters; any other count is rejected here.
            throw new ErrorMigracion(getClass().getSimpleName() + ": El m\u00e9todo 'corregir' no tiene el " + " n\u00famero de parametros" + " adecuados: " + (parametros.length + 1));
        }

        // Utilizar ConvertUtils para convertir los parametros en objetos
        // java y llamar al metodo
        Object[] argumentos = new Object[parametros.length + 1];
        Class<?>[] types = method.getParameterTypes();
        argumentos[0] = webPage;
        for (int i = 1; i < types.length; i++) {
            // ConvertUtils turns each string into the declared type, so "5" for an int parameter
            // becomes 5. The index is i - 1 because slot 0 holds the page.
            argumentos[i] = ConvertUtils.convert(parametros[i - 1], types[i]);
        }

        // Llamar al metodo corregir
        try {
            // Reflection failures become RuntimeException, while an exception thrown inside
            // corregir itself is wrapped in ErrorMigracion.
            method.invoke(this, argumentos);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(getClass().getSimpleName() + ": No se pudo acceder al m\u00e9todo 'corregir'", e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(getClass().getSimpleName() + ": Numero o tipo de par\u00e1metros incorrectos", e);
        } catch (InvocationTargetException e) {
            throw new ErrorMigracion(getClass().getSimpleName() + ": Error al aplicar la correcci\u00f3n", e);
        }
    }
}
