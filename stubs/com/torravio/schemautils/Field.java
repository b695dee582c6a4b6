/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.schemautils), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.schemautils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Campo de una tabla del diccionario de datos: nombre, codigo (su numero dentro de la tabla, como
 * texto), longitud y tablas hijas (las que lo usan como clave).
 */
public class Field {

	private String name;
	private String code;
	private int length;
	private final List<String> childTables = new ArrayList<String>();

	public Field() {
	}

	Field(String name, int numero, int length, Collection<String> childTables) {
		this.name = name;
		this.code = Integer.toString(numero);
		this.length = length;
		this.childTables.addAll(childTables);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLength() {
		return length;
	}

	/**
	 * @return nombres de las tablas hijas (vacia si no tiene)
	 */
	public Collection<String> getChildTables() {
		return childTables;
	}

	@Override
	public String toString() {
		return name != null ? name : code;
	}
}
