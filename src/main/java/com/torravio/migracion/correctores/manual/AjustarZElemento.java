/*
 * Sets a widget's z inside a container; both numbers count from 1, so 1, 1 is the first widget.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class AjustarZElemento extends CorreccionManual {

	public void corregir(WebPage webPage, int container, int widget, int z) {
		webPage.get(container - 1).get(widget - 1).setZ(z);
	}

}
