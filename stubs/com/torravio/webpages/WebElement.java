/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages;

/**
 * Todo lo que forma parte de una pagina: la pagina, sus containers y sus widgets.
 */
public interface WebElement {
}
