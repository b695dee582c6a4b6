/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Formulario antiguo ({@code <formulario>}): sus atributos (subs, tran, titulo, x, y y otros), el
 * JavaScript de {@code <calculos>} y {@code <jsInicial>} y sus hijos: bloques al leerlo, filas
 * despues de ParserBloques.removerBloques. {@link #toXml()} lo escribe en el mismo formato.
 */
public class Formulario implements Iterable<Object> {

	private final Map<String, String> atributos;
	private String calculos;
	private String jsInicial;
	private final List<Object> hijos = new ArrayList<>();

	/** Lee el formulario en cuya etiqueta de inicio esta el lector, hasta su cierre. */
	public Formulario(XMLStreamReader r) throws XMLStreamException {
		this.atributos = Elemento.leerAtributos(r, "x", "y");
		Elemento.leerHijos(r, "formulario", h -> {
			switch (h.getLocalName()) {
			case "calculos":
				this.calculos = h.getElementText().trim();
				break;
			case "jsInicial":
				this.jsInicial = h.getElementText().trim();
				break;
			case "bloque":
				this.hijos.add(new FBloque(h, this.hijos.size() + 1));
				break;
			default:
				throw Elemento.desconocida(h, "formulario");
			}
		});
	}

	/** Formulario con la cabecera de otro (atributos, calculos, jsInicial) y esas filas como hijos. */
	public Formulario(Formulario cabecera, List<Fila> filas) {
		this.atributos = new LinkedHashMap<>(cabecera.atributos);
		this.calculos = cabecera.calculos;
		this.jsInicial = cabecera.jsInicial;
		this.hijos.addAll(filas);
	}

	/** Hijos de primer nivel: FBloque, o Fila si se quitaron los bloques. */
	@Override
	public Iterator<Object> iterator() {
		return this.hijos.iterator();
	}

	/** Todos los bloques, filas y elementos del formulario que son del tipo dado, en orden. */
	public <T> Iterator<T> iterator(Class<T> tipo) {
		List<T> lista = new ArrayList<>();
		for (Object hijo : this.hijos) {
			if (tipo.isInstance(hijo) && hijo instanceof FBloque)
				lista.add(tipo.cast(hijo));
			for (Fila fila : hijo instanceof FBloque ? ((FBloque) hijo).filas : List.of((Fila) hijo)) {
				if (tipo.isInstance(fila))
					lista.add(tipo.cast(fila));
				for (Elemento elemento : fila)
					if (tipo.isInstance(elemento))
						lista.add(tipo.cast(elemento));
			}
		}
		return lista.iterator();
	}

	public int size() {
		return this.hijos.size();
	}

	/** Subsistema, "" si falta. */
	public String getSubs() {
		return this.atributos.getOrDefault("subs", "");
	}

	/** Transaccion, "" si falta. */
	public String getTran() {
		return this.atributos.getOrDefault("tran", "");
	}

	/**
	 * El formulario en el formato de entrada (ISO-8859-1). Sin bloques, cada grupo de filas
	 * seguidas del mismo bloque va en su propio {@code <bloque>}, con bloques vacios para los
	 * numeros que falten, asi al leerlo de nuevo las filas conservan su numero de bloque.
	 */
	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<formulario");
		for (Map.Entry<String, String> a : this.atributos.entrySet())
			Elemento.atributo(sb, a.getKey(), a.getValue());
		sb.append(">\n");
		texto(sb, "calculos", this.calculos);
		texto(sb, "jsInicial", this.jsInicial);
		int abierto = 0;
		int ultimo = 0;
		for (Object hijo : this.hijos) {
			if (hijo instanceof FBloque) {
				((FBloque) hijo).toXml(sb);
				ultimo++;
				continue;
			}
			Fila fila = (Fila) hijo;
			if (fila.getBloque() != abierto) {
				if (abierto != 0)
					sb.append("\t</bloque>\n");
				for (ultimo++; ultimo < fila.getBloque(); ultimo++)
					sb.append("\t<bloque/>\n");
				sb.append("\t<bloque>\n");
				abierto = fila.getBloque();
			}
			fila.toXml(sb);
		}
		if (abierto != 0)
			sb.append("\t</bloque>\n");
		return sb.append("</formulario>\n").toString();
	}

	private static void texto(StringBuilder sb, String tag, String texto) {
		if (texto == null)
			return;
		sb.append('\t').append('<').append(tag).append('>');
		Elemento.escapar(sb, texto, false);
		sb.append("</").append(tag).append(">\n");
	}
}
