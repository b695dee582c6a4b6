/*
 * Adjusts a migrated widget's visibility and size from its position and CSS class. One of the
 * adjustments applies only when the migration has styles enabled.
 */
package com.torravio.migracion.correctores.elemento;

import com.TorraVio.xml.Formas.Elemento;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionElemento;
import com.torravio.migracion.correctores.Dimensiones;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.Input;

/**
 * Encargado de corregir la visibilidad y las dimensiones de los widgets segun
 * su posicion y su clase css
 * 
 *
 */
public class CorrectorEstilosElemento implements CorreccionElemento {

    @Override
    public void corregir(Elemento original, Widget widget, Migrar migrar) {

        // Inputs placed more than 50 pixels to the left of their origin are hidden; other widgets
        // at that position stay visible.
        if (widget.getX() < -Dimensiones.MAXIMO_FUERA && widget instanceof Input) {
            widget.setVisible(false);
        }

        if (migrar.getEstilos()) {
            // A las etiquetas con estilos de texto se les reduce la altura para
            // adecuar al estilo
            if (widget.getCSSClass().contains("EtiqFondo")) {
                // Only when styles are on, labels whose class contains EtiqFondo lose 4 pixels of
                // height, so 20 becomes 16.
                widget.setH(widget.getH() - 4);

            }
        }

        if (widget.getCSSClass().equals("Orden")) {
            widget.setW(16);
        }

        // Las barras de tabs que ocupan casi todo el ancho se ajustan al ancho completo
        if (widget.getCSSClass().equals("LTabs") && widget.getX() <= 15 && widget.getW() > 900) {
            // Example: an LTabs bar at x 10 with width 950 ends at x 0 with width 960, while one
            // at x 20 is left untouched.
            widget.setX(0);
            widget.setW(960);
        }
    }
}
