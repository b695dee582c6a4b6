/*
 * Replaces every $D in a snippet with this.registro; the match is literal text, so $D inside a
 * longer name such as $Data is replaced too.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.WebPage;

import java.util.regex.Pattern;

public class CorrectorJSRegistro extends CorreccionJS {

	private static final Pattern REGISTRO = Pattern
			.compile("\\$D");

	public CorrectorJSRegistro(WebPage webPage) {
		super(webPage);
	}

	@Override
	public String corregir(String js) {
		js = REGISTRO.matcher(js).replaceAll("this.registro");
		return js;
	}

}
