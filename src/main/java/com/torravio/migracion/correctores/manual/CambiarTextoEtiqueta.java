package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.widgets.Label;

public class CambiarTextoEtiqueta extends CorreccionManual {

	/**
	 * Container and widget positions are 1-based, so container 1, widget 3 means index 0, then
	 * index 2. The widget must be a Label or this throws ClassCastException.
	 */
	public void corregir(WebPage webPage, int container, int widget, String texto) {
	    ((Label) webPage.get(container - 1).get(widget - 1)).setTexto(texto);
	}

}
