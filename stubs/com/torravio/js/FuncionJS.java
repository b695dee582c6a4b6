/*
 * Sustituto de la biblioteca del fabricante (com.torravio.js), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.js;

/**
 * Codigo javascript que ya es una expresion de funcion completa.
 */
public class FuncionJS extends LiteralJS {

	public FuncionJS(String codigo) {
		super(codigo);
	}
}
