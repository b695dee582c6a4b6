/*
 * Adds a field to the list of values attached to a named form element, giving it an alias, a
 * column, the element it fills and a visibility. That element's assistant must be a ListOfValues,
 * or the cast throws ClassCastException.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.assistants.lov.LOVField;

public class AgregarCampoLV extends CorreccionManual {

	public void corregir(WebPage webPage, String name,
			String alias, String campo, String widget, boolean visible) {
		ListOfValues lv = (ListOfValues) webPage.findFormElement(name)
				.getAssistant();
		LOVField field = new LOVField();
		field.setAlias(alias);
		field.setField(campo);
		// visible sets the field's visibility directly.
		if (visible == false) {
			field.setVisible(false);
		}
		else {
			field.setVisible(true);
		}
		field.setElementName(widget);
		lv.getFields().add(field);
	}

}
