/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.schemautils), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.schemautils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Diccionario de datos de la base de datos antigua: sus tablas y campos. Se lee una sola vez del
 * archivo indicado por la propiedad de sistema "schema.diccionario" o, si no esta definida, del
 * recurso com/torravio/schemautils/diccionario.txt (su formato esta descrito en ese archivo). Los
 * nombres se buscan tal como estan escritos (en mayusculas).
 */
public class Schema {

	public static final String PROPIEDAD = "schema.diccionario";
	private static final String RECURSO = "com/torravio/schemautils/diccionario.txt";

	private static Schema instancia;

	private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
	private final Map<Integer, Table> porNumero = new HashMap<Integer, Table>();

	private Schema() {
	}

	/**
	 * @return el diccionario, cargado en la primera llamada
	 * @throws IllegalStateException si el archivo no existe o tiene errores
	 */
	public static synchronized Schema get() {
		if (instancia == null) {
			instancia = cargar();
		}
		return instancia;
	}

	/**
	 * @return las tablas por nombre (solo lectura); get devuelve null para una tabla desconocida
	 */
	public Map<String, Table> getTables() {
		return Collections.unmodifiableMap(tables);
	}

	/**
	 * @return la tabla con ese numero, o null si no existe
	 */
	public Table findTable(int numero) {
		return porNumero.get(numero);
	}

	private static Schema cargar() {
		String archivo = System.getProperty(PROPIEDAD);
		String origen = archivo != null ? archivo : RECURSO;
		try (InputStream is = archivo != null ? new FileInputStream(archivo) : abrirRecurso()) {
			if (is == null) {
				throw new IllegalStateException("No se encontro el diccionario de datos " + origen);
			}
			Schema schema = new Schema();
			schema.leer(new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8)), origen);
			return schema;
		} catch (IOException e) {
			throw new IllegalStateException("No se pudo leer el diccionario de datos " + origen, e);
		}
	}

	private static InputStream abrirRecurso() {
		ClassLoader loader = Schema.class.getClassLoader();
		return loader == null ? ClassLoader.getSystemResourceAsStream(RECURSO) : loader.getResourceAsStream(RECURSO);
	}

	private void leer(BufferedReader reader, String origen) throws IOException {
		Table actual = null;
		String linea;
		int numeroLinea = 0;
		while ((linea = reader.readLine()) != null) {
			numeroLinea++;
			int comentario = linea.indexOf('#');
			if (comentario >= 0) {
				linea = linea.substring(0, comentario);
			}
			linea = linea.trim();
			if (linea.isEmpty()) {
				continue;
			}
			String[] partes = linea.split("\\s+", 5);
			try {
				if (partes[0].equalsIgnoreCase("TABLA") && partes.length == 3) {
					actual = new Table(partes[1], Integer.parseInt(partes[2]));
					if (tables.put(actual.getName(), actual) != null || porNumero.put(actual.getNumero(), actual) != null) {
						throw new IllegalArgumentException("tabla repetida");
					}
				} else if (partes[0].equalsIgnoreCase("CAMPO") && partes.length >= 4 && actual != null) {
					int numeroCampo = Integer.parseInt(partes[2]);
					List<String> hijas = new ArrayList<String>();
					if (partes.length == 5) {
						String lista = partes[4].trim();
						if (!lista.startsWith("[") || !lista.endsWith("]")) {
							throw new IllegalArgumentException("las tablas hijas van entre corchetes");
						}
						for (String hija : lista.substring(1, lista.length() - 1).split(",")) {
							if (!hija.trim().isEmpty()) {
								hijas.add(hija.trim());
							}
						}
					}
					if (actual.getFields().containsKey(partes[1]) || actual.findField(numeroCampo) != null) {
						throw new IllegalArgumentException("campo repetido");
					}
					actual.agregar(new Field(partes[1], numeroCampo, Integer.parseInt(partes[3]), hijas), numeroCampo);
				} else {
					throw new IllegalArgumentException(actual == null ? "se esperaba TABLA" : "linea no reconocida");
				}
			} catch (IllegalArgumentException e) {
				throw new IllegalStateException(String.format("Diccionario de datos %s, linea %d: %s (%s)", origen,
						numeroLinea, e.getMessage(), linea), e);
			}
		}
	}
}
