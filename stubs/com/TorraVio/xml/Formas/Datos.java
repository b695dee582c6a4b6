/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

/**
 * Elemento con datos: tiene un origen que se puede cambiar y puede ser insertable (atributo
 * {@code insertable}, verdadero salvo "false", "0", "N" o "no").
 */
public abstract class Datos extends Elemento {

	public void setOrigen(Origen origen) {
		this.origen = origen == null ? new Origen() : origen;
	}

	public boolean esInsertable() {
		return !texto("insertable", "true").trim().matches("(?i)false|0|n|no");
	}
}
