/*
 * Migrates an onchange with two dc calls. Each call is taken out of the script, leaving only its
 * semicolons, and becomes a NumberFormatter on the field it names.
 */
package com.torravio.migracion.correctores.js;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.migracion.MigracionDePrueba;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.formatters.NumberFormatter;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Llamadas a dc en el JavaScript de un formulario migrado.
 */
public class CorrectorJSFormatoTest {

	@TempDir
	Path temporal;

	@Test
	public void cadaLlamadaDcDaFormatoASuCampo() throws Exception {
		WebPage pagina = MigracionDePrueba.migrarOnchange(temporal, "dc(saldo,2);dc(total,2);");

		assertEquals(";;", MigracionDePrueba.onchange(pagina));
		for (String campo : new String[] { "saldo", "total" }) {
			// The second argument, 2, shows up as two decimals in the pattern #,##0.00. Only the
			// first behavior of each field is checked.
			assertEquals("#,##0.00", ((NumberFormatter) pagina.findFormElement(campo).getBehaviors().iterator().next()).getFormat());
		}
	}
}
