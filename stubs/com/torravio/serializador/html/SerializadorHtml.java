/*
 * Sustituto de la biblioteca del fabricante (com.torravio.serializador.html), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.serializador.html;

import com.torravio.enums.Modificable;
import com.torravio.propiedades.PropiedadJavascript;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.WebPageEnviroment;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.Button;
import com.torravio.webpages.widgets.CheckBox;
import com.torravio.webpages.widgets.HeaderSeparator;
import com.torravio.webpages.widgets.Input;
import com.torravio.webpages.widgets.Label;
import com.torravio.webpages.widgets.TabBar;
import com.torravio.webpages.widgets.TextArea;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Escribe en UTF-8, como XHTML bien formado (lo lee tambien un parser XML), un documento armado con
 * ConstructorHtml o una vista estatica de una pagina: en un form, un div por container y dentro cada widget en su
 * posicion. No escribe espacios entre elementos. Al escribir una pagina deja, para el hilo que llama,
 * su javascript generado en WebPageEnviroment.
 */
public class SerializadorHtml {

	private static final String XHTML = "http://www.w3.org/1999/xhtml";
	/** Elementos vacios de HTML: los unicos que se escriben como <x/>. */
	private static final Set<String> VACIOS = new HashSet<String>(Arrays.asList("br", "hr", "img", "input", "link", "meta"));

	public void serializar(ConstructorHtml html, OutputStream os) throws IOException {
		escribir(html.getRaiz(), os);
	}

	public void serializar(WebPage webPage, OutputStream os) throws IOException {
		Tag html = new Tag("html");
		Tag head = hijo(html, "head", null);
		hijo(head, "title", webPage.getTitle());
		Script script = new Script();
		script.setAtributo("src", webPage.getURI() + ".js");
		head.getHijos().add(script);
		// Los controles van dentro de un form, como en la pagina real (fuera de uno el PDF no los dibuja)
		Tag form = hijo(hijo(html, "body", null), "form", null);
		form.setAtributo("name", webPage.getURI());
		for (Container container : webPage) {
			Tag div = hijo(form, "div", null);
			div.setAtributo("class", container.getCSSClass().isEmpty() ? "container" : "container " + container.getCSSClass());
			div.setAtributo("data-tab", container.getTab());
			div.setEstilo("position", "relative");
			div.setEstilo("height", container.getH() * container.getPresentacionMax() + "px");
			for (Widget widget : container) {
				div.getHijos().add(widget(widget));
			}
		}
		escribir(html, os);
		WebPageEnviroment.preparar(webPage);
	}

	private static Tag widget(Widget widget) {
		Tag tag;
		if (widget instanceof Button) {
			Button button = (Button) widget;
			tag = hijo(null, "button", button.getEtiqueta().isEmpty() ? button.getTexto() : button.getEtiqueta());
			tag.setAtributo("type", "button");
		} else if (widget instanceof TextArea) {
			tag = hijo(null, "textarea", ((Input) widget).getValueInicial());
		} else if (widget instanceof Input) {
			tag = new Tag("input");
			tag.setAtributo("type", widget instanceof CheckBox ? "checkbox" : "text");
			tag.setAtributo("value", ((Input) widget).getValueInicial());
		} else if (widget instanceof TabBar) {
			tag = new Tag("div");
			for (String tab : ((TabBar) widget).getTabs()) {
				hijo(tag, "span", tab).setAtributo("data-tab", tab);
			}
		} else if (widget instanceof Label) {
			tag = hijo(null, "span", widget.getTexto());
		} else if (widget instanceof HeaderSeparator) {
			tag = new Tag("hr");
		} else {
			tag = hijo(null, "div", widget.getTexto());
		}
		if (widget instanceof Input) {
			Input input = (Input) widget;
			if (!input.getName().isEmpty()) {
				// openhtmltopdf falla con un button type="button" que tiene name: el nombre va en data-name
				tag.setAtributo(input instanceof Button ? "data-name" : "name", input.getName());
			}
			if (input.getModificable() == Modificable.SOLO_LECTURA && !(input instanceof Button)) {
				tag.setAtributo("readonly", "readonly");
			}
			eventos(tag, input.getPropiedadJavaScript());
		} else if (widget instanceof Label) {
			eventos(tag, ((Label) widget).getPropiedadJavaScript());
		}
		if (!widget.getCSSClass().isEmpty()) {
			tag.setAtributo("class", widget.getCSSClass());
		}
		tag.setEstilo("position", "absolute");
		tag.setEstilo("left", widget.getX() + "px");
		tag.setEstilo("top", widget.getY() + "px");
		tag.setEstilo("width", widget.getW() + "px");
		tag.setEstilo("height", widget.getH() + "px");
		if (widget.getZ() != 0) {
			tag.setEstilo("z-index", String.valueOf(widget.getZ()));
		}
		if (!widget.getVisible()) {
			tag.setEstilo("display", "none");
		}
		return tag;
	}

	/**
	 * Cada evento como atributo (onclick="..."); se omiten los nombres que no sirven de atributo.
	 */
	private static void eventos(Tag tag, PropiedadJavascript propiedad) {
		for (Map.Entry<String, String> evento : propiedad.getEventos().entrySet()) {
			String nombre = evento.getKey() == null ? "" : evento.getKey().toLowerCase();
			if (nombre.matches("[a-z_][a-z0-9_.-]*")) {
				String actual = tag.getAtributos().get(nombre);
				String codigo = evento.getValue() == null ? "" : evento.getValue();
				tag.setAtributo(nombre, actual == null ? codigo : actual + ";" + codigo);
			}
		}
	}

	/**
	 * Nuevo elemento con ese texto (si no es null), agregado al padre (si no es null).
	 */
	private static Tag hijo(Tag padre, String nombre, String texto) {
		Tag tag = new Tag(nombre);
		if (texto != null) {
			tag.getHijos().add(new Texto(texto));
		}
		if (padre != null) {
			padre.getHijos().add(tag);
		}
		return tag;
	}

	private static void escribir(Tag raiz, OutputStream os) throws IOException {
		Writer writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
		writer.write("<!DOCTYPE html>\n");
		escribir(raiz, writer, true);
		writer.flush();
	}

	private static void escribir(Tag tag, Writer writer, boolean raiz) throws IOException {
		String nombre = tag.getNombre();
		Map<String, String> atributos = new LinkedHashMap<String, String>();
		if (raiz) {
			atributos.put("xmlns", XHTML);
		}
		atributos.putAll(tag.getAtributos());
		if (!tag.getEstilos().isEmpty()) {
			StringBuilder estilo = new StringBuilder(atributos.containsKey("style") ? atributos.get("style") + ";" : "");
			for (Map.Entry<String, String> e : tag.getEstilos().entrySet()) {
				estilo.append(e.getKey()).append(':').append(e.getValue()).append(';');
			}
			atributos.put("style", estilo.toString());
		}
		writer.write('<' + nombre);
		for (Map.Entry<String, String> atributo : atributos.entrySet()) {
			writer.write(' ' + atributo.getKey() + "=\"" + escapar(atributo.getValue(), true) + '"');
		}
		if (tag.getHijos().isEmpty() && VACIOS.contains(nombre)) {
			writer.write("/>");
			return;
		}
		writer.write('>');
		// Sin la codificacion declarada el navegador no sabria que el archivo es UTF-8
		if (nombre.equals("head")) {
			writer.write("<meta charset=\"UTF-8\"/>");
		} else if (raiz && !tieneHead(tag)) {
			writer.write("<head><meta charset=\"UTF-8\"/></head>");
		}
		boolean crudo = nombre.equals("script") || nombre.equals("style");
		for (Nodo hijo : tag.getHijos()) {
			if (hijo instanceof Tag) {
				escribir((Tag) hijo, writer, false);
			} else if (hijo instanceof Texto) {
				String texto = ((Texto) hijo).getTexto();
				writer.write(crudo ? crudo(texto, nombre) : escapar(texto, false));
			}
		}
		writer.write("</" + nombre + '>');
	}

	private static boolean tieneHead(Tag tag) {
		for (Nodo hijo : tag.getHijos()) {
			if (hijo instanceof Tag && ((Tag) hijo).getNombre().equals("head")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Escapa para XML; en atributos conserva tambien comillas y saltos de linea. Quita los caracteres
	 * que XML no admite.
	 */
	private static String escapar(String s, boolean atributo) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (atributo && (c == '"' || c == '\n' || c == '\r' || c == '\t')) {
				sb.append("&#").append((int) c).append(';');
			} else if (c == '\r') {
				// En texto, \r\n y \r quedan como \n, como los leeria un parser XML
				if (i + 1 == s.length() || s.charAt(i + 1) != '\n') {
					sb.append('\n');
				}
			} else if (valido(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Contenido de script o style sin escapar. Si tiene caracteres que XML no acepta tal cual, va en
	 * una seccion CDATA comentada para que el navegador la ignore.
	 */
	private static String crudo(String s, String tag) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			if (valido(s.charAt(i))) {
				sb.append(s.charAt(i));
			}
		}
		String texto = sb.toString();
		if (texto.indexOf('<') < 0 && texto.indexOf('&') < 0 && !texto.contains("]]>")) {
			return texto;
		}
		texto = texto.replace("]]>", "]]]]><![CDATA[>");
		return tag.equals("style") ? "/*<![CDATA[*/" + texto + "/*]]>*/" : "//<![CDATA[\n" + texto + "\n//]]>";
	}

	private static boolean valido(char c) {
		return c >= 0x20 ? c != 0xFFFE && c != 0xFFFF : c == '\t' || c == '\n' || c == '\r';
	}
}
