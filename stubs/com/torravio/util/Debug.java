/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.util), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Mensajes de registro por niveles: los errores y avisos salen por System.err ("[ERROR] ...",
 * "[WARN] ...") y la informacion por System.out ("[INFO] ..."). Los flujos se consultan en cada
 * llamada, porque ThreadPrintStream y SwingUtils los reemplazan. Cada mensaje se escribe de una
 * sola vez, para que no se mezcle con el de otro thread.
 */
public final class Debug {

	private Debug() {
	}

	public static void error(Throwable t) {
		error(null, t);
	}

	public static void error(String mensaje) {
		System.err.println("[ERROR] " + mensaje);
	}

	public static void error(String mensaje, Throwable t) {
		StringWriter texto = new StringWriter();
		PrintWriter pw = new PrintWriter(texto);
		if (mensaje != null) {
			pw.println("[ERROR] " + mensaje);
		} else {
			pw.println("[ERROR] " + (t != null && t.getMessage() != null ? t.getMessage() : String.valueOf(t)));
		}
		if (t != null) {
			t.printStackTrace(pw);
		}
		pw.flush();
		System.err.print(texto);
		System.err.flush();
	}

	public static void warn(String mensaje) {
		System.err.println("[WARN] " + mensaje);
	}

	public static void info(String mensaje) {
		System.out.println("[INFO] " + mensaje);
	}
}
