/*
 * Sustituto de la biblioteca del fabricante (com.torravio.js), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.js;

/**
 * Cuerpo de una funcion de evento; se escribe envuelto en function(){...}.
 */
public class EventFunction extends LiteralJS {

	public EventFunction(String cuerpo) {
		super(cuerpo);
	}

	@Override
	public String toString() {
		return "function(){" + getCodigo() + "}";
	}
}
