/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.util), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.util;

import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dependencias entre las referencias de una coleccion. Las principales son las raices: ninguna de sus
 * dependencias viene de otra referencia de la coleccion.
 */
public class ArbolDependencias {

	private final Collection<Reference> references;

	public ArbolDependencias(Collection<Reference> references) {
		this.references = references;
	}

	public List<Reference> getPrincipales() {
		Set<String> aliases = new HashSet<String>();
		for (Reference reference : references) {
			aliases.add(reference.getAlias());
		}
		List<Reference> principales = new ArrayList<Reference>();
		for (Reference reference : references) {
			boolean principal = true;
			for (Dependency dependency : reference.getDependencies()) {
				String desde = dependency.getFromAlias();
				if (desde != null && !desde.equals(reference.getAlias()) && aliases.contains(desde)) {
					principal = false;
				}
			}
			if (principal) {
				principales.add(reference);
			}
		}
		return principales;
	}
}
