/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.util), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.util;

import com.torravio.enums.DataSourceType;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.data.Reference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Revisa la coherencia de una pagina: origenes de datos con un alias que no es referencia de la
 * pagina, dependencias que vienen de un alias desconocido, nombres de elemento repetidos y
 * referencias que nada usa. Como los elementos y las referencias no se describen solos, el mensaje
 * dice de cual se trata.
 */
public class ValidationUtils {

	public static Iterable<ValidationMessage> validate(WebPage webPage) {
		List<ValidationMessage> mensajes = new ArrayList<ValidationMessage>();
		Set<String> aliases = new HashSet<String>();
		for (Reference reference : webPage.getReferences()) {
			aliases.add(reference.getAlias());
		}
		Set<String> usados = new HashSet<String>();
		Set<String> nombres = new HashSet<String>();
		for (FormElement elemento : IterableWebElement.get(webPage, FormElement.class)) {
			String nombre = elemento.getName();
			String descripcion = elemento.getClass().getSimpleName() + (nombre.isEmpty() ? " sin nombre" : " '" + nombre + "'");
			if (!nombre.isEmpty() && !nombres.add(nombre)) {
				mensajes.add(new ValidationMessage("Hay mas de un elemento llamado '" + nombre + "'", elemento));
			}
			DataSource ds = elemento.getDataSource();
			DataSourceType tipo = ds.getType();
			usados.add(ds.getAlias());
			if (!ds.getAlias().isEmpty() && tipo != DataSourceType.DESCRIPTION && tipo != DataSourceType.CONTROL
					&& tipo != DataSourceType.NONE && !aliases.contains(ds.getAlias())) {
				mensajes.add(new ValidationMessage("El origen de datos de " + descripcion + " usa el alias '" + ds.getAlias()
						+ "', que no es una referencia de la pagina", elemento));
			}
			revisarDependencias(ds.getDependencies(), "el origen de datos de " + descripcion, elemento, aliases, usados, mensajes);
		}
		for (Reference reference : webPage.getReferences()) {
			revisarDependencias(reference.getDependencies(), "la referencia '" + reference.getAlias() + "'", reference, aliases,
					usados, mensajes);
		}
		for (Reference reference : webPage.getReferences()) {
			if (!usados.contains(reference.getAlias())) {
				mensajes.add(new ValidationMessage("La referencia '" + reference.getAlias() + "' (tabla " + reference.getTable()
						+ ") no la usa ningun elemento ni dependencia", reference));
			}
		}
		return mensajes;
	}

	/**
	 * Anota los alias de los que vienen las dependencias y avisa de los que no son referencias.
	 */
	private static void revisarDependencias(Collection<Dependency> dependencias, String duenio, Object objeto,
			Set<String> aliases, Set<String> usados, List<ValidationMessage> mensajes) {
		for (Dependency d : dependencias) {
			String desde = d.getFromAlias();
			if (desde == null || desde.isEmpty()) {
				continue;
			}
			usados.add(desde);
			if (!aliases.contains(desde)) {
				mensajes.add(new ValidationMessage("La dependencia " + d.getField() + " " + d.getComparator() + " " + desde + "."
						+ d.getFromField() + " de " + duenio + " viene del alias '" + desde
						+ "', que no es una referencia de la pagina", objeto));
			}
		}
	}
}
