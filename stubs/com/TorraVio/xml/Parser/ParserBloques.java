/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Parser), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Parser;

import com.TorraVio.xml.Formas.Fila;
import com.TorraVio.xml.Formas.Formulario;

import java.util.ArrayList;
import java.util.List;

/** Quita los bloques de un formulario, dejando sus filas en orden como hijos directos. */
public class ParserBloques {

	private ParserBloques() {
	}

	/**
	 * Formulario nuevo con la cabecera del dado y como hijos todas las filas de todos sus bloques,
	 * en orden. Las filas son las mismas (conservan su numero de bloque); el dado no cambia.
	 */
	public static Formulario removerBloques(Formulario formulario) {
		List<Fila> filas = new ArrayList<>();
		formulario.iterator(Fila.class).forEachRemaining(filas::add);
		return new Formulario(formulario, filas);
	}
}
