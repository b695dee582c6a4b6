/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.util), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Interceptor de System.out y System.err que separa la salida de cada thread. init() pone un
 * interceptor en cada flujo; los dos comparten un texto por thread, asi que la salida normal y
 * los errores de un mismo thread quedan juntos y en orden. Todo se sigue escribiendo tambien en
 * los flujos originales. System.out.toString() (o System.err.toString()) devuelve el texto que el
 * thread que llama escribio desde su llamada anterior, y lo borra. deinit() vuelve a poner los
 * flujos originales.
 */
public class ThreadPrintStream extends PrintStream {

	private static ThreadPrintStream out;
	private static ThreadPrintStream err;

	private final PrintStream original;
	/**
	 * Texto capturado de cada thread; compartido por los dos interceptores de una instalacion.
	 */
	private final Map<Thread, StringBuilder> capturas;
	/**
	 * Bytes de un caracter UTF-8 que llego partido, por thread.
	 */
	private final ThreadLocal<ByteArrayOutputStream> pendientes = ThreadLocal.withInitial(ByteArrayOutputStream::new);

	private ThreadPrintStream(PrintStream original, Map<Thread, StringBuilder> capturas) {
		super(original, true, StandardCharsets.UTF_8);
		this.original = original;
		this.capturas = capturas;
	}

	/**
	 * Instala los interceptores; si ya estan instalados no hace nada.
	 */
	public static synchronized void init() {
		if (out != null) {
			return;
		}
		Map<Thread, StringBuilder> capturas = Collections.synchronizedMap(new WeakHashMap<Thread, StringBuilder>());
		out = new ThreadPrintStream(System.out, capturas);
		err = new ThreadPrintStream(System.err, capturas);
		System.setOut(out);
		System.setErr(err);
	}

	/**
	 * Restaura los flujos originales (solo si nadie los cambio despues de init).
	 */
	public static synchronized void deinit() {
		if (out == null) {
			return;
		}
		out.flush();
		err.flush();
		if (System.out == out) {
			System.setOut(out.original);
		}
		if (System.err == err) {
			System.setErr(err.original);
		}
		out = null;
		err = null;
	}

	@Override
	public void write(int b) {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] buf, int off, int len) {
		ByteArrayOutputStream pendiente = pendientes.get();
		pendiente.write(buf, off, len);
		byte[] bytes = pendiente.toByteArray();
		int completos = completosUtf8(bytes, bytes.length);
		if (completos == 0) {
			return;
		}
		pendiente.reset();
		pendiente.write(bytes, completos, bytes.length - completos);
		String texto = new String(bytes, 0, completos, StandardCharsets.UTF_8);
		synchronized (capturas) {
			capturas.computeIfAbsent(Thread.currentThread(), t -> new StringBuilder()).append(texto);
		}
		original.print(texto);
	}

	@Override
	public void flush() {
		original.flush();
	}

	@Override
	public void close() {
		flush();
	}

	/**
	 * @return el texto que el thread actual escribio desde la llamada anterior
	 */
	@Override
	public String toString() {
		StringBuilder texto;
		synchronized (capturas) {
			texto = capturas.remove(Thread.currentThread());
		}
		return texto == null ? "" : texto.toString();
	}

	/**
	 * Cuantos de los primeros len bytes forman caracteres UTF-8 completos (el resto es el comienzo
	 * de un caracter que llegara en la proxima escritura).
	 */
	static int completosUtf8(byte[] bytes, int len) {
		for (int i = Math.max(0, len - 3); i < len; i++) {
			int b = bytes[i] & 0xFF;
			int largo = b >= 0xF0 ? 4 : b >= 0xE0 ? 3 : b >= 0xC0 ? 2 : 1;
			if (i + largo > len) {
				return i;
			}
		}
		return len;
	}
}
