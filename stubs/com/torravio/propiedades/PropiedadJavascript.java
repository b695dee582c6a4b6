/*
 * Sustituto de la biblioteca del fabricante (com.torravio.propiedades), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.propiedades;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Eventos javascript de un widget (onclick, onchange...). Su forma de texto es una linea
 * "evento=codigo" por evento; el codigo de un evento sigue hasta la siguiente linea que empieza
 * por "onXxx=".
 */
public class PropiedadJavascript {

	private static final Pattern EVENTO = Pattern.compile("(?m)^\\s*(on\\w+)\\s*=\\s*");

	private final Map<String, String> eventos = new LinkedHashMap<String, String>();

	/**
	 * Mapa vivo de eventos: cambiar el codigo de un evento existente no es un cambio estructural.
	 */
	public Map<String, String> getEventos() {
		return eventos;
	}

	/**
	 * Agrega codigo al final del evento, creandolo si no existe.
	 */
	public void extenderEvento(String evento, String js) {
		String actual = eventos.get(evento);
		if (actual == null || actual.trim().isEmpty()) {
			eventos.put(evento, js);
		} else {
			eventos.put(evento, actual.trim().endsWith(";") ? actual + js : actual + ";" + js);
		}
	}

	public String getJavaScript() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> evento : eventos.entrySet()) {
			sb.append(sb.length() > 0 ? "\n" : "").append(evento.getKey()).append('=').append(evento.getValue());
		}
		return sb.toString();
	}

	public void setJavaScript(String js) {
		eventos.clear();
		Matcher m = EVENTO.matcher(js == null ? "" : js);
		String nombre = null;
		int inicio = 0;
		while (m.find()) {
			if (nombre != null) {
				eventos.put(nombre, js.substring(inicio, m.start()).trim());
			}
			nombre = m.group(1);
			inicio = m.end();
		}
		if (nombre != null) {
			eventos.put(nombre, js.substring(inicio).trim());
		}
	}
}
