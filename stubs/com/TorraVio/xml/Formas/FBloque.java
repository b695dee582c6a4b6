/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/** Bloque ({@code <bloque>}, sin atributos) del formulario: sus filas en orden. */
public class FBloque implements Iterable<Fila> {

	final List<Fila> filas = new ArrayList<>();

	FBloque(XMLStreamReader r, int numero) throws XMLStreamException {
		Elemento.leerHijos(r, "bloque", h -> {
			if (!h.getLocalName().equals("fila"))
				throw Elemento.desconocida(h, "bloque");
			this.filas.add(new Fila(h, this, numero));
		});
	}

	@Override
	public Iterator<Fila> iterator() {
		return this.filas.iterator();
	}

	/** Quita la fila de esa posicion (desde 0). */
	public Fila remove(int indice) {
		return this.filas.remove(indice);
	}

	void toXml(StringBuilder sb) {
		if (this.filas.isEmpty()) {
			sb.append("\t<bloque/>\n");
			return;
		}
		sb.append("\t<bloque>\n");
		for (Fila fila : this.filas)
			fila.toXml(sb);
		sb.append("\t</bloque>\n");
	}
}
