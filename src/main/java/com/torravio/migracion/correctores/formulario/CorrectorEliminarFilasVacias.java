/*
 * Removes every container of the page that reports itself empty. Removal goes through the page's
 * iterator, so the walk continues after each deletion, and the migration settings are not
 * consulted.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;

import java.util.Iterator;

/**
 * <p>Elimina las filas vacias que hubieran quedado luego de la limpieza.</p>
 *
 */
public class CorrectorEliminarFilasVacias implements CorreccionFormulario {

    public CorrectorEliminarFilasVacias() {
    }

    @Override
    public void corregir(WebPage pagina, Migrar migracion) {
        Iterator<Container> containers = pagina.iterator();
        while (containers.hasNext()) {
            Container container = containers.next();
            if (container.isEmpty()) {
                containers.remove();
            }
        }
    }
}
