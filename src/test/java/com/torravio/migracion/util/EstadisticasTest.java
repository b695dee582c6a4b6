/*
 * Migrates the example forms into a temporary folder, then drives the Estadisticas program as a
 * user would, picking that folder in its folder chooser. Estadisticas runs on its own thread while
 * the test waits for the chooser, approves the selection on the Swing thread and captures what the
 * program prints. Afterwards it reads the rows written to estadisticas.sqlite in the working
 * directory and checks the printed table of JavaScript uses.
 */
package com.torravio.migracion.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.torravio.migracion.Migrar;
import com.torravio.migracion.SelectorDeCarpetas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Estadisticas sobre las paginas que deja una migracion, eligiendo la carpeta en el selector como
 * un usuario. Necesita una pantalla (xvfb-run).
 */
public class EstadisticasTest {

	@TempDir
	Path temporal;

	@Test
	public void guardaUnaFilaPorPaginaEImprimeLosUsosDeJavaScript() throws Exception {
		Migrar migrar = new Migrar();
		migrar.setOrigen("ejemplos/formularios");
		migrar.setDestino(temporal.toString());
		migrar.setFormulariosLV(false);
		migrar.setGuardarXFF(true);
		migrar.setNumeroDeThreads(1);
		migrar.procesar();

		File base = new File("estadisticas.sqlite");
		PrintStream out = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// System.out is swapped for a buffer before the program starts and restored in finally.
		// This lets the printed table be checked, and later output goes back to the console.
		System.setOut(new PrintStream(salida, true));
		try {
			// main waits for a folder to be chosen, so it runs on its own thread while this one
			// looks for the chooser.
			Thread programa = new Thread(() -> Estadisticas.main(new String[0]));
			programa.start();
			JFileChooser selector = esperarSelector();
			SwingUtilities.invokeAndWait(() -> {
				selector.setSelectedFile(temporal.toFile());
				selector.approveSelection();
			});
			// join returns after 60 s even if the program is still running, and the next assertion
			// turns that case into a failure.
			programa.join(60_000);
			assertFalse(programa.isAlive());
		} finally {
			System.setOut(out);
		}

		List<String> filas = new ArrayList<>();
		try (Connection conexion = DriverManager.getConnection("jdbc:sqlite:estadisticas.sqlite");
				ResultSet rs = conexion.createStatement().executeQuery(
						"select id, filas, referencias, referenciasC, bloques, tablas, vistas from estadisticas order by id")) {
			while (rs.next()) {
				// Ids are read with getInt, so the form 010010 appears as 10010.
				filas.add(rs.getInt(1) + ": " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getInt(4) + " "
						+ rs.getInt(5) + " " + rs.getInt(6) + " " + rs.getInt(7));
			}
		} finally {
			base.delete();
		}
		assertEquals(3, filas.size(), filas.toString());
		// 010010: 4 filas visibles; CUENTA dos veces, cuenta2 es de registros y depende de cuenta1.
		assertEquals("10010: 4 2 1 1 1 0", filas.get(0));
		assertTrue(filas.get(1).startsWith("10020: "), filas.toString());
		// 010030 tiene la vista VCUENTAS.
		assertTrue(filas.get(2).startsWith("10030: ") && filas.get(2).endsWith(" 1"), filas.toString());
		String tabla = salida.toString();
		assertTrue(Pattern.compile("JS\tNo. formularios\tFormularios\n.+\t\\d+\t\\[.*0100\\d0\\.wpx.*\\]").matcher(tabla).find(), tabla);
	}

	/**
	 * Polls SelectorDeCarpetas every 100 ms for up to 60 s. fail always throws, so its return is
	 * there only for the compiler.
	 */
	private static JFileChooser esperarSelector() throws Exception {
		long fin = System.currentTimeMillis() + 60_000;
		while (System.currentTimeMillis() < fin) {
			JFileChooser selector = SelectorDeCarpetas.abierto();
			if (selector != null) {
				return selector;
			}
			Thread.sleep(100);
		}
		return fail("No se abrio el selector de carpetas");
	}
}
