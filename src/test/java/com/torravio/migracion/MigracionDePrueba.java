package com.torravio.migracion;

import com.TorraVio.xml.Parser.ParserFormulario;
import com.torravio.webpages.WebPage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Migra, como lo hace el programa, un formulario viejo escrito a mano: lo guarda en un archivo de
 * la carpeta dada, lo lee con ParserFormulario y lo pasa por Migrar.procesar.
 */
public final class MigracionDePrueba {

	private MigracionDePrueba() {
	}

	public static WebPage migrar(Path carpeta, String formulario) throws Exception {
		Path archivo = Files.createTempFile(carpeta, "formulario", ".xml");
		Files.writeString(archivo, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + formulario, StandardCharsets.UTF_8);
		return Migrar.procesar(ParserFormulario.parse(archivo.toString()));
	}
}
