/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Parser), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Parser;

/** Error al leer un formulario antiguo: XML mal formado o contenido que no es del formato. */
public class ExcepcionParser extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcepcionParser(String mensaje) {
		super(mensaje);
	}

	public ExcepcionParser(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
