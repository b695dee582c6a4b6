/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.util), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.util;

/**
 * Par inmutable de dos valores.
 */
public class Pair<F, S> {

	private final F first;
	private final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public F getFirst() {
		return first;
	}

	public S getSecond() {
		return second;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
