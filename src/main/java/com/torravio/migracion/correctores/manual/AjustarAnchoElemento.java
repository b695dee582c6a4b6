package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;

public class AjustarAnchoElemento extends CorreccionManual {

	/**
	 * container and widget are 1-based. The child must be a Widget.
	 */
	public void corregir(WebPage webPage, int container, int widget, int ancho) {
		((Widget) ((Container) webPage.get(container - 1)).get(widget - 1)).setW(ancho);
	}

}
