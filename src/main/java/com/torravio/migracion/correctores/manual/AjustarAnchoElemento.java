package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class AjustarAnchoElemento extends CorreccionManual {

	/**
	 * container and widget are 1-based. Sets the widget's width.
	 */
	public void corregir(WebPage webPage, int container, int widget, int ancho) {
		webPage.get(container - 1).get(widget - 1).setW(ancho);
	}

}
