/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.data), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.data;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Referencia de la pagina a una tabla, con un alias y las dependencias que la unen a otras.
 */
public class Reference {

	private String alias;
	private String table;
	private final Set<Dependency> dependencies = new LinkedHashSet<Dependency>();

	public Reference() {
	}

	public Reference(String alias, String table) {
		this.alias = alias;
		this.table = table;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	/**
	 * Conjunto vivo de dependencias.
	 */
	public Set<Dependency> getDependencies() {
		return dependencies;
	}

	@Override
	public String toString() {
		return "Reference " + alias + " (" + table + ")";
	}
}
