/*
 * When styles are enabled, turns the first container whose presentation count exceeds one into a
 * TABLA container, with a header built from the containers above it. Header candidates are taken
 * from those earlier containers, normalised and tagged with a Z row. The main container is reduced
 * to its record fields and list-of-values buttons, and each button records how many records
 * precede it. The header is then emitted row by row, and the result is: header, a HeaderSeparator,
 * then the record widgets.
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
import com.torravio.webpages.widgets.HeaderSeparator;
import com.torravio.webpages.widgets.Label;
import com.torravio.webpages.widgets.TextArea;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CorrectorAgruparTabla implements CorreccionFormulario {

    @Override
    public void corregir(WebPage webPage, Migrar migrar) {

        if (!migrar.getEstilos())
            return;


        Container principal = null;
        List<Container> posiblesContainers = new LinkedList<>();

        for (Container container : webPage) {

            // Only containers before the first multi-presentation one are header candidates; if no
            // container qualifies, nothing changes.
            if (container.getPresentacionMax() > 1) {
                principal = container;
                break;
            }

            posiblesContainers.add(container);
        }

        if (principal != null) {
            List<Widget> encabezado = new LinkedList<>();

            for (Container container : posiblesContainers) {
                for (Iterator<Widget> widgets = container.iterator(); widgets.hasNext();) {
                    Widget widget = widgets.next();
                    // matches requires the whole CSS class to equal EtiqFondo or EtiqM; a class
                    // list that merely contains one of them does not qualify.
                    if (widget.getCSSClass().matches("EtiqFondo|EtiqM")) {
                        widgets.remove();
                        encabezado.add(widget);
                    }
                }
            }

            for (Container container : posiblesContainers) {
                for (Iterator<Widget> widgets = container.iterator(); widgets.hasNext();) {
                    Widget widget = widgets.next();
                    if (widget.getDataSource().esCriterio()) {

                        // The type is switched to RECORD on the result of Clonador.clonar, not on
                        // the widget's own data source. This asks whether the page also has a
                        // record field for this criterion; only then does the criterion move into
                        // the header.
                        DataSource datasource = (DataSource) Clonador.clonar(widget.getDataSource());
                        datasource.setType(DataSourceType.RECORD);
                        if (webPage.findFormElement(datasource) != null) {
                            widgets.remove();
                            encabezado.add(widget);
                        }
                    }
                }
            }


            for (Iterator<Widget> iteradorEncabezado = encabezado.iterator(); iteradorEncabezado.hasNext();) {
                Widget widget = iteradorEncabezado.next();
                // ORDER widgets are dropped here. Since they were already removed from their
                // containers, they leave the page.
                if (widget.getDataSource().getType() == DataSourceType.ORDER)
                    iteradorEncabezado.remove();
                else {
                    widget.setCSSClass("");
                    widget.setX(0);
                    widget.setY(0);
                    // Z marks the header row: labels go to row 1 and everything else to row 2.
                    widget.setZ(widget instanceof Label ? 1 : 2);
                }
            }


            Collection<Integer> posicionesBoton = new LinkedList<>();
            int registrosPrevios = 0;

            for (Iterator<Widget> iteradorPrincipal = principal.iterator(); iteradorPrincipal.hasNext();) {
                Widget widget = iteradorPrincipal.next();
                // registrosPrevios counts the record widgets seen so far, so each button stores how
                // many records precede it; for example, record, record, button stores 2. Widgets
                // that are neither records nor buttons are removed from the table body.
                if (widget.getDataSource().esRegistro() || widget.getCSSClass().equals("list-of-values-button")) {
                    if (widget.getCSSClass().equals("list-of-values-button")) {
                        posicionesBoton.add(registrosPrevios);
                        widget.setW(17);
                        widget.setH(15);
                    } else {
                        ++registrosPrevios;
                    }

                    widget.setCSSClass("");
                    widget.setX(0);
                    widget.setY(0);

                    if (widget instanceof TextArea) {
                        widget.setW(100);
                        widget.setH(15);
                    }
                } else {
                    iteradorPrincipal.remove();
                }
            }


            if (principal != null) {
                List<Widget> widgets = new LinkedList<>();
                // Pass i collects the header widgets whose Z equals i, keeping list order within a
                // row. Every remaining Z is 1 or 2, so the loop ends after pass 2.
                for (int i = 0, posicionActual = 0; !encabezado.isEmpty(); ++i) {
                    for (Iterator<Widget> iteradorEncabezado = encabezado.iterator(); iteradorEncabezado.hasNext();) {
                        Widget widget = iteradorEncabezado.next();

                        // posicionActual is the 1-based position among the header entries still
                        // present on this pass. When it equals a stored button count, that header
                        // widget's X becomes 2.
                        ++posicionActual;
                        if (widget.getZ() == i) {
                            iteradorEncabezado.remove();

                            for (Integer posicionBoton : posicionesBoton) {
                                if (posicionActual == posicionBoton) {
                                    widget.setX(2);
                                }
                            }

                            widgets.add(widget);
                        }

                    }

                    posicionActual = 0;

                }



                widgets.add(new HeaderSeparator());
                // The record widgets are copied into the new list before principal is cleared;
                // doing these steps the other way round would lose them.
                widgets.addAll(principal);

                principal.setTipoFila(TipoFila.TABLA);
                principal.setH(0);
                principal.setW(0);
                principal.clear();
                principal.addAll(0, widgets);
            }
        }
    }

}
