/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.js), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.js;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Reindentador de codigo javascript que no cambia su significado. Cada linea queda recortada y con
 * un tabulador por cada llave abierta. Ademas se corta la linea despues de "{", de un ";" fuera de
 * parentesis (salvo antes de else) y de una "}" seguida de otra sentencia, y antes de una "}"
 * (salvo en "{}"). Nada se corta dentro de cadenas, plantillas, expresiones regulares ni
 * comentarios. Las lineas en blanco seguidas quedan en una. Con eliminarComentarios se quitan los
 * comentarios // y /* *&#47;. Con compactar todo queda en una linea, salvo los saltos que no se
 * pueden quitar sin cambiar el codigo: despues de un comentario // y donde el salto puede terminar
 * una sentencia.
 */
public class JavascriptFormater {

	/** Palabras tras las que una "/" empieza una expresion regular. */
	private static final List<String> ANTES_DE_REGEX = Arrays.asList("return", "typeof", "case", "do", "else", "in",
			"instanceof", "new", "delete", "void", "throw", "yield", "of");
	/** Palabras que siguen a una "}" en la misma sentencia. */
	private static final List<String> CONTINUAN_BLOQUE = Arrays.asList("else", "catch", "finally", "while");

	private final String js;
	private final boolean compactar;
	private final boolean eliminarComentarios;

	// Lineas producidas: texto, sangria y si terminan en un comentario //
	private final List<String> lineas = new ArrayList<String>();
	private final List<Integer> sangrias = new ArrayList<Integer>();
	private final List<Boolean> comentarios = new ArrayList<Boolean>();

	// Estado del recorrido
	private final StringBuilder linea = new StringBuilder();
	private boolean lineaConComentario;
	private boolean lineaUsada;
	private int profundidad;
	private int profundidadInicio;
	private int parentesis;
	private final Deque<Integer> parentesisExternos = new ArrayDeque<Integer>();
	private char pendiente;
	private boolean juntarCierre;
	private char ultimo;
	private String palabra;
	private boolean palabraAbierta;

	public JavascriptFormater(String js, boolean compactar, boolean eliminarComentarios) {
		this.js = js == null ? "" : js;
		this.compactar = compactar;
		this.eliminarComentarios = eliminarComentarios;
	}

	public String formatear() {
		lineas.clear();
		sangrias.clear();
		comentarios.clear();
		parentesisExternos.clear();
		linea.setLength(0);
		lineaConComentario = lineaUsada = juntarCierre = palabraAbierta = false;
		profundidad = profundidadInicio = parentesis = 0;
		pendiente = ultimo = 0;
		palabra = "";

		int n = js.length();
		int i = 0;
		while (i < n) {
			char c = js.charAt(i);
			char siguiente = i + 1 < n ? js.charAt(i + 1) : 0;
			if (c == '\n' || c == '\r') {
				i += c == '\r' && siguiente == '\n' ? 2 : 1;
				terminarLinea(true);
				continue;
			}
			if (Character.isWhitespace(c)) {
				linea.append(c);
				palabraAbierta = false;
				i++;
				continue;
			}
			lineaUsada = true;
			if (c == '/' && (siguiente == '/' || siguiente == '*')) {
				int fin;
				if (siguiente == '/') {
					fin = i;
					while (fin < n && js.charAt(fin) != '\n' && js.charAt(fin) != '\r') {
						fin++;
					}
					lineaConComentario = !eliminarComentarios;
				} else {
					fin = js.indexOf("*/", i + 2);
					fin = fin < 0 ? n : fin + 2;
				}
				linea.append(eliminarComentarios ? " " : js.substring(i, fin));
				palabraAbierta = false;
				i = fin;
				continue;
			}
			if (pendiente != 0) {
				resolverPendiente(c, i);
			}
			int fin = -1;
			if (c == '"' || c == '\'' || c == '`') {
				fin = finDeCadena(i, c);
			} else if (c == '/' && esRegex()) {
				fin = finDeRegex(i);
			}
			if (fin > 0) {
				linea.append(js, i, fin);
				ultimo = '"';
				palabraAbierta = false;
				i = fin;
				continue;
			}
			if (c == '}') {
				if (!juntarCierre && linea.toString().trim().length() > 0) {
					terminarLinea(false);
				}
				profundidad = Math.max(0, profundidad - 1);
				parentesis = parentesisExternos.isEmpty() ? 0 : parentesisExternos.pop();
				pendiente = '}';
			} else if (c == '{') {
				profundidad++;
				parentesisExternos.push(parentesis);
				parentesis = 0;
				pendiente = '{';
			} else if (c == '(') {
				parentesis++;
			} else if (c == ')') {
				parentesis = Math.max(0, parentesis - 1);
			} else if (c == ';' && parentesis == 0) {
				pendiente = ';';
			}
			juntarCierre = false;
			linea.append(c);
			boolean identificador = Character.isJavaIdentifierPart(c);
			palabra = identificador ? (palabraAbierta ? palabra + c : String.valueOf(c)) : "";
			palabraAbierta = identificador;
			ultimo = c;
			i++;
		}
		terminarLinea(false);
		return unir();
	}

	/**
	 * Decide si el corte pendiente (despues de "{", ";" o "}") se hace antes del caracter c.
	 */
	private void resolverPendiente(char c, int i) {
		boolean cortar;
		if (pendiente == '{') {
			juntarCierre = c == '}';
			cortar = !juntarCierre;
		} else {
			int fin = i;
			while (fin < js.length() && Character.isJavaIdentifierPart(js.charAt(fin))) {
				fin++;
			}
			String siguiente = js.substring(i, fin);
			if (pendiente == '}') {
				cortar = Character.isJavaIdentifierStart(c) && !CONTINUAN_BLOQUE.contains(siguiente);
			} else {
				cortar = !siguiente.equals("else");
			}
		}
		pendiente = 0;
		if (cortar) {
			terminarLinea(false);
		}
	}

	private boolean esRegex() {
		if (ultimo == 0) {
			return true;
		}
		if (ultimo == '"') {
			return false;
		}
		if (Character.isJavaIdentifierPart(ultimo)) {
			return ANTES_DE_REGEX.contains(palabra);
		}
		return ultimo != ')' && ultimo != ']';
	}

	/** Fin (exclusivo) de la cadena o plantilla que empieza en i. */
	private int finDeCadena(int i, char comilla) {
		int j = i + 1;
		while (j < js.length()) {
			char c = js.charAt(j);
			if (c == '\\') {
				j += 2;
				continue;
			}
			if (c == comilla) {
				return j + 1;
			}
			if (comilla != '`' && (c == '\n' || c == '\r')) {
				return j;
			}
			j++;
		}
		return js.length();
	}

	/** Fin (exclusivo) de la expresion regular que empieza en i, o -1 si no termina en la linea. */
	private int finDeRegex(int i) {
		boolean enClase = false;
		for (int j = i + 1; j < js.length(); j++) {
			char c = js.charAt(j);
			if (c == '\\') {
				j++;
			} else if (c == '\n' || c == '\r') {
				return -1;
			} else if (c == '[') {
				enClase = true;
			} else if (c == ']') {
				enClase = false;
			} else if (c == '/' && !enClase) {
				return j + 1;
			}
		}
		return -1;
	}

	private void terminarLinea(boolean saltoOriginal) {
		String texto = linea.toString().trim();
		if (texto.length() > 0) {
			int cierres = 0;
			for (int k = 0; k < texto.length(); k++) {
				char c = texto.charAt(k);
				if (c == '}') {
					cierres++;
				} else if (c != ')' && c != ']') {
					break;
				}
			}
			agregar(texto, Math.max(0, profundidadInicio - cierres), lineaConComentario);
		} else if (saltoOriginal && !lineaUsada && !lineas.isEmpty() && lineas.get(lineas.size() - 1).length() > 0) {
			agregar("", 0, false);
		}
		linea.setLength(0);
		lineaConComentario = lineaUsada = juntarCierre = palabraAbierta = false;
		pendiente = 0;
		profundidadInicio = profundidad;
	}

	private void agregar(String texto, int sangria, boolean comentario) {
		lineas.add(texto);
		sangrias.add(sangria);
		comentarios.add(comentario);
	}

	private String unir() {
		while (!lineas.isEmpty() && lineas.get(lineas.size() - 1).isEmpty()) {
			lineas.remove(lineas.size() - 1);
		}
		StringBuilder res = new StringBuilder();
		String anterior = null;
		boolean comentarioAnterior = false;
		for (int k = 0; k < lineas.size(); k++) {
			String texto = lineas.get(k);
			if (compactar) {
				if (texto.isEmpty()) {
					continue;
				}
				if (anterior != null) {
					char fin = anterior.charAt(anterior.length() - 1);
					boolean unible = !comentarioAnterior && (fin == ';' || fin == '{' || fin == ',' || texto.startsWith("}"));
					res.append(unible ? " " : "\n");
				}
				anterior = texto;
				comentarioAnterior = comentarios.get(k);
			} else {
				if (k > 0) {
					res.append('\n');
				}
				for (int s = 0; s < sangrias.get(k); s++) {
					res.append('\t');
				}
			}
			res.append(texto);
		}
		return res.toString();
	}
}
