/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.formatters), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.formatters;

import com.torravio.webpages.JSBehavior;

/**
 * Acepta solo el texto que cumple una expresion regular.
 */
public class RegexFormatter implements JSBehavior {

	private String format = "";

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
