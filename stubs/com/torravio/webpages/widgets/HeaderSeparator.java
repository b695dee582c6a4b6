/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.widgets), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.widgets;

import com.torravio.webpages.Widget;

/**
 * Separa el encabezado de los registros en un container de tipo tabla.
 */
public class HeaderSeparator extends Widget {
}
