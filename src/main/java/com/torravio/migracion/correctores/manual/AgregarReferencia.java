/*
 * Appends a reference built from alias and tabla to the page's references; it does not check for
 * an existing reference with the same alias.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.Reference;

public class AgregarReferencia extends CorreccionManual {

	public void corregir(WebPage webPage, String alias, String tabla) {
		Reference reference = new Reference(alias, tabla);
		webPage.getReferences().add(reference);
	}
}
