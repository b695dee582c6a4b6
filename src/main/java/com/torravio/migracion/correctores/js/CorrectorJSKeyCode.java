/*
 * When the script contains an if(ev==13){...} block written without spaces, prepends an assignment
 * of ev from $E(event).tecla so ev is set before the test reads it. Any other script is returned
 * unchanged.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.WebPage;

import java.util.regex.Pattern;

public class CorrectorJSKeyCode extends CorreccionJS {

	private static final Pattern LV = Pattern.compile("if\\(ev==13\\)\\{.*\\}");

	public CorrectorJSKeyCode(WebPage pagina) {
		super(pagina);
	}

	@Override
	public String corregir(String js) {
		if (LV.matcher(js).find()) {
			return "ev=$E(event).tecla;" + js;
		} else {
			return js;
		}
	}

}
