/*
 * Sustituto de la biblioteca del fabricante (com.torravio.serializador.html), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.serializador.html;

/**
 * Elemento script; su contenido se escribe sin escapar.
 */
public class Script extends Tag {

	public Script() {
		super("script");
	}

	/**
	 * Reemplaza el codigo del script.
	 */
	public void setContenido(String contenido) {
		getHijos().clear();
		getHijos().add(new Texto(contenido));
	}
}
