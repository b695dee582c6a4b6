/*
 * Sustituto de la biblioteca del fabricante (com.torravio.js), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.js;

/**
 * Sentencias javascript que forman el cuerpo de una funcion; se escriben como function(){...}.
 */
public class FuncionJS extends LiteralJS {

	public FuncionJS(String codigo) {
		super(codigo);
	}

	@Override
	public String toString() {
		return "function(){" + getCodigo() + "}";
	}
}
