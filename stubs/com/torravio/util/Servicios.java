/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.util), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.util;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;

/**
 * Servicios del sistema: abrir un archivo en el navegador y ubicar en disco un recurso del class
 * path.
 */
public final class Servicios {

	private Servicios() {
	}

	/**
	 * Abre el archivo en el navegador del escritorio. Si no hay escritorio (modo headless o sin
	 * soporte de BROWSE) o el navegador no se puede abrir, escribe "Resultados: &lt;path&gt;" en
	 * System.out.
	 */
	public static void abrirNavegador(String path) throws IOException {
		if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				Desktop.getDesktop().browse(new File(path).toURI());
				return;
			} catch (IOException | RuntimeException e) {
				// Sin navegador utilizable: se informa la ruta
			}
		}
		System.out.println("Resultados: " + path);
	}

	/**
	 * Ruta en disco, escribible, de un recurso del class path (por ejemplo
	 * "com/torravio/migracion/formularios.hashmap"). Si el recurso esta en un directorio del class
	 * path (target/classes al ejecutar desde las clases) se devuelve ese archivo. Si no existe o
	 * esta dentro de un jar, se usa la misma ruta bajo el directorio de clases de esta biblioteca o,
	 * si tampoco es un directorio, bajo el directorio de trabajo; en esos casos se crean las
	 * carpetas que falten.
	 */
	public static String getResource(String classpathPath) {
		String ruta = classpathPath.startsWith("/") ? classpathPath.substring(1) : classpathPath;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = Servicios.class.getClassLoader();
		}
		URL url = loader.getResource(ruta);
		File archivo = aArchivo(url);
		if (archivo == null) {
			CodeSource codigo = Servicios.class.getProtectionDomain().getCodeSource();
			File raiz = codigo == null ? null : aArchivo(codigo.getLocation());
			if (raiz == null || !raiz.isDirectory()) {
				raiz = new File(".");
			}
			archivo = new File(raiz, ruta);
			File padre = archivo.getAbsoluteFile().getParentFile();
			if (padre != null) {
				padre.mkdirs();
			}
		}
		return archivo.getAbsolutePath();
	}

	private static File aArchivo(URL url) {
		if (url == null || !"file".equals(url.getProtocol())) {
			return null;
		}
		try {
			return new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			return new File(url.getPath());
		}
	}
}
