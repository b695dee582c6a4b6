/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.util), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.util;

import com.torravio.webpages.data.Reference;

import java.util.Collection;
import java.util.Objects;

/**
 * Busca referencias por alias y registra nuevas en una coleccion viva (la de una pagina o de una
 * lista de valores).
 */
public class ReferenceUtils {

	private final Collection<Reference> references;

	public ReferenceUtils(Collection<Reference> references) {
		this.references = references;
	}

	/**
	 * La referencia con ese alias, o null.
	 */
	public static Reference get(Collection<Reference> references, String alias) {
		for (Reference reference : references) {
			if (Objects.equals(reference.getAlias(), alias)) {
				return reference;
			}
		}
		return null;
	}

	public Reference get(String alias) {
		return get(references, alias);
	}

	/**
	 * Agrega la referencia alias -> tabla si no hay otra con ese alias; devuelve la que queda.
	 */
	public Reference putReference(String alias, String table) {
		Reference reference = get(alias);
		if (reference == null) {
			reference = new Reference(alias, table);
			references.add(reference);
		}
		return reference;
	}
}
