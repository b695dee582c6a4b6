/*
 * Sustituto de la biblioteca del fabricante (com.torravio.serializador.html), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.serializador.html;

/**
 * Nodo de texto de un documento HTML. Se escribe escapado, salvo dentro de script y style.
 */
public class Texto implements Nodo {

	private final String texto;

	public Texto(String texto) {
		this.texto = texto == null ? "" : texto;
	}

	String getTexto() {
		return texto;
	}
}
