package com.torravio.migracion.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Los inserts de la tabla FORMULARIOS para una carpeta con formularios en subcarpetas. main termina
 * con System.exit, asi que se llama a lo que hace despues de elegir la carpeta.
 */
public class GeneradorInsertsFormulariosTest {

	@TempDir
	Path temporal;

	@Test
	public void escribeUnInsertPorFormularioDentroDeLaCarpeta() throws Exception {
		File carpeta = temporal.resolve("formularios").toFile();
		FileUtils.copyDirectory(new File("ejemplos/formularios"), carpeta);
		Method generarInserts = GeneradorInsertsFormularios.class.getDeclaredMethod("generarInserts", File.class, boolean.class);
		generarInserts.setAccessible(true);
		generarInserts.invoke(null, carpeta, true);

		String sql = Files.readString(new File(carpeta, "inserts.sql").toPath());
		Matcher m = Pattern.compile("insert into FORMULARIOS\\(subsistema, transaccion, version, id\\) "
				+ "values\\('(\\d\\d)', '(\\d{4})', '(\\d\\d)', '(\\d+)'\\);\n\n").matcher(sql);
		List<String> formularios = new ArrayList<>();
		Set<String> ids = new TreeSet<>();
		int fin = 0;
		while (m.find()) {
			assertEquals(fin, m.start(), sql);
			formularios.add(m.group(1) + " " + m.group(2) + " " + m.group(3));
			ids.add(m.group(4));
			fin = m.end();
		}
		assertEquals(sql.length(), fin, sql);
		formularios.sort(null);
		assertEquals(List.of("01 0010 01", "01 0020 01", "01 0030 01", "02 0099 01"), formularios);
		assertEquals(Set.of("0", "1", "2", "3"), ids);
		// Nada fuera de la carpeta elegida (antes se escribia "formularios\inserts.sql" a su lado).
		assertArrayEquals(new String[] { "formularios" }, temporal.toFile().list());
	}
}
