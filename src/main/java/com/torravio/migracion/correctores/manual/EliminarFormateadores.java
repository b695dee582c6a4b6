/*
 * Clears every behavior of the named form element, leaving an empty behavior list rather than
 * null.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class EliminarFormateadores extends CorreccionManual {

	public void corregir(WebPage webPage, String name) {
		webPage.findFormElement(name).getBehaviors().clear();
	}

}
