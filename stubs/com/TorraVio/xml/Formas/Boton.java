/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

/** Boton ({@code <boton>}): un dato con una url (JavaScript) que se ejecuta al pulsarlo. */
public class Boton extends DatoHttp {

	Boton() {
	}

	/** Atributo url, "" si falta. */
	public String getUrl() {
		return texto("url", "");
	}
}
