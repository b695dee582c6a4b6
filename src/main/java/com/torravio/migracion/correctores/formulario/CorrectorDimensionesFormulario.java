/*
 * Normalises a form's coordinates so its content starts at the top-left corner, for pages without
 * COLUMNAS containers. The first pass adds the page offset to each container and keeps a running
 * height per tab. It also records the smallest X, and per tab the smallest Y, of the counted
 * widgets. With styles on, it clamps widgets that go past Y 650 or X 1024. Later passes shift
 * containers left by that X, move content up by the measured Y margins, and widen NORMAL
 * containers to fit their visible widgets.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.enums.TipoFila;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.migracion.correctores.Dimensiones;
import com.torravio.util.Debug;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.HeaderSeparator;

import java.util.HashMap;
import java.util.Map;

public class CorrectorDimensionesFormulario implements CorreccionFormulario {

    @Override
    public void corregir(WebPage webPage, Migrar migrar) {

        for (Container container : webPage)
            if (container.getType() == TipoFila.COLUMNAS) {
                return;
            }

        int minX = Integer.MAX_VALUE, minYLocal = Integer.MAX_VALUE;
        Map<String, Integer> minY = new HashMap<>();
        Map<String, Integer> hFila = new HashMap<>();

        for (Container container : webPage) {
            // minY and hFila are keyed by tab, so each tab stacks its containers starting from
            // height 0.
            String t = container.getTab();

            container.setX(container.getX() + webPage.getX());

            if (!minY.containsKey(t)) {
                minY.put(t, Integer.MAX_VALUE);
                hFila.put(t, 0);
            }

            if (container.getType() == TipoFila.TABLA) {
                minX = Math.min(container.getX(), minX);
                minY.put(t, Math.min(hFila.get(t), minY.get(t)));
                // Any table sets minYLocal to 0, which turns off the later shared upward shift.
                minYLocal = 0;
                Map<Integer, Integer> anchos = new HashMap<>();
                boolean registros = false;
                for (Widget widget : container) {
                    if (widget instanceof HeaderSeparator) {
                        registros = true;
                    } else {
                        int z = widget.getZ();

                        if (registros) {
                            // Body widgets after the separator all share key 9999, and Z 0 counts
                            // as 1. So anchos has one key per header row plus one for the body,
                            // and hidden widgets still add their key.
                            z = 9999;
                        } else if (z == 0) {
                            z = 1;
                        }

                        if (!anchos.containsKey(z)) {
                            anchos.put(z, 0);
                        }
                        if (widget.getVisible()) {
                            anchos.put(z, anchos.get(z) + widget.getW() + 2);
                        }
                    }
                }

                // Example: one header row plus a body gives 2 rows. With H 20 and a presentation
                // count of 5, the tab grows by 20 * (2 + 5 - 1) = 120.
                hFila.put(t, hFila.get(t) + container.getH() * (anchos.size() + container.getPresentacionMax() - 1));
            } else if (container.getType() == TipoFila.NORMAL) {
                for (Widget widget : container) {
                    int x = widget.getX() + container.getX();
                    int y = widget.getY();

                    // Hidden and far off-screen widgets neither affect the minima nor get clamped.
                    if (!widget.getVisible() || x < -Dimensiones.MAXIMO_FUERA || y < -Dimensiones.MAXIMO_FUERA || x >= Dimensiones.ANCHO_ENTORNO) {
                        continue;
                    } else {
                        int newY = hFila.get(t) + y;
                        if (migrar.getEstilos() && newY > Dimensiones.ALTO_ENTORNO) {
                            Debug.warn("Se acomodó la posición en Y del elemento " + widget.getTexto() + " para que no exceda el"
                                    + " límite permitido.");
                            // Example: a running height of 600 and Y 100 give 700, so the widget's
                            // Y becomes 50, and 650, the clamped stacked Y, feeds the tab minimum.
                            newY = Dimensiones.ALTO_ENTORNO;
                            widget.setY(newY - hFila.get(t));
                        }
                        if (migrar.getEstilos() && x > 0 && x < Dimensiones.ANCHO_ENTORNO && x + widget.getW() > Dimensiones.ANCHO_ENTORNO) {
                            // Example: X 900 with width 200 ends at 1100, so the width becomes
                            // 124.
                            int newWidth = Dimensiones.ANCHO_ENTORNO - x;
                            if (newWidth < 0) {
                                Debug.warn("El width del elemento " + widget.getTexto() + " es menor a 0.");
                                newWidth = widget.getW();
                            }
                            widget.setW(newWidth);
                        }
                        minX = Math.min(minX, x);
                        minY.put(t, Math.min(minY.get(t), newY));
                        minYLocal = Math.min(minYLocal, widget.getY());
                    }
                }

                hFila.put(t, hFila.get(t) + container.getH() * container.getPresentacionMax());
            }
        }

        // With no table and no counted widget there is nothing to shift or trim.
        if (minX == Integer.MAX_VALUE) {
            minX = minYLocal = 0;
            minY.replaceAll((t, y) -> 0);
        }

        for (Container container : webPage) {
            if (container.getX() >= minX)
                container.setX(container.getX() - minX);
            else {
                // A container left of minX is pinned to 0, and its widgets take up the difference:
                // with minX 20 and container X 5, its widgets move 15 left.
                int res = minX - container.getX();
                for (Widget widget : container)
                    widget.setX(widget.getX() - res);
                container.setX(0);
            }
        }

        webPage.setX(0);

        if (minYLocal > 0) {
            for (String t : minY.keySet())
                minY.put(t, minY.get(t) - minYLocal);
            for (Container container : webPage) {
                for (Widget widget : container)
                    if (widget.getVisible())
                        widget.setY(widget.getY() - minYLocal);
            }
        }

        Container primero = webPage.get(0);
        // Only the first container loses the top margin. If it is shorter than the tab minimum, an
        // error is logged and nothing moves.
        if (primero.getH() < minY.get(primero.getTab()))
            Debug.error("No se puede ajustar margen superior");
        else {
            primero.setH(primero.getH() - minY.get(primero.getTab()));
            for (Widget widget : primero)
                if (widget.getVisible())
                    widget.setY(widget.getY() - minY.get(primero.getTab()));
        }

        webPage.setY(0);

        for (Container container : webPage) {
            if (container.getType() != TipoFila.NORMAL)
                continue;
            int maxW = container.getW();
            for (Widget widget : container) {
                if (!widget.getVisible())
                    continue;
                // The width only grows: starting from the current W of 400, a widget at X 300 with
                // width 150 raises it to 450.
                maxW = Math.max(maxW, widget.getX() + widget.getW());
            }
            container.setW(maxW);
        }
    }
}
