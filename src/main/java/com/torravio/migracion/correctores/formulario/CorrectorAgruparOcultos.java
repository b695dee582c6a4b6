/*
 * When styles are enabled, pushes hidden widgets to the end of the page and of each container
 * while keeping the order of visible ones. Three passes run in order. First, hidden widgets from
 * single-clone NORMAL containers are gathered into a new last container. Next, containers left
 * with no visible widget move to the end with zero height. Finally, inside every container, the
 * remaining hidden widgets are placed after the visible ones.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.enums.TipoFila;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.HeaderSeparator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CorrectorAgruparOcultos implements CorreccionFormulario {

    @Override
    public void corregir(WebPage webPage, Migrar migrar) {

        if (!migrar.getEstilos())
            return;


        Container ultimaContainer = new Container();

        for (Container container : webPage) {

            if (container.getType() == TipoFila.NORMAL && container.getNumeroFilasClonadasConsulta() == 1) {
                Iterator<Widget> widgets = container.iterator();
                while (widgets.hasNext()) {
                    Widget widget = widgets.next();
                    if (!widget.getVisible()) {
                        widgets.remove();
                        ultimaContainer.add(widget);
                    }
                }
            }
        }

        // The collector is appended even when empty; since it has no visible widgets, the next
        // pass moves it like any other such container.
        webPage.add(ultimaContainer);

        List<Container> containersConOcultos = new LinkedList<>();
        for (Iterator<Container> iterator = webPage.iterator(); iterator.hasNext();) {
            Container container = iterator.next();
            boolean mover = true;
            // A container with no widgets at all also keeps mover true and is moved.
            for (Widget widget : container) {
                if (widget.getVisible()) {
                    mover = false;
                    break;
                }
            }

            if (mover) {
                container.setH(0);
                containersConOcultos.add(container);
                iterator.remove();
            }
        }

        webPage.addAll(containersConOcultos);

        for (Container container : webPage) {
            List<Widget> ocultos = new LinkedList<>();
            List<Widget> ocultosTabla = new LinkedList<>();
            for (Iterator<Widget> iteradorWidgets = container.iterator(); iteradorWidgets.hasNext();) {
                Widget widget = iteradorWidgets.next();
                if (!widget.getVisible()) {
                    ocultos.add(widget);
                    iteradorWidgets.remove();
                } else if (widget instanceof HeaderSeparator) {
                    ocultosTabla.addAll(ocultos);
                    ocultos.clear();
                }
            }
            if (!ocultosTabla.isEmpty())
                container.addAll(container.indexOfHeaderSeparator(), ocultosTabla);
            container.addAll(ocultos);
        }
    }

}
