/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages;

/**
 * Comportamiento javascript de un elemento de formulario (los formateadores).
 */
public interface JSBehavior {
}
