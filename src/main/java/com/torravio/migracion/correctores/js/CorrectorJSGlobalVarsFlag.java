/*
 * Renames globalVars to c.vars and flag to c.formulario.vars wherever they start the text or
 * follow an operator, bracket, semicolon, newline or else, and a dot or bracket follows them.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.WebPage;

import java.util.regex.Pattern;

public class CorrectorJSGlobalVarsFlag extends CorreccionJS {

	public final static String POST = "[\\.\\[]";

	private final static String RESULTADO_VARS = "$1c.vars";

	private final static String RESULTADO_FORM_VARS = "$1c.formulario.vars";

	private static final Pattern GLOBAL_VARS_CORCHETE = Pattern.compile("(" + INICIO + ")globalVars(?=" + POST + ")");

	private static final Pattern FLAG_CORCHETE = Pattern.compile("(" + INICIO + ")flag(?=" + POST + ")");

	public CorrectorJSGlobalVarsFlag(WebPage pagina) {
		super(pagina);
	}

	@Override
	public String corregir(String js) {
		// Each match keeps its prefix through $1, so x=globalVars.a becomes x=c.vars.a.
		js = GLOBAL_VARS_CORCHETE.matcher(js).replaceAll(RESULTADO_VARS);
		js = FLAG_CORCHETE.matcher(js).replaceAll(RESULTADO_FORM_VARS);
		return js;
	}

}
