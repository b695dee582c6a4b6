/*
 * Empties the page's initial JS, including list-of-values variables the list corrector appends
 * there.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class BorrarJSInicial extends CorreccionManual {

	public void corregir(WebPage webPage) {
		webPage.setInitialJS("");
	}

}
