/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

/** Campo de datos ({@code <dato>}): nombre, tipo de dato ("N,2", "D,DD/mm/YYYY"...) y codigo modificable. */
public class DatoHttp extends Datos {

	DatoHttp() {
	}

	/** Atributo name, "" si falta. */
	public String getName() {
		return texto("name", "");
	}

	/** Atributo tipoDato, "" si falta. */
	public String getTipoDato() {
		return texto("tipoDato", "");
	}

	/** Atributo modificable: "1" editable (por defecto), "3" oculto, otro solo lectura. */
	public String getModificable() {
		return texto("modificable", "1");
	}
}
