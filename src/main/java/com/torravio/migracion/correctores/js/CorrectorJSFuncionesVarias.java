/*
 * Maps the legacy calls f7, PreF7, f12, PreF12 and pt to members of c and c.formulario. Inline
 * style.display assignments become show() and hide() calls.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.WebPage;

public class CorrectorJSFuncionesVarias extends CorreccionJS {

	public CorrectorJSFuncionesVarias(WebPage pagina) {
		super(pagina);
	}

	@Override
	public String corregir(String js) {
		js = js.replaceAll("(" + INICIO + ")f7\\(", "$1c.consultar(");
		js = js.replaceAll("(" + INICIO + ")PreF7", "$1c.formulario.preConsultar");
		js = js.replaceAll("(" + INICIO + ")f12\\(", "$1c.mantener(");
		js = js.replaceAll("(" + INICIO + ")PreF12", "$1c.formulario.preMantener");
		js = js.replaceAll("(" + INICIO + ")pt\\(", "$1c.cargar(");
		// The dots around block and none match any character, so either quote style works:
		// el.style.display='none' becomes el.hide().
		js = js.replaceAll("\\.style\\.display\\s*=\\s*.block.", ".show()");
		js = js.replaceAll("\\.style\\.display\\s*=\\s*.none.", ".hide()");
		return js;
	}

}
