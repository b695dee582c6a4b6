/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.formatters), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.formatters;

import com.torravio.webpages.JSBehavior;

/**
 * Acepta solo direcciones IP.
 */
public class IPFormatter implements JSBehavior {
}
