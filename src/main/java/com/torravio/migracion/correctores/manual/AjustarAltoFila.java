/*
 * Sets the height of the page's container numbered container, counting from 1.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class AjustarAltoFila extends CorreccionManual {

	public void corregir(WebPage webPage, int container, int alto) {
		webPage.get(container - 1).setH(alto);
	}

}
