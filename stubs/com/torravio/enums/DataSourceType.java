/*
 * Sustituto de la biblioteca del fabricante (com.torravio.enums), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.enums;

/**
 * Tipo de origen de datos de un elemento de formulario.
 */
public enum DataSourceType {
	NONE, CONTROL, CRITERION, DESCRIPTION, ORDER, RECORD, REPORT
}
