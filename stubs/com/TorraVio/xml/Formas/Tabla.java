/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

/** Tabla ({@code <tabla>}): una etiqueta cuyo alto marca la ventana de registros de la fila. */
public class Tabla extends Etiqueta {

	Tabla() {
	}
}
