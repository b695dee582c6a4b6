/*
 * Checks how CorrectorDimensionesFormulario removes the top margin of a form in two ways. The
 * first test runs a full migration of an XML form. The second runs the corrector directly on a
 * hand-built WebPage of stacked containers. The container helper puts one 60x20 label at x 10 in
 * each container, so only the container height and the label y change between cases.
 */
package com.torravio.migracion.correctores.formulario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.migracion.MigracionDePrueba;
import com.torravio.migracion.Migrar;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.widgets.Label;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Margen superior de un formulario.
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

		// The fields start at y 2 and 5 in rows of height 24. After migration the row height is
		// still 24, and each field has moved up by 2: 2 becomes 0 and 5 becomes 3.
		assertEquals(24, pagina.get(0).getH());
		assertEquals(0, pagina.get(0).get(1).getY());
		assertEquals(3, pagina.get(1).get(1).getY());
	}

	/**
	 * Un container de alto h con un label en (10, y) de alto 20.
	 */
	private static Container container(int h, int y) {
		Container container = new Container();
		container.setH(h);
		Label label = new Label("L");
		label.setX(10);
		label.setY(y);
		label.setW(60);
		label.setH(20);
		container.add(label);
		return container;
	}

	@Test
	public void unElementoAcomodadoAlLimiteDeYNoAgrandaElMargenSuperior() {
		WebPage pagina = new WebPage();
		pagina.add(container(24, 5));
		pagina.add(container(640, 5));
		// En Y 664 + 2 pasa de 650: queda en 650 - 664.
		pagina.add(container(24, 2));
		Migrar migrar = new Migrar();
		migrar.setEstilos(true);
		new CorrectorDimensionesFormulario().corregir(pagina, migrar);

		assertEquals(-14, pagina.get(2).get(0).getY());
		// The first container loses exactly its 5-pixel margin, going from 24 to 19, and its label
		// moves from 5 to 0. The capped label's negative y of -14 does not widen that margin.
		assertEquals(19, pagina.get(0).getH());
		assertEquals(0, pagina.get(0).get(0).getY());
	}
}
