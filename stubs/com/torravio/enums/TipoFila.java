/*
 * Sustituto de la biblioteca del fabricante (com.torravio.enums), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.enums;

/**
 * Forma en que se presenta un container.
 */
public enum TipoFila {
	NORMAL, COLUMNAS, TABLA
}
