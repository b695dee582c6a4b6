/*
 * Removes the page reference with the given alias.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

public class EliminarReferencia extends CorreccionManual {

	public void corregir(WebPage webPage, String alias) {
		Reference reference = ReferenceUtils.get(webPage.getReferences(), alias);
		// remove(Object) takes out the first element equal to the reference that was found.
		webPage.getReferences().remove(reference);
	}

}
