/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.data), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.data;

import com.torravio.enums.DependencyType;

import java.io.Serializable;

/**
 * Condicion de una consulta: field comparator fromAlias.fromField (o solo field comparator cuando
 * no hay origen). La igualdad es por identidad, porque se cambia dentro de conjuntos.
 */
public class Dependency implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field;
	private String comparator;
	private String fromAlias;
	private String fromField;
	private DependencyType type;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getComparator() {
		return comparator;
	}

	public void setComparator(String comparator) {
		this.comparator = comparator;
	}

	public String getFromAlias() {
		return fromAlias;
	}

	public void setFromAlias(String fromAlias) {
		this.fromAlias = fromAlias;
	}

	public String getFromField() {
		return fromField;
	}

	public void setFromField(String fromField) {
		this.fromField = fromField;
	}

	public DependencyType getType() {
		return type;
	}

	public void setType(DependencyType type) {
		this.type = type;
	}
}
