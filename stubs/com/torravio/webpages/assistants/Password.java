/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.assistants), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.assistants;

/**
 * Asistente que oculta lo que se escribe.
 */
public class Password extends Assistant {
}
