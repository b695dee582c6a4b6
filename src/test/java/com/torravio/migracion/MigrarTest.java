/*
 * Runs whole-folder migrations through Migrar.procesar() and checks what they produce: the .wpx
 * and side files, the counters, the printed summary and the results report. The helper migrar
 * points a Migrar at a source and a destination and captures System.out while it runs. opciones
 * fixes every flag except the thread count and estilos. reporte follows the "Resultados:" line of
 * that output to the report file. Each test works in a fresh JUnit temporary folder and copies the
 * examples there when it has to change them.
 */
package com.torravio.migracion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.TorraVio.xml.Parser.ParserFormulario;
import com.torravio.migracion.data.FormularioLV;
import com.torravio.util.Servicios;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.WebPageXml;
import com.torravio.webpages.formatters.NumberFormatter;
import com.torravio.webpages.widgets.Label;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Migraciones completas de carpetas, como las lanza el programa.
 */
public class MigrarTest {

	/**
	 * This is a relative path, so it resolves against the working directory of the test run. Tests
	 * that alter a form copy the examples into the temporary folder first.
	 */
	private static final File EJEMPLOS = new File("ejemplos/formularios");

	/**
	 * JUnit injects a new directory for each test and deletes it afterwards, so tests never see
	 * each other's output.
	 */
	@TempDir
	Path temporal;

	/**
	 * Migra la carpeta con las opciones dadas y devuelve lo que se imprimio.
	 */
	private String migrar(Migrar migrar, File origen, File destino) {
		migrar.setOrigen(origen.getPath());
		migrar.setDestino(destino.getPath());
		// The previous stream is kept so the finally block can put it back even when procesar
		// throws; otherwise later tests would print into this buffer.
		PrintStream salida = System.out;
		ByteArrayOutputStream texto = new ByteArrayOutputStream();
		System.setOut(new PrintStream(texto, true));
		try {
			migrar.procesar();
		} finally {
			System.setOut(salida);
		}
		// The buffer is decoded with the platform default charset.
		return texto.toString();
	}

	/**
	 * Builds the Migrar most tests use: no list-of-values mode, .wpx output, no intermediates,
	 * HTML or PDF, and validation on. Only threads and estilos vary here, and some tests change
	 * other flags with setters afterwards.
	 */
	private Migrar opciones(int threads, boolean estilos) {
		Migrar migrar = new Migrar();
		migrar.setFormulariosLV(false);
		migrar.setGuardarXFF(true);
		migrar.setGuardarIntermedios(false);
		migrar.setGenerarHTML(false);
		migrar.setGenerarPDF(false);
		migrar.setEstilos(estilos);
		migrar.setValidar(true);
		migrar.setNumeroDeThreads(threads);
		return migrar;
	}

	private String reporte(String salida) throws Exception {
		// The dot does not cross a line break, so the group is the rest of the "Resultados:" line,
		// which is the report path. trim drops a trailing carriage return or spaces.
		Matcher m = Pattern.compile("Resultados: (.*)").matcher(salida);
		// If the line is missing, the test fails with the whole output as the message.
		assertTrue(m.find(), salida);
		return Files.readString(Path.of(m.group(1).trim()));
	}

	/**
	 * The examples hold four forms, and one broken copy is added, making five. Three migrate and
	 * two fail, both failures must appear in the report by message, and the run still reaches 100
	 * percent.
	 */
	@Test
	public void migraUnaCarpetaYListaLosQueFallan() throws Exception {
		File origen = temporal.resolve("origen").toFile();
		File destino = temporal.resolve("destino").toFile();
		FileUtils.copyDirectory(EJEMPLOS, origen);
		// Una lista de valores que no esta en el mapa termina en un Error, no en una Exception.
		String sinLista = Files.readString(new File(EJEMPLOS, "01/01001001.xml").toPath(), StandardCharsets.ISO_8859_1)
				.replace("tran=\"0010\"", "tran=\"0011\"").replace("1,45)", "1,99)");
		// The copy is read and written as ISO-8859-1, so its bytes change only by the two
		// replacements. tran 0011 gives it URI 010011, and the list reference now points at
		// transaction 0099, which the map lacks.
		Files.writeString(new File(origen, "01/01001101.xml").toPath(), sinLista, StandardCharsets.ISO_8859_1);
		destino.mkdirs();

		Migrar migrar = opciones(1, false);
		String salida = migrar(migrar, origen, destino);

		for (String uri : new String[] { "010010", "010020", "010030" }) {
			assertTrue(new File(destino, "01/" + uri + ".wpx").exists(), uri);
		}
		// Neither failing form leaves a page behind.
		assertFalse(new File(destino, "01/010011.wpx").exists());
		assertFalse(new File(destino, "02/020099.wpx").exists());
		// There are three written pages and two errors, and the failed forms still count toward
		// the 100 percent.
		assertEquals(3, migrar.getMigrados());
		assertEquals(2, migrar.getNumeroErrores());
		assertEquals(100D, migrar.getPorcentaje());
		assertTrue(salida.contains("Formularios migrados: 3 de 5"), salida);
		String reporte = reporte(salida);
		assertTrue(reporte.contains("No existe el webPage Lista de valores Subsistema: 01 Transaccion: 0099"));
		assertTrue(reporte.contains("Este campo no permite dependencias"));
	}

	/**
	 * A missing source folder yields an empty run reported as "0 de 0"; procesar must not throw,
	 * or this test fails.
	 */
	@Test
	public void unaCarpetaFuenteQueNoExisteNoDetieneElPrograma() throws Exception {
		Migrar migrar = opciones(1, false);
		String salida = migrar(migrar, temporal.resolve("no-existe").toFile(), temporal.toFile());
		assertTrue(salida.contains("Formularios migrados: 0 de 0"), salida);
	}

	@Test
	public void procesaUnFormularioLeido() throws Exception {
		// Converts one parsed form in memory and inspects the resulting WebPage directly, with no
		// folders involved.
		WebPage pagina = Migrar.procesar(ParserFormulario.parse(new File(EJEMPLOS, "01/01001001.xml").getAbsolutePath()));

		assertEquals("010010", pagina.getURI());
		// Las filas repetidas de registros quedan en un solo container clonado.
		assertEquals(4, pagina.size());
		assertEquals(3, pagina.get(2).getPresentacionMax());
		// The first behavior of saldo must be a NumberFormatter with the grouped two-decimal
		// pattern.
		assertEquals("#,##0.00", ((NumberFormatter) pagina.findFormElement("saldo").getBehaviors().iterator().next()).getFormat());
		assertTrue(pagina.findFormElement("lvCuenta").getAssistant() != null);
		assertTrue(pagina.getInitialJS().contains("c.vars.modo"));
	}

	@Test
	public void armaElMapaDeListasDeValores() throws Exception {
		// The map is a resource file that the list-of-values run rewrites on disk. Its bytes are
		// kept here and written back in the finally block, so later tests and runs see the
		// original map.
		File mapa = new File(Servicios.getResource("com/torravio/migracion/formularios.hashmap"));
		byte[] original = Files.readAllBytes(mapa.toPath());
		File origen = temporal.resolve("lv").toFile();
		FileUtils.copyDirectory(new File("ejemplos/lv"), origen);
		try {
			Migrar migrar = opciones(2, false);
			migrar.setFormulariosLV(true);
			// Source and destination are the same folder, and with setFormulariosLV(true) the run
			// only fills the map.
			migrar(migrar, origen, origen);

			Map<?, ?> formularios;
			// The map is read back with Java serialization. Entry 010045 must hold the title,
			// column labels and widths taken from the example list form.
			try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(mapa))) {
				formularios = (Map<?, ?>) ois.readObject();
			}
			FormularioLV lv = (FormularioLV) formularios.get("010045");
			assertEquals("Cuentas", lv.getTitulo());
			assertEquals(Arrays.asList("Cuenta", "Saldo"), lv.getEtiquetas());
			assertEquals(Arrays.asList(80, 120), lv.getWidths());
			// En este modo no se escribe ninguna pagina.
			assertEquals(1, origen.listFiles().length);
		} finally {
			Files.write(mapa.toPath(), original);
		}
	}

	@Test
	public void lasOpcionesEscribenSusArchivos() throws Exception {
		File destino = temporal.resolve("destino").toFile();
		destino.mkdirs();
		// Uses four threads and estilos, with every optional output switched on and the .wpx
		// output switched off.
		Migrar migrar = opciones(4, true);
		migrar.setGuardarXFF(false);
		migrar.setGuardarIntermedios(true);
		migrar.setGenerarHTML(true);
		migrar.setGenerarPDF(true);
		// The source is the 01 folder itself, yet the outputs are expected under destino/01.
		String reporte = reporte(migrar(migrar, new File(EJEMPLOS, "01"), destino));

		File carpeta = new File(destino, "01");
		// Without guardarXFF no .wpx is written. The intermediate .i.xml and .i.wpx, the .r.wpx,
		// the .html and the .js files are written.
		assertFalse(new File(carpeta, "010030.wpx").exists());
		for (String nombre : new String[] { "010030.i.xml", "010030.i.wpx", "010030.r.wpx", "010030.html", "010030.js" }) {
			assertTrue(new File(carpeta, nombre).exists(), nombre);
		}
		// El intermedio es otra vez un formulario viejo valido, y el PDF es un PDF.
		assertEquals("0030", ParserFormulario.parse(new File(carpeta, "010030.i.xml").getPath()).getTran());
		byte[] pdf = Files.readAllBytes(new File(carpeta, "010030.pdf").toPath());
		// The first four bytes of the file must be the PDF signature.
		assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(pdf, 4));
		// The generated JS must declare variables whose names start with _lv_.
		assertTrue(Files.readString(new File(carpeta, "010030.js").toPath()).contains("var _lv_"));
		// La validacion avisa de la referencia que agrega el arreglo manual y nadie usa.
		assertTrue(reporte.contains("vcuentas1"), reporte);
	}

	@Test
	public void unoYCuatroThreadsMigranIgual() throws Exception {
		File uno = temporal.resolve("uno").toFile();
		File cuatro = temporal.resolve("cuatro").toFile();
		uno.mkdirs();
		cuatro.mkdirs();
		migrar(opciones(1, true), EJEMPLOS, uno);
		migrar(opciones(4, true), EJEMPLOS, cuatro);
		for (String uri : new String[] { "010010", "010020", "010030" }) {
			assertEquals(Files.readString(new File(uno, "01/" + uri + ".wpx").toPath()),
					Files.readString(new File(cuatro, "01/" + uri + ".wpx").toPath()), uri);
		}
	}

	@Test
	public void aplicaLosArreglosManuales() throws Exception {
		File origen = temporal.resolve("origen").toFile();
		// The form and its .arreglos file are copied side by side into a flat folder; the page
		// still lands in destino/01 under URI 010030.
		FileUtils.copyFileToDirectory(new File(EJEMPLOS, "01/01003001.xml"), origen);
		FileUtils.copyFileToDirectory(new File(EJEMPLOS, "01/01003001.xml.arreglos"), origen);
		// Runs once without and once with estilos, because the fix lines depend on it: the first
		// row is 24 high without estilos and 30 with it.
		for (boolean estilos : new boolean[] { false, true }) {
			File destino = temporal.resolve("destino" + estilos).toFile();
			destino.mkdirs();
			migrar(opciones(1, estilos), origen, destino);
			WebPage pagina = WebPageXml.parse(new File(destino, "01/010030.wpx").getPath());
			assertEquals(estilos ? 30 : 24, pagina.get(0).getH());
			assertNotNull(pagina.findFormElement("nombreTitular"));
			assertTrue(pagina.getReferences().stream().anyMatch(r -> r.getAlias().equals("vcuentas1")));
			// The label text and the width of 250 are checked only without estilos.
			if (!estilos) {
				Container segundo = pagina.get(1);
				assertEquals("Persona titular", ((Label) segundo.get(0)).getTexto());
				assertEquals(250, segundo.get(2).getW());
			}
		}

		// Una linea erronea hace fallar ese formulario, con la linea en el error.
		Files.writeString(new File(origen, "01003001.xml.arreglos").toPath(),
				"com.torravio.migracion.correctores.manual.NoExiste, 1\n");
		// Reuses origen, whose .arreglos now holds a single line naming a class that does not
		// exist.
		File destino = temporal.resolve("error").toFile();
		destino.mkdirs();
		Migrar migrar = opciones(1, false);
		String reporte = reporte(migrar(migrar, origen, destino));
		// The bad line fails only that form: there is one error, the report quotes the line, and
		// no .wpx is written.
		assertEquals(1, migrar.getNumeroErrores());
		assertTrue(reporte.contains("Error corriendo la migración com.torravio.migracion.correctores.manual.NoExiste, 1"), reporte);
		assertFalse(new File(destino, "01/010030.wpx").exists());
	}
}
