/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.assistants), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.assistants;

import com.torravio.webpages.formatters.DateFormatter;

/**
 * Asistente de calendario con su formato de fecha.
 */
public class Calendar extends Assistant {

	private DateFormatter.DateFormat format = DateFormatter.DateFormat.DD_MM_YYYY;

	public DateFormatter.DateFormat getFormat() {
		return format;
	}

	public void setFormat(DateFormatter.DateFormat format) {
		this.format = format;
	}
}
