/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.data), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.data;

import com.torravio.enums.DataSourceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * Origen de datos de un elemento: tipo, alias de la referencia (o tabla, en las descripciones),
 * campo y dependencias propias. Dos origenes son iguales si tienen el mismo tipo, alias y campo.
 */
public class DataSource implements Serializable {

	private static final long serialVersionUID = 1L;

	private DataSourceType type = DataSourceType.NONE;
	private String alias = "";
	private String field = "";
	private final Collection<Dependency> dependencies = new ArrayList<Dependency>();

	public DataSourceType getType() {
		return type;
	}

	public void setType(DataSourceType type) {
		this.type = type;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias == null ? "" : alias;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field == null ? "" : field;
	}

	public Collection<Dependency> getDependencies() {
		return dependencies;
	}

	public void addDependency(Dependency dependency) {
		dependencies.add(dependency);
	}

	public boolean esRegistro() {
		return type == DataSourceType.RECORD;
	}

	public boolean esCriterio() {
		return type == DataSourceType.CRITERION;
	}

	public boolean esDescripcion() {
		return type == DataSourceType.DESCRIPTION;
	}

	public boolean estaVacio() {
		return alias.isEmpty() && field.isEmpty();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DataSource)) {
			return false;
		}
		DataSource otro = (DataSource) o;
		return type == otro.type && alias.equals(otro.alias) && field.equals(otro.field);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, alias, field);
	}
}
