/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.util), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.util;

/**
 * Problema encontrado al validar una pagina: el mensaje y el objeto que lo tiene.
 */
public class ValidationMessage {

	private final String message;
	private final Object validatedObject;

	public ValidationMessage(String message, Object validatedObject) {
		this.message = message;
		this.validatedObject = validatedObject;
	}

	public Object getValidatedObject() {
		return validatedObject;
	}

	@Override
	public String toString() {
		return message;
	}
}
