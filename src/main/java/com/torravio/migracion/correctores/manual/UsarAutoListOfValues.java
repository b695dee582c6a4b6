/*
 * Gives the named form element a fresh AutoListOfValues assistant, replacing whatever assistant it
 * had.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.AutoListOfValues;

public class UsarAutoListOfValues extends CorreccionManual {

	public void corregir(WebPage webPage, String name) {
		webPage.findFormElement(name).setAssistant(new AutoListOfValues());
	}

}
