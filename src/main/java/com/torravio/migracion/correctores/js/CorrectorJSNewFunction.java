/*
 * Rewrites legacy functions built from strings, new Function("a", "b", "body") or
 * new Function('body'), into function literals, function(a,b){body}. Only calls whose arguments
 * are all quoted literals are rewritten. The last literal is the body and the earlier ones are
 * parameter names; all of them are unescaped with StringEscapeUtils.unescapeJavaScript.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.WebPage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class CorrectorJSNewFunction extends CorreccionJS {

	/**
	 * new Function( followed by zero or more comma-separated quoted literals and the closing
	 * parenthesis. The lookbehind keeps names such as renew or x.new from matching.
	 */
	private static final Pattern NEW_FUNCTION = Pattern.compile("(?<![\\w$.])new\\s+Function\\s*\\(\\s*((?:"
			+ QUOTE + ")(?:\\s*,\\s*" + QUOTE + ")*)?\\s*\\)");

	private static final Pattern LITERAL = Pattern.compile(QUOTE);

	public CorrectorJSNewFunction(WebPage webPage) {
		super(webPage);
	}

	@Override
	public String corregir(String js) {
		Matcher matcher = NEW_FUNCTION.matcher(js);
		StringBuffer res = new StringBuffer();
		while (matcher.find()) {
			List<String> argumentos = new ArrayList<String>();
			if (matcher.group(1) != null) {
				Matcher literal = LITERAL.matcher(matcher.group(1));
				while (literal.find()) {
					argumentos.add(StringEscapeUtils.unescapeJavaScript(StringUtils.substring(literal.group(), 1, -1)));
				}
			}
			String cuerpo = argumentos.isEmpty() ? "" : argumentos.remove(argumentos.size() - 1);
			List<String> parametros = new ArrayList<String>();
			for (String parametro : argumentos) {
				// A single literal may hold several names, as in new Function("a, b", "body").
				for (String nombre : parametro.split(",")) {
					if (!nombre.trim().isEmpty()) {
						parametros.add(nombre.trim());
					}
				}
			}
			// A line comment at the end of the body would swallow the closing brace.
			String ultimaLinea = cuerpo.substring(cuerpo.lastIndexOf('\n') + 1);
			String cierre = ultimaLinea.contains("//") ? "\n}" : "}";
			String funcion = "function(" + StringUtils.join(parametros, ",") + "){" + cuerpo + cierre;
			matcher.appendReplacement(res, Matcher.quoteReplacement(funcion));
		}
		matcher.appendTail(res);
		return res.toString();
	}

}
