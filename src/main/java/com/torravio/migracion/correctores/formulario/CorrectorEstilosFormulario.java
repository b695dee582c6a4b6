/*
 * Runs only when the migration's styles flag is on. It converts widget x positions to
 * page-absolute values and zeroes each container's x. It then compacts each container vertically,
 * from the last container to the first. Finally it resets the page origin to 0,0.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;

import java.util.Iterator;

/**
 * <p>Corrige el orden en el eje X de las filas, y el orden en el eje Y de los containers en caso de que se hubieran traslapado los elementos en este ultimo.</p>
 *
 */
public class CorrectorEstilosFormulario implements CorreccionFormulario {

    @Override
    public void corregir(WebPage pagina, Migrar migracion) {
        if (!migracion.getEstilos()){
            return ;
        }
        for (Container container : pagina) {
            for (Widget widget : container) {
                // Worked example: widget x 10 in a container at x 20 on a page at x 5 gives 35.
                // The page x is added here because it is reset only afterwards.
                widget.setX(widget.getX() + container.getX() + pagina.getX());
            }
            container.setX(0);
        }
        corregirAlto(pagina.iterator());
        pagina.setX(0);
        pagina.setY(0);
    }

    /**
     * Recursion reaches the last container first. Each container then adds the correction returned
     * by the one after it to its own height. It returns the offset it took off its widgets, plus
     * its height before growth when it had to grow. Recursion depth equals the number of
     * containers.
     */
    private int corregirAlto(Iterator<Container> iterator) {
        if (iterator.hasNext()) {
            Container container = iterator.next();
            int correccion = corregirAlto(iterator);

            container.setH(container.getH() + correccion);
            int miny = Integer.MAX_VALUE;
            int maxy = 0;

            for (Widget widget : container) {
                // Only visible widgets near the top, with y in -50..50 and x at least -50, set the
                // bounds, so widgets parked at x = -1000 are ignored. Example: visible widgets at
                // y 10 (h 5) and y 30 (h 20) give miny 10 and maxy 50.
                if (widget.getVisible() && widget.getY()>= -50 && widget.getY()<= 50 && widget.getX()>= -50) {
                    miny = Math.min(miny, widget.getY());
                    maxy = Math.max(maxy, widget.getY() + widget.getH());
                }
            }
            if (miny == Integer.MAX_VALUE) {
                miny = 0;
            }
            for (Widget widget : container) {
                if (widget.getVisible()) {
                    widget.setY(widget.getY() - miny);
                }
            }
            // Continuing the example: a height of 40 is below maxy 50, so the method returns 10 +
            // 40 = 50 and the height becomes 50.
            if (container.getH() < maxy) {
                miny += container.getH();
                container.setH(maxy);
            }
            return miny;
        } else {
            return 0;
        }
    }
}
