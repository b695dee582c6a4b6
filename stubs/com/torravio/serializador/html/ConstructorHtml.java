/*
 * Sustituto de la biblioteca del fabricante (com.torravio.serializador.html), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.serializador.html;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Arma el arbol de un documento HTML bajo su elemento html. abrir y cerrar anidan elementos; agregar
 * pone un hijo en el elemento abierto, y los atributos y estilos se aplican al ultimo agregado.
 */
public class ConstructorHtml {

	private final Tag raiz = new Tag("html");
	private final Deque<Tag> abiertos = new ArrayDeque<Tag>();
	private Tag ultimo = raiz;

	public ConstructorHtml() {
		abiertos.push(raiz);
	}

	public void abrir(String tag) {
		agregar(new Tag(tag));
		abiertos.push(ultimo);
	}

	/**
	 * Cierra el elemento abierto, que debe llamarse como se indica.
	 */
	public void cerrar(String tag) {
		if (abiertos.size() == 1 || !abiertos.peek().getNombre().equals(tag)) {
			throw new IllegalStateException("No se puede cerrar <" + tag + ">: el elemento abierto es <"
					+ abiertos.peek().getNombre() + ">");
		}
		abiertos.pop();
	}

	/**
	 * Agrega un elemento con ese texto.
	 */
	public void agregar(String tag, String texto) {
		Tag nuevo = new Tag(tag);
		nuevo.getHijos().add(new Texto(texto));
		agregar(nuevo);
	}

	public void agregar(Tag tag) {
		abiertos.peek().getHijos().add(tag);
		ultimo = tag;
	}

	public void setAtributo(String atributo, String valor) {
		ultimo.setAtributo(atributo, valor);
	}

	public void extenderAtributo(String atributo, String valor) {
		ultimo.extenderAtributo(atributo, valor);
	}

	public void setEstilo(String propiedad, String valor) {
		ultimo.setEstilo(propiedad, valor);
	}

	Tag getRaiz() {
		return raiz;
	}
}
