/*
 * Moves a widget using 1-based container and widget positions.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;

public class MoverWidget extends CorreccionManual {
	
	public void corregir(WebPage webPage, int containerDesde, int widgetDesde, int containerHasta, int widgetHasta) {
		Widget widget = webPage.get(containerDesde - 1).get(widgetDesde - 1);
		// Removal comes before insertion, so within one container widgetHasta counts positions
		// after the widget is gone.
		webPage.get(containerDesde - 1).remove(widgetDesde - 1);
	    webPage.get(containerHasta - 1).add(widgetHasta - 1, widget);
	}

}
