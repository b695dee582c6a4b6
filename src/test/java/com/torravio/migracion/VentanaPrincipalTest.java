/*
 * Drives the real main window the way a user would. A Migrar configuration is saved first, so the
 * window must open showing it. The Examinar buttons then pick the folders through modal choosers,
 * Migrar is clicked twice, and the test checks the console text, the progress bar, the written
 * pages and the configuration the window saves. Widgets are private fields read by reflection,
 * every Swing read runs on the event thread through enEventos, and esperar polls until a condition
 * holds.
 */
package com.torravio.migracion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * La ventana, manejada como un usuario: abre con lo guardado, elige las carpetas con los botones
 * Examinar y migra con el boton Migrar. Necesita una pantalla (xvfb-run).
 */
public class VentanaPrincipalTest {

	@TempDir
	Path temporal;

	/**
	 * This is set once the frame shows. campo reads fields of this instance, so it must not run
	 * before then.
	 */
	private VentanaPrincipal ventana;

	@Test
	public void migraConLasCarpetasElegidasYGuardaLaConfiguracion() throws Exception {
		File origen = temporal.resolve("origen").toFile();
		File destino = temporal.resolve("destino").toFile();
		FileUtils.copyDirectory(new File("ejemplos/formularios"), origen);
		destino.mkdirs();
		// The configuration is stored through guardar so the window opens with these values; a new
		// Migrar reads saved values back.
		Migrar guardado = new Migrar();
		guardado.setOrigen("guardado-origen");
		guardado.setDestino("guardado-destino");
		guardado.guardar();

		// Both streams are kept so the finally block can restore them, whatever main does with
		// them.
		PrintStream out = System.out;
		PrintStream err = System.err;
		try {
			// The frame is found by polling Frame.getFrames on the event thread, because main
			// returns nothing.
			VentanaPrincipal.main(new String[0]);
			ventana = esperar("la ventana", () -> {
				for (Frame frame : Frame.getFrames()) {
					if (frame instanceof VentanaPrincipal && frame.isShowing()) {
						return (VentanaPrincipal) frame;
					}
				}
				return null;
			});
			// These names must match VentanaPrincipal's declared fields; a rename fails here with
			// NoSuchFieldException.
			JTextField campoOrigen = campo("origen");
			JTextField campoDestino = campo("destino");
			assertEquals("guardado-origen", enEventos(campoOrigen::getText));
			assertEquals("guardado-destino", enEventos(campoDestino::getText));

			examinar(campo("examinarOrigen"), "Directorio fuente", origen);
			// The text field changes only after the chooser is approved, so the test waits for the
			// new path.
			esperar("el origen elegido", () -> campoOrigen.getText().equals(origen.getPath()));
			examinar(campo("examinarDestino"), "Directorio destino", destino);
			esperar("el destino elegido", () -> campoDestino.getText().equals(destino.getPath()));

			// The click runs on the event thread, and the summary appears later, so the console
			// document is polled for it.
			SwingUtilities.invokeAndWait(((JButton) campo("botonMigrar"))::doClick);
			JTextPane console = campo("console");
			String salida = esperar("el resumen de la migracion a la consola", () -> {
				String texto = console.getDocument().getText(0, console.getDocument().getLength());
				return texto.contains("Formularios migrados: ") ? texto : null;
			});
			// The examples alone hold four forms, of which three migrate.
			assertTrue(salida.contains("Formularios migrados: 3 de 4"), salida);
			for (String uri : new String[] { "010010", "010020", "010030" }) {
				assertTrue(new File(destino, "01/" + uri + ".wpx").exists(), uri);
			}
			JProgressBar progreso = campo("progreso");
			esperar("la barra de progreso a 100", () -> progreso.getValue() == 100);

			// Una segunda migracion cuenta solo la suya; pulsar otra vez mientras corre no lanza otra.
			JButton boton = campo("botonMigrar");
			// The button must be enabled again before the next click. Both clicks in one
			// event-thread task must start only one run.
			esperar("el boton Migrar otra vez activo", boton::isEnabled);
			SwingUtilities.invokeAndWait(() -> {
				boton.doClick();
				boton.doClick();
			});
			esperar("el fin de la segunda migracion", boton::isEnabled);
			salida = enEventos(() -> console.getDocument().getText(0, console.getDocument().getLength()));
			int ultimo = salida.lastIndexOf("Formularios migrados: ");
			// split with limit -1 keeps trailing empty strings, so the count is parts minus one:
			// two summaries give three parts. The last summary must say "3 de 4" again, not a
			// running total.
			assertEquals(2, salida.split("Formularios migrados: ", -1).length - 1, salida);
			assertTrue(salida.startsWith("Formularios migrados: 3 de 4", ultimo), salida);
			esperar("la barra de progreso a 100", () -> progreso.getValue() == 100);

			// A fresh Migrar must read back the folders the window saved.
			Migrar nuevo = new Migrar();
			assertEquals(origen.getPath(), nuevo.getOrigen());
			assertEquals(destino.getPath(), nuevo.getDestino());
		} finally {
			// Every window is disposed on the event thread even when the test fails, so no frame
			// or chooser stays open.
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					window.dispose();
				}
			});
			System.setOut(out);
			System.setErr(err);
		}
	}

	/**
	 * Pulsa un boton Examinar, revisa el titulo del selector de carpetas (modal) que abre y aprueba la
	 * carpeta.
	 */
	private void examinar(JButton boton, String titulo, File carpeta) throws Exception {
		// This uses invokeLater, not invokeAndWait: the modal chooser keeps doClick from returning
		// until it closes, and only this thread can close it.
		SwingUtilities.invokeLater(boton::doClick);
		JFileChooser selector = esperar("el selector " + titulo, SelectorDeCarpetas::abierto);
		assertEquals(titulo, selector.getDialogTitle());
		// approveSelection closes the chooser with the chosen folder.
		SwingUtilities.invokeAndWait(() -> {
			selector.setSelectedFile(carpeta);
			selector.approveSelection();
		});
	}

	@SuppressWarnings("unchecked")
	private <T> T campo(String nombre) throws Exception {
		Field campo = VentanaPrincipal.class.getDeclaredField(nombre);
		campo.setAccessible(true);
		return (T) campo.get(ventana);
	}

	@SuppressWarnings("unchecked")
	private static <T> T enEventos(Callable<T> lectura) throws Exception {
		Object[] valor = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				valor[0] = lectura.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return (T) valor[0];
	}

	/**
	 * Espera hasta 60 segundos a que la condicion, leida en el thread de eventos, devuelva algo
	 * distinto de null y de false.
	 */
	private static <T> T esperar(String que, Callable<T> condicion) throws Exception {
		long fin = System.currentTimeMillis() + 60_000;
		while (System.currentTimeMillis() < fin) {
			T valor = enEventos(condicion);
			if (valor != null && !Boolean.FALSE.equals(valor)) {
				return valor;
			}
			Thread.sleep(100);
		}
		return fail("No llego " + que);
	}
}
