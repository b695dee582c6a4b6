/*
 * Sustituto de la biblioteca del fabricante (com.torravio.js), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.js;

/**
 * Codigo javascript que se escribe tal cual (por ejemplo una referencia a una funcion).
 */
public class LiteralJS {

	private final String codigo;

	public LiteralJS(String codigo) {
		this.codigo = codigo == null ? "" : codigo;
	}

	/**
	 * Codigo tal como se recibio.
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * Expresion javascript que representa.
	 */
	@Override
	public String toString() {
		return codigo;
	}
}
