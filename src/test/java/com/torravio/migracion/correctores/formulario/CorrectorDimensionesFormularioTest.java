package com.torravio.migracion.correctores.formulario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.migracion.MigracionDePrueba;
import com.torravio.webpages.WebPage;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Margen superior de un formulario migrado.
 */
public class CorrectorDimensionesFormularioTest {

	@TempDir
	Path temporal;

	@Test
	public void elMargenSuperiorSeQuitaUnaVezPorTab() throws Exception {
		WebPage pagina = MigracionDePrueba.migrar(temporal, """
				<formulario subs="08" tran="0001" titulo="Margen superior">
					<bloque>
						<fila h="24">
							<etiqueta x="10" y="2" w="80" h="20" clase="EtiqM" texto="Uno"/>
							<dato name="a" x="100" y="2" w="80" h="20" clase="Campo" origen="60"/>
						</fila>
						<fila h="24">
							<etiqueta x="10" y="5" w="80" h="20" clase="EtiqM" texto="Dos"/>
							<dato name="b" x="100" y="5" w="80" h="20" clase="Campo" origen="61"/>
						</fila>
					</bloque>
				</formulario>
				""");

		assertEquals(24, pagina.get(0).getH());
		assertEquals(0, pagina.get(0).get(1).getY());
		assertEquals(3, pagina.get(1).get(1).getY());
	}
}
