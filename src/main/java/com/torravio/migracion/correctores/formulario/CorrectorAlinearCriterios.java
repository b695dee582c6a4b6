/*
 * When styles are enabled, groups the criteria fields at the top of a form under their nearest
 * labels. Leading containers are merged into the first one, with their Y offsets stacked. Each
 * visible non-label widget is then assigned to the label whose centre is closest. Every label with
 * assigned widgets gets its own COLUMNAS container with CSS class criteria-group, inserted at the
 * top of the page.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.enums.DataSourceType;
import com.torravio.enums.TipoFila;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.util.Clonador;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.util.IterableWebElement;
import com.torravio.webpages.widgets.Label;

import java.awt.Point;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CorrectorAlinearCriterios implements CorreccionFormulario {

    @Override
    public void corregir(WebPage webPage, Migrar migrar) {
        if (!migrar.getEstilos())
            return;

        List<Container> containersPosibles = new LinkedList<>();

        for (Container container : webPage) {
            // Collection stops at the first table, cloned container or container holding a record
            // field. If the very first container is one of these, nothing changes.
            if (container.getType() == TipoFila.TABLA || container.getClonacionMax() > 1)
                break;

            // Se detiene en el primer container que contenga registros
            boolean registro = false;
            for (Widget widget : container) {
                if (widget.getDataSource().esRegistro()) {
                    registro = true;
                    break;
                }
            }
            if (registro)
                break;

            containersPosibles.add(container);
        }

        if (containersPosibles.isEmpty())
            return;

        Container primerContainer = containersPosibles.remove(0);

        int alto = primerContainer.getH();

        for (Container container : containersPosibles) {
            for (Widget widget : container)
                widget.setY(widget.getY() + alto);
            alto += container.getH();

            primerContainer.addAll(container);
            webPage.remove(container);
        }

        Map<Point, Label> centrosEtiquetas = new HashMap<>();
        for (Label label : IterableWebElement.get(primerContainer, Label.class)) {
            Point point = getCentro(label);
            // Labels with the same centre share one key, so only the last such label can receive
            // widgets.
            centrosEtiquetas.put(point, label);
        }

        Map<Label, Collection<Widget>> labels = new LinkedHashMap<>();
        for (Widget widget : primerContainer) {
            if (!(widget instanceof Label) && widget.getVisible()) {

                if (widget.getDataSource().esCriterio()) {

                    DataSource datasource = (DataSource) Clonador.clonar(widget.getDataSource());
                    datasource.setType(DataSourceType.RECORD);
                    // A criterion whose record counterpart exists on the page stays where it is
                    // instead of being grouped.
                    if (webPage.findFormElement(datasource) != null)
                        continue;
                }

                Point centroElemento = getCentro(widget);

                double minD = Double.POSITIVE_INFINITY, d;
                Label label = null;
                for (Point centroEtiqueta : centrosEtiquetas.keySet())
                    if ((d = centroElemento.distance(centroEtiqueta)) < minD) {
                        minD = d;
                        label = centrosEtiquetas.get(centroEtiqueta);
                    }

                if (label != null) {

                    if (!labels.containsKey(label)) {
                        labels.put(label, new LinkedList<>());
                    }

                    labels.get(label).add(widget);
                }
            }
        }


        int pos = 0;

        // Labels that received no widgets are not in this map, so they stay in the merged
        // container.
        for (Label label : labels.keySet()) {

            if (label == null || labels.get(label) == null) {
                labels.remove(label);
                continue;
            }

            Container container = new Container();
            container.setCSSClass("criteria-group");
            container.setTipoFila(TipoFila.COLUMNAS);
            // pos places the new groups at the start of the page, in the order their labels were
            // first matched.
            webPage.add(pos++, container);

            label.setX(0);
            label.setY(0);
            label.setCSSClass("");

            primerContainer.remove(label);
            container.add(label);

            for (Widget widget : labels.get(label)) {

                // Inside a group the label sits in column 0 and all its widgets in column 1.
                widget.setX(1);
                widget.setY(0);

                primerContainer.remove(widget);
                container.add(widget);
            }
        }
    }

    private Point getCentro(Widget widget) {
        // Integer division truncates: a widget at X 10 with width 25 has centre X 22.
        return new Point(widget.getX() + widget.getW() / 2, widget.getY() + widget.getH() / 2);
    }

}
