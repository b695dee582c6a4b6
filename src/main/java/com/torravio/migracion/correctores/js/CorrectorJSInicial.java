/*
 * Strips a leading javascript: scheme, in any letter case, together with any whitespace after it.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.WebPage;

public class CorrectorJSInicial extends CorreccionJS {

	public CorrectorJSInicial(WebPage pagina) {
		super(pagina);
	}

	@Override
	public String corregir(String js) {
		// The startsWith check limits the unanchored replaceFirst to the prefix, so a later
		// javascript: in the body is kept.
		if (js.toLowerCase().startsWith("javascript:")) {
			js = js.replaceFirst("(?i)javascript:\\s*", "");
		}
		return js;
	}

}
