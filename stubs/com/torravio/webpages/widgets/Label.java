/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.widgets), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.widgets;

import com.torravio.propiedades.PropiedadJavascript;
import com.torravio.webpages.Widget;

/**
 * Etiqueta de texto.
 */
public class Label extends Widget {

	private final PropiedadJavascript propiedadJavaScript = new PropiedadJavascript();

	public Label() {
	}

	public Label(String texto) {
		setTexto(texto);
	}

	public PropiedadJavascript getPropiedadJavaScript() {
		return propiedadJavaScript;
	}

	/**
	 * Los eventos en texto, una linea "evento=codigo" por evento.
	 */
	public String getJavaScript() {
		return propiedadJavaScript.getJavaScript();
	}

	public void setJavaScript(String javaScript) {
		propiedadJavaScript.setJavaScript(javaScript);
	}
}
