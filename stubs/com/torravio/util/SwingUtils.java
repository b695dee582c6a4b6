/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.util), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.util;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Utilidades de Swing: envia la salida estandar y la de errores a la consola de la ventana.
 */
public final class SwingUtils {

	private SwingUtils() {
	}

	/**
	 * Reemplaza System.out y System.err por flujos que agregan el texto al final del documento del
	 * panel, con el color indicado para cada uno, y lo desplazan hasta el final. El texto se agrega
	 * en el thread de eventos. El fondo del panel lo pone quien llama.
	 */
	public static void setupOutput(JTextPane pane, Color out, Color err) {
		System.setOut(new PrintStream(new SalidaPanel(pane, out), true, StandardCharsets.UTF_8));
		System.setErr(new PrintStream(new SalidaPanel(pane, err), true, StandardCharsets.UTF_8));
	}

	/**
	 * Flujo de bytes UTF-8 que escribe en un JTextPane con un color.
	 */
	private static final class SalidaPanel extends OutputStream {

		private final JTextPane pane;
		private final SimpleAttributeSet estilo = new SimpleAttributeSet();
		private final ByteArrayOutputStream pendiente = new ByteArrayOutputStream();

		SalidaPanel(JTextPane pane, Color color) {
			this.pane = pane;
			StyleConstants.setForeground(estilo, color);
		}

		@Override
		public void write(int b) {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public synchronized void write(byte[] buf, int off, int len) {
			pendiente.write(buf, off, len);
			byte[] bytes = pendiente.toByteArray();
			int completos = ThreadPrintStream.completosUtf8(bytes, bytes.length);
			if (completos == 0) {
				return;
			}
			pendiente.reset();
			pendiente.write(bytes, completos, bytes.length - completos);
			final String texto = new String(bytes, 0, completos, StandardCharsets.UTF_8);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					StyledDocument documento = pane.getStyledDocument();
					try {
						documento.insertString(documento.getLength(), texto, estilo);
					} catch (BadLocationException e) {
						// No ocurre: siempre se inserta al final
					}
					pane.setCaretPosition(documento.getLength());
				}
			});
		}
	}
}
