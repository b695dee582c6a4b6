/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.util), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.util;

import com.torravio.webpages.WebElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Recorre en orden de documento todo lo que hay bajo un elemento (pagina, containers, widgets),
 * empezando por el mismo, y da los que son de la clase pedida.
 */
public class IterableWebElement {

	/**
	 * Cada iterador toma una copia del estado del momento, asi que el arbol se puede cambiar mientras
	 * se recorre; no admite remove().
	 */
	public static <T> Iterable<T> get(final WebElement raiz, final Class<T> clase) {
		return new Iterable<T>() {
			@Override
			public Iterator<T> iterator() {
				List<T> encontrados = new ArrayList<T>();
				recoger(raiz, clase, encontrados);
				return Collections.unmodifiableList(encontrados).iterator();
			}
		};
	}

	private static <T> void recoger(Object elemento, Class<T> clase, List<T> encontrados) {
		if (clase.isInstance(elemento)) {
			encontrados.add(clase.cast(elemento));
		}
		if (elemento instanceof Iterable) {
			for (Object hijo : (Iterable<?>) elemento) {
				if (hijo instanceof WebElement) {
					recoger(hijo, clase, encontrados);
				}
			}
		}
	}
}
