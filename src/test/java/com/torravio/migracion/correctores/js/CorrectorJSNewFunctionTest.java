package com.torravio.migracion.correctores.js;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.migracion.MigracionDePrueba;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.widgets.Input;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Funciones armadas con new Function en el JavaScript de un formulario migrado.
 */
public class CorrectorJSNewFunctionTest {

	@TempDir
	Path temporal;

	@Test
	public void newFunctionQuedaComoFuncionLiteral() throws Exception {
		WebPage pagina = MigracionDePrueba.migrar(temporal, """
				<formulario subs="01" tran="0090" titulo="Funciones">
					<jsInicial>var doble = new Function("a", "return a*2;");</jsInicial>
					<bloque>
						<fila h="24">
							<dato name="saldo" x="10" y="2" w="90" h="20" origen="70">
								<evento nombre="onchange">var f = new Function("a","return a*2;"); var g = new Function("a, b", "saldo.value = a + ' %' + b; calcular();");</evento>
							</dato>
						</fila>
					</bloque>
				</formulario>
				""");

		// Un literal puede traer varios parametros; el cuerpo pasa tambien por los correctores que
		// siguen en la cadena y sus comillas no quedan escapadas.
		assertEquals("var f = function(a){return a*2;}; var g = function(a,b){c.$('saldo').value = a + ' %' + b; c.calcular();};",
				((Input) pagina.findFormElement("saldo")).getPropiedadJavaScript().getEventos().get("onchange"));
		assertFalse(pagina.getInitialJS().contains("new Function"), pagina.getInitialJS());
		assertTrue(pagina.getInitialJS().contains("function(a){"), pagina.getInitialJS());
	}
}
