/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.util), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * Pide un directorio al usuario y lista sus archivos con ciertas extensiones.
 */
public final class ListaArchivos {

	private static final String CLAVE = "ListaArchivos.directorio";

	private ListaArchivos() {
	}

	/**
	 * Muestra un dialogo para elegir un directorio, que empieza en el ultimo elegido (guardado en
	 * las preferencias del paquete de la clase dada).
	 * 
	 * @param clase clase cuyas preferencias guardan el ultimo directorio
	 * @param extensiones terminaciones aceptadas, por ejemplo ".wpx" (sin distinguir mayusculas)
	 * @return los archivos del directorio y sus subdirectorios que terminan en alguna de las
	 *         extensiones, ordenados por ruta; null si el usuario cancela
	 */
	public static Collection<File> getLista(Class<?> clase, String[] extensiones) {
		Preferences preferencias = Preferences.userNodeForPackage(clase);
		JFileChooser jfc = new JFileChooser(preferencias.get(CLAVE, null));
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setDialogTitle("Seleccione el directorio");
		if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION || jfc.getSelectedFile() == null) {
			return null;
		}
		File directorio = jfc.getSelectedFile();
		preferencias.put(CLAVE, directorio.getAbsolutePath());
		List<File> lista = new ArrayList<File>();
		buscar(directorio, extensiones, lista);
		return lista;
	}

	private static void buscar(File directorio, String[] extensiones, List<File> lista) {
		File[] archivos = directorio.listFiles();
		if (archivos == null) {
			return;
		}
		Arrays.sort(archivos);
		for (File archivo : archivos) {
			if (archivo.isDirectory()) {
				buscar(archivo, extensiones, lista);
				continue;
			}
			String nombre = archivo.getName().toLowerCase(Locale.ROOT);
			for (String extension : extensiones) {
				if (nombre.endsWith(extension.toLowerCase(Locale.ROOT))) {
					lista.add(archivo);
					break;
				}
			}
		}
	}
}
