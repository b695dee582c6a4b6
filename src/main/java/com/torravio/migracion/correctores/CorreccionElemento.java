package com.torravio.migracion.correctores;

import com.TorraVio.xml.Formas.Elemento;
import com.torravio.migracion.Migrar;
import com.torravio.webpages.Widget;

/**
 * 
 * Este interface define el contrato de un clase cuya funcion
 * es la de corregir errores o completar datos residuales de la
 * conversion entre dos tipos de clases
 *
 */
public interface CorreccionElemento {

    /**
     * Metodo que se encarga de realizar las correcciones
     *
     * @param original
     * @param elemento
     * @param migrar proyecto
     */
    public void corregir(Elemento original, Widget elemento, Migrar migrar);

}
