/*
 * Migrates one generated form whose fields each carry a different tipoDato or modificable value.
 * It checks the formatter, assistant, visibility or modificable code each field gets. An unknown
 * type letter must fail the migration.
 */
package com.torravio.migracion.correctores.elemento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.enums.Modificable;
import com.torravio.migracion.ErrorMigracion;
import com.torravio.migracion.MigracionDePrueba;
import com.torravio.webpages.JSBehavior;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.Calendar;
import com.torravio.webpages.assistants.File;
import com.torravio.webpages.assistants.Password;
import com.torravio.webpages.formatters.DateFormatter;
import com.torravio.webpages.formatters.IPFormatter;
import com.torravio.webpages.formatters.NumberFormatter;
import com.torravio.webpages.formatters.RegexFormatter;
import com.torravio.webpages.widgets.Input;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tipos de dato y codigos modificable de los campos de un formulario migrado.
 */
public class CorrectorDatosTest {

	@TempDir
	Path temporal;

	/**
	 * Wraps the given dato lines in a single row of form 01/0060.
	 */
	private static String formulario(String datos) {
		return """
				<formulario subs="01" tran="0060" titulo="Tipos">
					<bloque>
						<fila h="24">
				%s
						</fila>
					</bloque>
				</formulario>
				""".formatted(datos);
	}

	/**
	 * Field i is named d<i> and sits at x = 10 + 30i with width 20, so neighbours never overlap;
	 * field 3, for example, sits at x = 100.
	 */
	private static String dato(int i, String atributos) {
		return "<dato name=\"d" + i + "\" x=\"" + (10 + 30 * i) + "\" y=\"2\" w=\"20\" h=\"20\" origen=\"" + (50 + i) + "\" "
				+ atributos + "/>\n";
	}

	private static Input campo(WebPage pagina, int i) {
		return (Input) pagina.findFormElement("d" + i);
	}

	/**
	 * Requires exactly one behavior, so an extra or missing formatter fails with the field name
	 * instead of an iterator error.
	 */
	private static JSBehavior formato(WebPage pagina, int i) {
		assertEquals(1, campo(pagina, i).getBehaviors().size(), "d" + i);
		return campo(pagina, i).getBehaviors().iterator().next();
	}

	@Test
	public void cadaTipoDeDatoDaSuFormatoOAsistente() throws Exception {
		// Position i in this array is field d<i>, the index the assertions below use.
		String[] atributos = {
				"tipoDato=\"N,2\"",
				"tipoDato=\"CN\"",
				"tipoDato=\"C,L\"",
				"tipoDato=\"C,X,(45,46)\"",
				"tipoDato=\"D,DD/mm/YY\"",
				"tipoDato=\"F,DD/mm/YYYY HH:mi\"",
				"tipoDato=\"A\"",
				"tipoDato=\"P\"",
				"tipoDato=\"M\"",
				"tipoDato=\"O\"",
				"modificable=\"3\"",
				"modificable=\"2\"" };
		StringBuilder datos = new StringBuilder();
		for (int i = 0; i < atributos.length; i++) {
			datos.append(dato(i, atributos[i]));
		}
		WebPage pagina = MigracionDePrueba.migrar(temporal, formulario(datos.toString()));

		// N,2 gives a two-decimal number pattern and CN a bare digit pattern. C,L accepts only
		// letters.
		assertEquals("0.00", ((NumberFormatter) formato(pagina, 0)).getFormat());
		assertEquals("#", ((NumberFormatter) formato(pagina, 1)).getFormat());
		assertEquals("[a-zA-Z]*", ((RegexFormatter) formato(pagina, 2)).getFormat());
		assertEquals("[\\w-.]*", ((RegexFormatter) formato(pagina, 3)).getFormat());
		// D gives a Calendar assistant rather than a formatter, while F gives a DateFormatter with
		// a time part.
		assertEquals(DateFormatter.DateFormat.DD_MM_YY, ((Calendar) campo(pagina, 4).getAssistant()).getFormat());
		// mm pasa a meses antes de que mi pase a minutos.
		assertEquals(DateFormatter.DateFormat.DD_MM_YYYY_HH_MM, ((DateFormatter) formato(pagina, 5)).getFormat());
		// A gives a file assistant, P a password assistant and M an IP formatter.
		assertInstanceOf(File.class, campo(pagina, 6).getAssistant());
		assertInstanceOf(Password.class, campo(pagina, 7).getAssistant());
		assertInstanceOf(IPFormatter.class, formato(pagina, 8));
		// O and modificable 3 hide the field. modificable 2 keeps it visible but read-only, and a
		// field without modificable stays editable.
		assertFalse(campo(pagina, 9).getVisible());
		assertFalse(campo(pagina, 10).getVisible());
		assertTrue(campo(pagina, 11).getVisible());
		assertEquals(Modificable.SOLO_LECTURA, campo(pagina, 11).getModificable());
		assertEquals(Modificable.MODIFICABLE, campo(pagina, 0).getModificable());

		// An unknown type letter is thrown out of migrar as an ErrorMigracion whose message names
		// the letter.
		ErrorMigracion error = assertThrows(ErrorMigracion.class,
				() -> MigracionDePrueba.migrar(temporal, formulario(dato(0, "tipoDato=\"Z,1\""))));
		assertEquals("No existe el tipo de Input: Z", error.getMessage());
	}
}
