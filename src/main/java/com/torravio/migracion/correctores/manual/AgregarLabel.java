/*
 * Inserts a label with the given text and x, y, z position into a container; container and widget
 * count from 1, and widget is the insertion position.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.widgets.Label;

public class AgregarLabel extends CorreccionManual {

	public void corregir(WebPage webPage, String texto, int container,
			int widget, int x, int y, int z) {
		Label label = new Label(texto);
		label.setX(x);
		label.setY(y);
		label.setZ(z);
		webPage.get(container - 1).add(widget - 1, label);
	}

}
