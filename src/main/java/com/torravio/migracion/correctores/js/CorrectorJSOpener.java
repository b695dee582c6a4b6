/*
 * Removes every "opener." prefix from a snippet, so window.opener.x becomes window.x and
 * opener.f() becomes f().
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.WebPage;

public class CorrectorJSOpener extends CorreccionJS {

	public CorrectorJSOpener(WebPage webPage) {
		super(webPage);
	}

	@Override
	public String corregir(String js) {
		return js.replaceAll("opener\\.", "");
	}
}
