/*
 * Checks whether a widget, measured in page coordinates, stays inside a fixed client area of 1024
 * by 650 pixels, allowing up to MAXIMO_FUERA pixels past each edge.
 */
package com.torravio.migracion.correctores;

import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.Input;
import com.torravio.webpages.widgets.Label;

public class Dimensiones {

    /**
     * Pixeles que un widget puede quedar fuera de los limites de la pagina
     */
    public static final int MAXIMO_FUERA = 50;

    /**
     * Alto tipico de un titulo
     */
    public static final int ALTO_TITULO = 20;

    /**
     * Alto del entorno del cliente.
     */
    public static final int ALTO_ENTORNO = 650;

    public static final int ANCHO_ENTORNO = 1024;

    /**
     * Funcion que controla que un widget este dentro de los limites de pixeles que admite una
     * pagina
     * 
     * @param widget
     * @return <code>true</code> si el widget esta dentro de rango
     */
    public static boolean dentroDeLimites(Widget widget) {
        Container parentContainer = widget.getParentContainer();
        WebPage webPage = widget.getParentWebPage();

        int x = widget.getX() + parentContainer.getX() + webPage.getX();

        int y = widget.getY() + webPage.getY();
        // The vertical offset adds the full height (H times getPresentacionMax) of every container
        // that comes before the widget's own container in page order and is on the same tab or on
        // tab "0". Containers after it are ignored, and so is the own container's y.
        for (Container container : widget.getParentWebPage()) {
            if (container.equals(parentContainer)) {
                break;
            }
            if (parentContainer.getTab().equals(container.getTab()) || container.getTab().equals("0")) {
                y += container.getH() * container.getPresentacionMax();
            }
        }

        int w = widget.getW();
        int h = widget.getH();

        // Los inputs y labels sin alto se consideran con el alto de un titulo
        if (widget.getH() == 0 && (widget instanceof Input || widget instanceof Label)) {
            h += ALTO_TITULO;
        }

        // Example: x 1000 with w 80 reaches 1080, which is not below 1074, so the widget is out of
        // bounds.
        return x > -MAXIMO_FUERA && x + w < ANCHO_ENTORNO + MAXIMO_FUERA && y > -MAXIMO_FUERA && y + h < ALTO_ENTORNO + MAXIMO_FUERA;
    }

}
