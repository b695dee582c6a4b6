/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.schemautils), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.schemautils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tabla del diccionario de datos: nombre, numero y campos en el orden del archivo.
 */
public class Table {

	private final String name;
	private final int numero;
	private final Map<String, Field> fields = new LinkedHashMap<String, Field>();
	private final Map<Integer, Field> porNumero = new HashMap<Integer, Field>();

	Table(String name, int numero) {
		this.name = name;
		this.numero = numero;
	}

	public String getName() {
		return name;
	}

	int getNumero() {
		return numero;
	}

	/**
	 * @return los campos por nombre, en el orden del diccionario (solo lectura)
	 */
	public Map<String, Field> getFields() {
		return Collections.unmodifiableMap(fields);
	}

	/**
	 * @return el campo con ese numero, o null si no existe
	 */
	public Field findField(int numero) {
		return porNumero.get(numero);
	}

	void agregar(Field field, int numeroCampo) {
		fields.put(field.getName(), field);
		porNumero.put(numeroCampo, field);
	}

	@Override
	public String toString() {
		return name;
	}
}
