/*
 * Removes the first list-of-values field that matches both alias and field from the named element,
 * whose assistant must be a ListOfValues.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.assistants.lov.LOVField;

import java.util.Iterator;

public class EliminarCampoLV extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String alias, String campo) {
		ListOfValues lv = (ListOfValues) webPage.findFormElement(name).getAssistant();
		for ( Iterator<LOVField> fields = lv.getFields().iterator(); fields.hasNext(); ) {
	        LOVField field = fields.next();
			if ( field.getAlias().equals(alias) && field.getField().equals(campo) ) {
				// Iterator removal avoids ConcurrentModificationException, and the return leaves
				// any later duplicate in place.
				fields.remove();
				return;
			}
		}
	}
	
}
