/*
 * Deletes a widget by 1-based positions: container 2, widget 1 removes index 0 of the second
 * container.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class EliminarWidget extends CorreccionManual {

	public void corregir(WebPage webPage, int container, int widget) {
	    webPage.get(container - 1).remove(widget - 1);
	}

}
