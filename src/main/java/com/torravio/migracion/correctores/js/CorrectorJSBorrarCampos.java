/*
 * Rewrites calls to borrarCampo( as c.borrar( when the call starts the text or follows an
 * operator, bracket, semicolon, newline or else, and keeps that prefix.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.WebPage;

public class CorrectorJSBorrarCampos extends CorreccionJS {

	public CorrectorJSBorrarCampos(WebPage pagina) {
		super(pagina);
	}

	@Override
	public String corregir(String js) {
		js = js.replaceAll("(" + INICIO + ")borrarCampo\\(", "$1c.borrar(");
		return js;
	}

}
