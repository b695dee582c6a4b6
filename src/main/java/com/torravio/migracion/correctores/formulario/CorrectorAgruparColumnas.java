/*
 * When styles are enabled, merges the record-bearing rows at the top of a form into one container,
 * then lays its label/field pairs out again as one- or two-column rows. A first pass checks
 * whether the page qualifies and collects the candidate containers. A second pass walks the merged
 * container and moves each label, with the widgets after it, into newly created COLUMNAS
 * containers.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.enums.TipoFila;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.Label;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CorrectorAgruparColumnas implements CorreccionFormulario {

    @Override
    public void corregir(WebPage webPage, Migrar migrar) {
        if (!migrar.getEstilos())
            return;

        List<Container> containersPosibles = new LinkedList<>();

        for (Container container : webPage) {
            // A container that is neither NORMAL nor COLUMNAS, or that clones more than once,
            // stops the whole correction rather than just being skipped.
            if (container.getType() != TipoFila.NORMAL && container.getType() != TipoFila.COLUMNAS)
                return;

            if (container.getClonacionMax() > 1) 
                return;

            boolean posible = false;
            for (Widget widget : container) {
                // A visible criterion widget found after a candidate has already been collected
                // also stops everything.
                if (widget.getDataSource().esCriterio() && widget.getVisible() && !containersPosibles.isEmpty())
                    return;

                if (widget.getDataSource().esRegistro())
                    posible = true;
            }

            if (posible)
                containersPosibles.add(container);                
        }

        if (containersPosibles.isEmpty())
            return;

        Container primeraContainer = containersPosibles.remove(0);

        for (Container container : containersPosibles) {
            primeraContainer.addAll(container);
            webPage.remove(container);
        }

        
        Container container = null;
        // With more than 45 widgets in the merged container, two label/field pairs share a row;
        // otherwise each row holds one.
        int columnas = primeraContainer.size() > 45 ? 2 : 1 ;
        int columna = 0;
        for (Iterator<Widget> widgets = primeraContainer.iterator(); widgets.hasNext();) {
            Widget widget = widgets.next();
            if (widget instanceof Label) {
                if (columna == 0 || columna >= columnas) {
                    columna = 0;
                    container = new Container();
                    container.setTipoFila(TipoFila.COLUMNAS);
                    webPage.add(primeraContainer.getPosicion(), container);
                }

                ++columna;

                container.add(widget);
                // Labels go to odd X and their fields to the next even X. With two columns the
                // first pair gets X 1 and 2, the second gets 3 and 4, and a third label starts a
                // new row.
                widget.setX(columna * 2 - 1);
                widget.setY(0);

                widgets.remove();
            } else if (container != null && !(widget instanceof Label)) {
                container.add(widget);
                widget.setX(columna * 2);
                widget.setY(0);
                widgets.remove();
            }
        }


    }

}
