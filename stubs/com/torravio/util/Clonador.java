/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.util), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Copias profundas de objetos serializables: el objeto se serializa y se vuelve a leer, asi que
 * la copia no comparte nada con el original.
 */
public final class Clonador {

	private Clonador() {
	}

	/**
	 * @param objeto objeto Serializable (null devuelve null)
	 * @return una copia independiente
	 * @throws IllegalArgumentException si el objeto (o algo que contiene) no se puede serializar
	 */
	public static Object clonar(Object objeto) {
		if (objeto == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bytes);
			oos.writeObject(objeto);
			oos.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException("No se pudo clonar " + objeto.getClass().getName(), e);
		}
	}
}
