/*
 * Applies .arreglos lines through CorrectorArreglosManuales to a small page parsed from inline
 * XML. The tests check the # if, # else if and # endif directives on estilos, the conversion of
 * line parameters, and dependency changes on page and list-of-values references. They also check
 * the ErrorMigracion that bad lines produce. Each corregir call parses a new page, so tests share
 * no state.
 */
package com.torravio.migracion.correctores.formulario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.enums.DependencyType;
import com.torravio.migracion.ErrorMigracion;
import com.torravio.migracion.Migrar;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.WebPageXml;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;
import com.torravio.webpages.widgets.Label;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.jupiter.api.Test;

/**
 * Lineas de un archivo .arreglos aplicadas a una pagina.
 */
public class CorrectorArreglosManualesTest {

	/**
	 * Package of the correction classes; each line starts with a class name under this package.
	 */
	private static final String MANUAL = "com.torravio.migracion.correctores.manual.";

	/**
	 * Una dependencia de un valor fijo (un filtro) y otra de un campo de otra referencia.
	 */
	private static final String DEPENDENCIAS = """
			<dependencies>
				<Dependency comparator="IS NOT NULL" field="ESTADO"/>
				<Dependency comparator="=" field="%2$s" fromAlias="%1$s" fromField="%2$s"/>
			</dependencies>
			""";

	/**
	 * The page has reference cuenta2 linked to cuenta1.CCUENTA, and a list-of-values button whose
	 * reference persona0 is linked to cuenta0.CPERSONA, each also with the ESTADO filter. The
	 * single container holds Label, Input and Button in that order.
	 */
	private static WebPage pagina() throws Exception {
		String xml = """
				<WebPage URI="010099">
					<references>
						<Reference alias="cuenta2" table="CUENTA">%s</Reference>
					</references>
					<Container h="10" w="100">
						<Label texto="Nombre"/>
						<Input name="nombre"/>
						<Button name="lvCuenta">
							<assistant clase="ListOfValues">
								<references>
									<Reference alias="persona0" table="PERSONA">%s</Reference>
								</references>
							</assistant>
						</Button>
					</Container>
				</WebPage>
				""".formatted(DEPENDENCIAS.formatted("cuenta1", "CCUENTA"), DEPENDENCIAS.formatted("cuenta0", "CPERSONA"));
		return WebPageXml.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static WebPage corregir(boolean estilos, String... lineas) throws Exception {
		// Only estilos is set on this Migrar, and it is the flag the directives test.
		Migrar migrar = new Migrar();
		migrar.setEstilos(estilos);
		WebPage pagina = pagina();
		new CorrectorArreglosManuales(List.of(lineas)).corregir(pagina, migrar);
		return pagina;
	}

	@Test
	public void lasDirectivasEligenLineasSegunLosEstilos() throws Exception {
		// The # comment line is skipped even though it names a missing class. Lines between # if
		// estilos and # else if apply only with estilos, and the next block applies only without
		// it. Row and element numbers are 1-based, so row 1, element 2 is get(0).get(1), the
		// Input.
		String[] lineas = {
				"#Un comentario: " + MANUAL + "NoExiste, 1",
				"# if estilos:",
				MANUAL + "CambiarPropiedadClonacionHorizontal, 1, true, 700, 30",
				"# else if !estilos:",
				MANUAL + "CambiarTextoEtiqueta, 1, 1, \"Persona, titular\"",
				"# endif",
				MANUAL + "AjustarAnchoElemento, 1, 2, 250" };
		for (boolean estilos : new boolean[] { true, false }) {
			Container fila = corregir(estilos, lineas).get(0);
			// Los parametros llegan convertidos a boolean, int y String (un campo CSV entre comillas).
			assertEquals(estilos, fila.getHorizontal());
			// Without estilos the row keeps its XML size of 100 by 10; with estilos it becomes 700
			// by 30.
			assertEquals(estilos ? 700 : 100, fila.getW());
			assertEquals(estilos ? 30 : 10, fila.getH());
			assertEquals(estilos ? "Nombre" : "Persona, titular", ((Label) fila.get(0)).getTexto());
			// Tras # endif la linea corre siempre.
			assertEquals(250, fila.get(1).getW());
		}
	}

	@Test
	public void lasDependenciasDeUnValorNoImpidenCorregirLasOtras() throws Exception {
		// Only the dependency coming from cuenta1 gets IMMEDIATE. The filter has no fromAlias and
		// keeps a null type.
		WebPage pagina = corregir(false, MANUAL + "CambiarTipoDependenciaReferencia, cuenta2, cuenta1, CCUENTA, IMMEDIATE");
		for (Dependency dependency : ReferenceUtils.get(pagina.getReferences(), "cuenta2").getDependencies()) {
			assertEquals(dependency.getFromAlias() == null ? null : DependencyType.IMMEDIATE, dependency.getType());
		}

		// Removing the linked dependency, both on the page reference and on the list's own
		// reference, leaves the ESTADO filter as the only dependency.
		pagina = corregir(false, MANUAL + "EliminarDependenciaReferencia, cuenta2, cuenta1, CCUENTA",
				MANUAL + "EliminarDependenciaReferenciaLV, lvCuenta, persona0, cuenta0, CPERSONA");
		ListOfValues lista = (ListOfValues) pagina.findFormElement("lvCuenta").getAssistant();
		for (Reference reference : List.of(ReferenceUtils.get(pagina.getReferences(), "cuenta2"),
				ReferenceUtils.get(lista.getReferences(), "persona0"))) {
			assertEquals(1, reference.getDependencies().size());
			assertEquals("ESTADO", reference.getDependencies().iterator().next().getField());
		}
	}

	@Test
	public void unaLineaErroneaFallaConSuCausa() throws Exception {
		// An unknown class fails with the whole line in the message.
		String desconocida = MANUAL + "NoExiste, 1, 2";
		ErrorMigracion error = assertThrows(ErrorMigracion.class, () -> corregir(false, desconocida));
		assertTrue(error.getMessage().contains(desconocida), error.getMessage());

		// AjustarAltoFila given only a row number fails with a message that names it.
		error = assertThrows(ErrorMigracion.class, () -> corregir(false, MANUAL + "AjustarAltoFila, 1"));
		assertTrue(error.getMessage().contains("AjustarAltoFila"), error.getMessage());

		// Ningun elemento se llama asi: el fallo de la correccion llega envuelto.
		error = assertThrows(ErrorMigracion.class, () -> corregir(false, MANUAL + "CambiarName, noExiste, otro"));
		assertInstanceOf(NullPointerException.class, ExceptionUtils.getRootCause(error));
	}
}
