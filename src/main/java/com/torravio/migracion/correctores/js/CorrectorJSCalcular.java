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
		// calcular must not follow a letter, digit, _ or '.', so an existing c.calcular( and
		// longer names such as recalcular( are skipped.
		return js.replaceAll("(?<![\\w.])calcular\\(", "c.calcular(");
	}

}
