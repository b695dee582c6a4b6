/*
 * Sustituto de la biblioteca del fabricante (com.torravio.serializador.html), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.serializador.html;

/**
 * Lo que puede ser hijo de un elemento HTML: otro elemento (Tag) o un texto (Texto).
 */
public interface Nodo {
}
