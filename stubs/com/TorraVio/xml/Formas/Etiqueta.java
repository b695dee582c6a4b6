/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Etiqueta de texto ({@code <etiqueta>}); con hijos {@code <tab>} es una barra de pestañas.
 */
public class Etiqueta extends Elemento {

	private final List<String> tabs = new ArrayList<>();

	Etiqueta() {
	}

	/** Atributo url, "" si falta. */
	public String getUrl() {
		return texto("url", "");
	}

	@Override
	void leerHijo(XMLStreamReader r) throws XMLStreamException {
		if (r.getLocalName().equals("tab"))
			this.tabs.add(r.getElementText().trim());
		else
			super.leerHijo(r);
	}

	@Override
	void hijosXml(StringBuilder sb) {
		for (String tab : this.tabs) {
			sb.append("\t\t\t\t<tab>");
			escapar(sb, tab, false);
			sb.append("</tab>\n");
		}
	}
}
