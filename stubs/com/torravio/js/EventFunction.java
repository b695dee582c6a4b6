/*
 * Sustituto de la biblioteca del fabricante (com.torravio.js), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.js;

/**
 * Cuerpo de una funcion de evento (por ejemplo la preconsulta de una lista de valores).
 */
public class EventFunction extends FuncionJS {

	public EventFunction(String cuerpo) {
		super(cuerpo);
	}
}
