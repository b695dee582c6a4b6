/*
 * Sustituto de la biblioteca del fabricante (com.torravio.serializador.html), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.serializador.html;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Elemento de un documento HTML: nombre, atributos, estilos (que se escriben en el atributo style)
 * y la lista viva de sus hijos, elementos o textos.
 */
public class Tag implements Nodo {

	private final String nombre;
	private final Map<String, String> atributos = new LinkedHashMap<String, String>();
	private final Map<String, String> estilos = new LinkedHashMap<String, String>();
	private final List<Nodo> hijos = new ArrayList<Nodo>();

	public Tag(String nombre) {
		this.nombre = nombre;
	}

	public List<Nodo> getHijos() {
		return hijos;
	}

	String getNombre() {
		return nombre;
	}

	Map<String, String> getAtributos() {
		return atributos;
	}

	Map<String, String> getEstilos() {
		return estilos;
	}

	void setAtributo(String atributo, String valor) {
		atributos.put(atributo, valor == null ? "" : valor);
	}

	/**
	 * Agrega el valor al final del que ya tiene el atributo (o lo crea).
	 */
	void extenderAtributo(String atributo, String valor) {
		String actual = atributos.get(atributo);
		setAtributo(atributo, actual == null ? valor : actual + valor);
	}

	void setEstilo(String propiedad, String valor) {
		estilos.put(propiedad, valor);
	}
}
