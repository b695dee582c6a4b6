/*
 * Sustituto de la biblioteca del fabricante (com.torravio.enums), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.enums;

/**
 * Modo de edicion de un elemento de formulario.
 */
public enum Modificable {
	MODIFICABLE, SOLO_LECTURA
}
