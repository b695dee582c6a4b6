/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.widgets), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.widgets;

/**
 * Casilla de verificacion.
 */
public class CheckBox extends Input {
}
