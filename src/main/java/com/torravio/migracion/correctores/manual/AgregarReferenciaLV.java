/*
 * Appends a reference built from alias and tabla to the references of the list of values on the
 * named element, whose assistant must be a ListOfValues.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.data.Reference;

public class AgregarReferenciaLV extends CorreccionManual {

	public void corregir(WebPage webPage, String name,
			String alias, String tabla) {
		ListOfValues lv = (ListOfValues) webPage.findFormElement(name).getAssistant();
		Reference reference = new Reference(alias, tabla);
		lv.getReferences().add(reference);
	}
}
