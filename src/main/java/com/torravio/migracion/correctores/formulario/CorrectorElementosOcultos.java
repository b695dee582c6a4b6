/*
 * Removes or resets widgets on each form row. Each container of the page is walked with its own
 * widget iterator, so a matching widget can be removed during the walk. Most removal rules apply
 * only when the migration's styles flag is on. Widgets that stay but fail the bounds check are
 * moved to the origin and lose their CSS class. Out-of-bounds Input widgets end up as hidden plain
 * Inputs, and any other out-of-bounds widget is removed.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.migracion.correctores.Dimensiones;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.assistants.PlainText;
import com.torravio.webpages.widgets.Input;
import com.torravio.webpages.widgets.Label;

import java.util.Iterator;

/**
 * <p>Elimina elementos invisibles del formulario</p>
 *
 */
public class CorrectorElementosOcultos implements CorreccionFormulario {

    @Override
    public void corregir(WebPage pagina, Migrar migracion) {
        // Each Container is handled as one row, and removals go through the row iterator rather
        // than the row itself.
        for (Container fila : pagina) {
            Iterator<Widget> widgets = fila.iterator();
            while (widgets.hasNext()) {
                Widget widget = widgets.next();
                // The rules are tried in order and only the first match applies. With styles off,
                // only the "EtiqL" rule and the bounds handling remain. The text test ignores
                // case, so "BUSCAR" also matches.
                if (migracion.getEstilos() && widget.getTexto().equalsIgnoreCase("Buscar")) {
                    widgets.remove();
                } // etiquetas con asterisco
                else if (migracion.getEstilos() && widget instanceof Label
                        && widget.getTexto().indexOf('*') > -1) {
                    widgets.remove();
                } else if (widget.getCSSClass().equals("EtiqL")) {
                    widgets.remove();
                } else if (migracion.getEstilos() && widget.getCSSClass().equals("Linea")) {
                    widgets.remove();
                } // invisibles y fuera de limites se mueven muy lejos menos si es text simple
                else {
                    // The exact-class test leaves plain Input widgets in place and shifts only
                    // hidden Input subclasses off to x = -1000.
                    if (!widget.getVisible() && widget instanceof Input
                            && !widget.getClass().equals(Input.class)) {
                        widget.setX(-1000);
                    }
                    // The bounds check sees the widget as it is now, including any x just set
                    // above.
                    if (!Dimensiones.dentroDeLimites(widget)) {
                        widget.setX(0);
                        widget.setY(0);
                        widget.setZ(0);
                        widget.setCSSClass("");
                        if (widget instanceof Input && !widget.getClass().equals(Input.class)) {
                            // The call returns the replacement widget, and the local variable is
                            // rebound to it, so the steps below act on the new plain Input.
                            widget = widget.getParentContainer().replace(widget, Input.class);
                        }
                        // At this point every out-of-bounds Input is an exact Input, so each one
                        // gets a PlainText assistant and is hidden rather than removed.
                        if (widget.getClass().equals(Input.class)) {
                            ((Input) widget).setAssistant(new PlainText());
                            widget.setVisible(false);
                        }
                        if (!(widget instanceof Input)) {
                            widgets.remove();
                        }
                    }
                }
            }
        }
    }
}
