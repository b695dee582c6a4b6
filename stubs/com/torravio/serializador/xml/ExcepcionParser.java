/*
 * Sustituto de la biblioteca del fabricante (com.torravio.serializador.xml), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.serializador.xml;

/**
 * Error al leer el XML de una pagina.
 */
public class ExcepcionParser extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcepcionParser(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
