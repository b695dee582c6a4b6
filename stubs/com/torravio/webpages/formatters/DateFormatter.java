/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.formatters), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.formatters;

import com.torravio.webpages.JSBehavior;

/**
 * Formatea una fecha con uno de los formatos predefinidos.
 */
public class DateFormatter implements JSBehavior {

	/**
	 * Formatos de fecha, cada uno con su patron de SimpleDateFormat.
	 */
	public enum DateFormat {
		DD_MM_YYYY("dd/MM/yyyy"), DD_MM_YY("dd/MM/yy"), DD_MM_YYYY_HH_MM("dd/MM/yyyy HH:mm"),
		DD_MM_YYYY_HH_MM_SS("dd/MM/yyyy HH:mm:ss"), YYYY_MM_DD("yyyy-MM-dd"), HH_MM("HH:mm");

		private final String patron;

		DateFormat(String patron) {
			this.patron = patron;
		}
	}

	private DateFormat format = DateFormat.DD_MM_YYYY;

	public DateFormat getFormat() {
		return format;
	}

	public void setFormat(DateFormat format) {
		this.format = format;
	}

	public String getFormatString() {
		return format.patron;
	}
}
