/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.widgets), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.widgets;

/**
 * Boton; con una lista de valores como asistente se convierte en boton de lista de valores.
 */
public class Button extends Input {

	private String etiqueta = "";

	public String getEtiqueta() {
		return etiqueta;
	}

	public void setEtiqueta(String etiqueta) {
		this.etiqueta = etiqueta == null ? "" : etiqueta;
	}
}
