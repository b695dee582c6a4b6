/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.formatters), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.formatters;

import com.torravio.webpages.JSBehavior;

/**
 * Formatea un numero con un patron de DecimalFormat (por ejemplo 0.00 o #,##0.00).
 */
public class NumberFormatter implements JSBehavior {

	private String format = "0";

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
