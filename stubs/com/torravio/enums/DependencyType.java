/*
 * Sustituto de la biblioteca del fabricante (com.torravio.enums), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.enums;

/**
 * Tipo de una dependencia entre referencias.
 */
public enum DependencyType {
	CRITERION, IMMEDIATE
}
