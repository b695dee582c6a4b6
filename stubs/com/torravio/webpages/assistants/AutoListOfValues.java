/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.assistants), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.assistants;

/**
 * Lista de valores que se arma sola a partir del origen de datos del campo.
 */
public class AutoListOfValues extends Assistant {
}
