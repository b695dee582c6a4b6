/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Elemento de una fila del formulario antiguo (etiqueta, tabla, dato o boton). Guarda el nombre de
 * su etiqueta XML, sus atributos en el orden del documento, sus hijos {@code <evento>} (nombre y
 * codigo, en orden), su origen y su fila. Aqui estan tambien las utilidades de lectura y escritura
 * XML que comparten las clases del paquete.
 */
public abstract class Elemento {

	/** Lee los hijos de una etiqueta; recibe el lector en el inicio de cada hijo. */
	interface LectorHijo {
		void leer(XMLStreamReader r) throws XMLStreamException;
	}

	private String tag;
	private Map<String, String> atributos;
	private final List<String[]> eventos = new ArrayList<>();
	/** Nunca null; Datos.setOrigen lo cambia. */
	Origen origen = new Origen();
	private Fila filaMadre;

	/** Lee el elemento en el que esta el lector, hasta su cierre. */
	static Elemento leer(XMLStreamReader r, Fila fila) throws XMLStreamException {
		Elemento e;
		switch (r.getLocalName()) {
		case "etiqueta":
			e = new Etiqueta();
			break;
		case "tabla":
			e = new Tabla();
			break;
		case "dato":
			e = new DatoHttp();
			break;
		case "boton":
			e = new Boton();
			break;
		default:
			throw desconocida(r, "fila");
		}
		e.tag = r.getLocalName();
		e.filaMadre = fila;
		e.atributos = leerAtributos(r, "x", "y", "z", "w", "h");
		e.origen.setString(e.atributos.get("origen"));
		leerHijos(r, e.tag, e::leerHijo);
		return e;
	}

	void leerHijo(XMLStreamReader r) throws XMLStreamException {
		if (!r.getLocalName().equals("evento"))
			throw desconocida(r, this.tag);
		String nombre = r.getAttributeValue(null, "nombre");
		this.eventos.add(new String[] { nombre == null ? "" : nombre, r.getElementText().trim() });
	}

	public Origen getOrigen() {
		return this.origen;
	}

	public Fila getFilaMadre() {
		return this.filaMadre;
	}

	public int getH() {
		return entero(this.atributos, "h", 0);
	}

	/** Valor de un atributo tal como esta, o null si no lo tiene. */
	public String getAtributo(String nombre) {
		return this.atributos.get(nombre);
	}

	public void setAtributo(String nombre, String valor) {
		this.atributos.put(nombre, valor);
	}

	/** Valor de un atributo, o el valor por defecto si falta o esta en blanco. */
	String texto(String nombre, String defecto) {
		String valor = this.atributos.get(nombre);
		return valor == null || valor.trim().isEmpty() ? defecto : valor;
	}

	void toXml(StringBuilder sb) {
		sb.append("\t\t\t<").append(this.tag);
		boolean conOrigen = false;
		for (Map.Entry<String, String> a : this.atributos.entrySet()) {
			conOrigen |= a.getKey().equals("origen");
			atributo(sb, a.getKey(), a.getKey().equals("origen") ? this.origen.toString() : a.getValue());
		}
		if (!conOrigen && !this.origen.toString().isEmpty())
			atributo(sb, "origen", this.origen.toString());
		StringBuilder hijos = new StringBuilder();
		this.hijosXml(hijos);
		for (String[] evento : this.eventos) {
			hijos.append("\t\t\t\t<evento");
			atributo(hijos, "nombre", evento[0]);
			hijos.append('>');
			escapar(hijos, evento[1], false);
			hijos.append("</evento>\n");
		}
		if (hijos.length() == 0)
			sb.append("/>\n");
		else
			sb.append(">\n").append(hijos).append("\t\t\t</").append(this.tag).append(">\n");
	}

	/** Hijos propios de cada clase, escritos antes de los eventos. */
	void hijosXml(StringBuilder sb) {
	}

	// ---------------------------------------------------------------------------------------
	// Utilidades XML del paquete
	// ---------------------------------------------------------------------------------------

	/**
	 * Atributos de la etiqueta actual en orden. Los numericos en blanco se descartan (como si
	 * faltaran) y los demas deben ser enteros.
	 */
	static Map<String, String> leerAtributos(XMLStreamReader r, String... numericos) {
		Map<String, String> atributos = new LinkedHashMap<>();
		for (int i = 0; i < r.getAttributeCount(); i++) {
			String nombre = r.getAttributeLocalName(i);
			String valor = r.getAttributeValue(i);
			if (List.of(numericos).contains(nombre)) {
				valor = valor.trim();
				if (valor.isEmpty())
					continue;
				try {
					Integer.parseInt(valor);
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("el atributo " + nombre + "=\"" + valor + "\" de <"
							+ r.getLocalName() + "> no es un numero entero");
				}
			}
			atributos.put(nombre, valor);
		}
		return atributos;
	}

	/** Lee los hijos de la etiqueta actual hasta su cierre; solo admite texto en blanco entre ellos. */
	static void leerHijos(XMLStreamReader r, String tag, LectorHijo lector) throws XMLStreamException {
		while (true) {
			int evento = r.next();
			if (evento == XMLStreamConstants.END_ELEMENT)
				return;
			if (evento == XMLStreamConstants.START_ELEMENT)
				lector.leer(r);
			else if ((evento == XMLStreamConstants.CHARACTERS || evento == XMLStreamConstants.CDATA)
					&& !r.getText().trim().isEmpty())
				throw new IllegalArgumentException("texto inesperado dentro de <" + tag + ">: "
						+ r.getText().trim());
		}
	}

	static IllegalArgumentException desconocida(XMLStreamReader r, String padre) {
		return new IllegalArgumentException("etiqueta desconocida <" + r.getLocalName() + "> dentro de <"
				+ padre + ">");
	}

	static int entero(Map<String, String> atributos, String nombre, int defecto) {
		String valor = atributos.get(nombre);
		return valor == null || valor.trim().isEmpty() ? defecto : Integer.parseInt(valor.trim());
	}

	static void atributo(StringBuilder sb, String nombre, String valor) {
		sb.append(' ').append(nombre).append("=\"");
		escapar(sb, valor == null ? "" : valor, true);
		sb.append('"');
	}

	/**
	 * Escapa un texto para XML en ISO-8859-1: los caracteres fuera de Latin-1 van como referencias
	 * numericas, los saltos y tabuladores de atributos tambien (para que no se normalicen) y los
	 * caracteres de control que XML 1.0 no admite se quitan.
	 */
	static void escapar(StringBuilder sb, String s, boolean enAtributo) {
		for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
			int c = s.codePointAt(i);
			if (c == '&')
				sb.append("&amp;");
			else if (c == '<')
				sb.append("&lt;");
			else if (c == '>')
				sb.append("&gt;");
			else if (c == '"' && enAtributo)
				sb.append("&quot;");
			else if (c == '\r' || ((c == '\n' || c == '\t') && enAtributo)
					|| (c > 0xFF && c != 0xFFFE && c != 0xFFFF && (c < 0xD800 || c > 0xDFFF)))
				sb.append("&#").append(c).append(';');
			else if ((c >= 0x20 && c <= 0xFF) || c == '\n' || c == '\t')
				sb.append((char) c);
		}
	}
}
