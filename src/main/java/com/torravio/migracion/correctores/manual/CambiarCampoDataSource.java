/*
 * Points the named form element's data source at the field nuevoCampo instead of its current
 * field.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class CambiarCampoDataSource extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String nuevoCampo) {
		webPage.findFormElement(name).getDataSource().setField(nuevoCampo);
	}

}
