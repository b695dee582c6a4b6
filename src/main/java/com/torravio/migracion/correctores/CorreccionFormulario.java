package com.torravio.migracion.correctores;

import com.torravio.migracion.Migrar;
import com.torravio.webpages.WebPage;

/**
 * Interfaz usada para corregir errores de origen o figuras prediseñadas para
 * formularios completos
 * 
 *
 */
public interface CorreccionFormulario {

    /**
     * Corrige un formulario.
     * 
     * @param nuevo
     * @param migrar
     */
    public void corregir(WebPage nuevo, Migrar migrar);

}
