/*
 * Removes the reference with the given alias from the named element's list of values, not from the
 * page.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

public class EliminarReferenciaLV extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String alias) {
		ListOfValues lv = (ListOfValues) webPage.findFormElement(name).getAssistant();
		Reference reference = ReferenceUtils.get(lv.getReferences(), alias);
		// The search and the removal use the same list, lv.getReferences().
		lv.getReferences().remove(reference);
	}

}
