/*
 * Puts c. in front of calcular( calls so that they become c.calcular(.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.WebPage;

public class CorrectorJSCalcular extends CorreccionJS {

	public CorrectorJSCalcular(WebPage pagina) {
		super(pagina);
	}

	@Override
	public String corregir(String js) {
		// The character before calcular must not be '(', ')', 'c' or '.', so an existing
		// c.calcular( is skipped; that character is carried over through $1.
		return js.replaceAll("(\\A|[^(c\\.)])calcular\\(", "$1c.calcular(");
	}

}
