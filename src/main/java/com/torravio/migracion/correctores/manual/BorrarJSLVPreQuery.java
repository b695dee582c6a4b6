/*
 * Sets to null the pre-query of the list of values on the named element, which the list corrector
 * builds from code around the call.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;

public class BorrarJSLVPreQuery extends CorreccionManual {

	public void corregir(WebPage webPage, String name) {
		ListOfValues lov = (ListOfValues) webPage.findFormElement(name).getAssistant();
		lov.setPreQuery(null);
	}

}
