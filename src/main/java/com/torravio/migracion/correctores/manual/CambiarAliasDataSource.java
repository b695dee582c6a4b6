/*
 * Renames the alias of the data source bound to the named form element to nuevoAlias.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class CambiarAliasDataSource extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String nuevoAlias) {
		webPage.findFormElement(name).getDataSource().setAlias(nuevoAlias);
	}

}
