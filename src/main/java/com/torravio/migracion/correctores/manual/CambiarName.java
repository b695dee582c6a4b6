/*
 * Renames a form element; later findFormElement lookups must then use the new name.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class CambiarName extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String nuevoName) {
		webPage.findFormElement(name).setName(nuevoName);
	}

}
