/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.assistants), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.assistants;

/**
 * Asistente para elegir un archivo.
 */
public class File extends Assistant {
}
