/*
 * Passes the old form unchanged to a new Main instance's arreglar method and does nothing else.
 */
package com.torravio.migracion.inicial;

import com.TorraVio.xml.Formas.Formulario;
import com.torravio.arreglos.Main;

/**
 * Transforma el formulario de FECA a VECA teniendo en cuenta los posibles ERROR
 * mas comunes.
 */
public class CorrectorArreglos
{
    public void corregir(Formulario antiguo)
    {
        new Main().arreglar(antiguo);
    }

}
