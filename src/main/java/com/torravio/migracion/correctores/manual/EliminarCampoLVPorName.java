/*
 * Removes the first field in the named element's list of values whose element name matches.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.assistants.lov.LOVField;

import java.util.Iterator;

public class EliminarCampoLVPorName extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String elementName) {
		ListOfValues lv = (ListOfValues) webPage.findFormElement(name).getAssistant();
		for ( Iterator<LOVField> fields = lv.getFields().iterator(); fields.hasNext(); ) {
	        LOVField field = fields.next();
			// Only the first match goes, because the return skips any later field with the same
			// element name.
			if ( field.getElementName().equals(elementName) ) {
				fields.remove();
				return;
			}
		}
	}

}
