/*
 * Lowers every container's tab number by one, for example "2" to "1" or "1" to "0". This happens
 * when the page contains a TabBar or when any container's tab is not "1"; a page with all
 * containers on "1" and no TabBar is left unchanged. Every tab must parse as an integer once a
 * shift is needed.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.util.IterableWebElement;
import com.torravio.webpages.widgets.TabBar;

public class CorrectorTabs implements CorreccionFormulario {

    @Override
    public void corregir(WebPage pagina, Migrar migracion) {
        boolean cambiar = IterableWebElement.get(pagina, TabBar.class).iterator().hasNext();
        if (!cambiar) {
            for (Container container : pagina) {
                if (!container.getTab().equals("1")) {
                    cambiar = true;
                    break;
                }
            }
        }
        if (cambiar) {
            for (Container container : pagina) {
                container.setTab(String.valueOf(Integer.parseInt(container.getTab()) - 1));
            }
        }
    }
}
