/*
 * Shifts every tab index of a TabBar down by one, turning one-based indices into zero-based ones,
 * so 1 and 3 become 0 and 2.
 */
package com.torravio.migracion.correctores.elemento;

import com.TorraVio.xml.Formas.Elemento;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionElemento;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.TabBar;

/**
 * 
 * Las TabBars se refieren por un indice basado en cero.
 * 
 *
 */
public class CorrectorListaTabs implements CorreccionElemento {

    /**
     * Convierte los indices de las tabs a indices basados en cero
     * 
     */
    @Override
    public void corregir(Elemento original, Widget widget, Migrar migrar) {
        if (widget instanceof TabBar) {
            TabBar tabBar = (TabBar) widget;
            for (int i = 0; i < tabBar.getTabs().size(); i++) {
                // Each entry must be an integer string, or parseInt throws. Applying this twice
                // would shift the indices again.
                tabBar.getTabs().set(i, String.valueOf(Integer.parseInt(tabBar.getTabs().get(i)) - 1));
            }
        }
    }
}
