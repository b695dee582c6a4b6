/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.util), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.util;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Pila compartida por varios threads. Se llena con una copia de la coleccion recibida y pop()
 * entrega sus elementos en el orden de esa coleccion; devuelve null cuando ya no quedan.
 */
public class PilaSincronizada<T> {

	private final LinkedList<T> elementos;

	public PilaSincronizada(Collection<T> elementos) {
		this.elementos = new LinkedList<T>(elementos);
	}

	public synchronized T pop() {
		return elementos.pollFirst();
	}
}
