/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Fila ({@code <fila>}) de un bloque: sus elementos en orden y sus atributos (alto h, tab, clon,
 * ventanaClon, maximoClon, posicionBotones, posicionFlechas y cualquier otro), en el orden del
 * documento; los que faltan de los cinco primeros se añaden al final con su valor por defecto.
 * Recuerda el numero de su bloque aunque ParserBloques quite los bloques.
 */
public class Fila implements Iterable<Elemento> {

	private final Map<String, String> atributos;
	private final List<Elemento> elementos = new ArrayList<>();
	private final FBloque bloqueMadre;
	private final int bloque;

	Fila(XMLStreamReader r, FBloque bloqueMadre, int bloque) throws XMLStreamException {
		this.bloqueMadre = bloqueMadre;
		this.bloque = bloque;
		this.atributos = Elemento.leerAtributos(r, "h", "ventanaClon", "maximoClon");
		this.atributos.putIfAbsent("h", "0");
		this.atributos.putIfAbsent("tab", "1");
		this.atributos.putIfAbsent("clon", "");
		this.atributos.putIfAbsent("ventanaClon", "1");
		this.atributos.putIfAbsent("maximoClon", "1");
		Elemento.leerHijos(r, "fila", h -> this.elementos.add(Elemento.leer(h, this)));
	}

	@Override
	public Iterator<Elemento> iterator() {
		return this.elementos.iterator();
	}

	public int size() {
		return this.elementos.size();
	}

	/** Numero del bloque de la fila, desde 1. */
	public int getBloque() {
		return this.bloque;
	}

	/** Posicion actual de la fila en su bloque, desde 0 (-1 si ya no esta en el). */
	public int getPosicion() {
		return this.bloqueMadre.filas.indexOf(this);
	}

	public int getH() {
		return Elemento.entero(this.atributos, "h", 0);
	}

	/** Codigo de clonacion ("S", "O", "F", "T", "V"...), "" si no se clona. */
	public String getClon() {
		return this.atributos.get("clon");
	}

	public void setClon(String clon) {
		this.atributos.put("clon", clon == null ? "" : clon);
	}

	public int getVentanaClon() {
		return Elemento.entero(this.atributos, "ventanaClon", 1);
	}

	public void setVentanaClon(int ventanaClon) {
		this.atributos.put("ventanaClon", String.valueOf(ventanaClon));
	}

	public int getMaximoClon() {
		return Elemento.entero(this.atributos, "maximoClon", 1);
	}

	public void setMaximoClon(int maximoClon) {
		this.atributos.put("maximoClon", String.valueOf(maximoClon));
	}

	public void setPosicionBotones(String posicion) {
		this.atributos.put("posicionBotones", posicion);
	}

	public void setPosicionFlechas(String posicion) {
		this.atributos.put("posicionFlechas", posicion);
	}

	void toXml(StringBuilder sb) {
		sb.append("\t\t<fila");
		for (Map.Entry<String, String> a : this.atributos.entrySet())
			Elemento.atributo(sb, a.getKey(), a.getValue());
		if (this.elementos.isEmpty()) {
			sb.append("/>\n");
			return;
		}
		sb.append(">\n");
		for (Elemento e : this.elementos)
			e.toXml(sb);
		sb.append("\t\t</fila>\n");
	}
}
