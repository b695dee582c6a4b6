package com.torravio.migracion.correctores.js;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.migracion.MigracionDePrueba;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.assistants.lov.LOVField;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.widgets.Button;
import com.torravio.webpages.widgets.Input;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Llamadas ListaValores del JavaScript de un formulario migrado; la lista 010045 ("Cuentas") es la
 * del mapa que trae el proyecto.
 */
public class CorrectorJSListaValoresTest {

	private static final Pattern VARIABLE = Pattern.compile("^(_lv_\\d+)\\.");

	@TempDir
	Path temporal;

	/**
	 * Formulario con una llamada en el evento de un campo y otra en el de un boton.
	 */
	private static String formulario(String eventoCampo, String eventoBoton) {
		return """
				<formulario subs="01" tran="0050" titulo="Listas">
					<bloque>
						<fila h="24">
							<dato name="ccuenta" x="10" y="2" w="90" h="20" origen="CUENTA.CCUENTA:C">
								<evento nombre="onblur">%s</evento>
							</dato>
							<dato name="estado" x="110" y="2" w="60" h="20" origen="CUENTA.ESTADO:C" relleno="IN (1,2)"/>
							<boton name="lv" x="180" y="2" w="20" h="20" texto="...">
								<evento nombre="onclick">%s</evento>
							</boton>
						</fila>
					</bloque>
				</formulario>
				""".formatted(eventoCampo, eventoBoton);
	}

	/**
	 * La variable _lv_N que usa el evento debe quedar declarada con la lista en el JavaScript inicial.
	 */
	private static void assertListaDeclarada(WebPage pagina, String evento, String llamada) {
		Matcher m = VARIABLE.matcher(evento);
		assertTrue(m.find(), evento);
		assertEquals(m.group(1) + llamada, evento);
		assertTrue(pagina.getInitialJS().contains("var " + m.group(1) + " = new ListOfValues({title: 'Cuentas'"),
				pagina.getInitialJS());
	}

	@Test
	public void cadaLlamadaSeConvierteSegunDondeEsta() throws Exception {
		String botonConTran = "tran=45;ListaValores('ccuenta,estado','CUENTA.CCUENTA,CUENTA.ESTADO',1,tran)";
		WebPage consulta = MigracionDePrueba.migrar(temporal,
				formulario("qLV1.value='close';ListaValores('ccuenta','CUENTA.CCUENTA',1,45)", botonConTran));
		WebPage ver = MigracionDePrueba.migrar(temporal,
				formulario("ListaValores('ccuenta','CUENTA.CCUENTA',1,45)", botonConTran));

		// qLV1 = 'close': la lista solo se consulta; si no, se muestra. En los dos casos la
		// variable queda declarada en el JavaScript inicial.
		assertListaDeclarada(consulta, ((Input) consulta.findFormElement("ccuenta")).getPropiedadJavaScript()
				.getEventos().get("onblur"), ".consultar(this.registro, { soloConsulta: true });");
		assertListaDeclarada(ver, ((Input) ver.findFormElement("ccuenta")).getPropiedadJavaScript().getEventos()
				.get("onblur"), ".ver(this.registro);");

		// Un boton se vuelve boton de lista de valores, con la lista de la transaccion tomada de
		// tran=45, y su evento queda vacio.
		Button boton = (Button) ver.findFormElement("lv");
		assertEquals("list-of-values-button", boton.getCSSClass());
		assertEquals("", boton.getEtiqueta());
		assertEquals("", boton.getPropiedadJavaScript().getEventos().get("onclick"));
		ListOfValues lista = (ListOfValues) boton.getAssistant();
		assertEquals("Cuentas", lista.getTitle());
		// El campo con un filtro de relleno no recibe el valor: su filtro es una dependencia de la
		// referencia de la lista.
		List<LOVField> campos = new ArrayList<>(lista.getFields());
		assertEquals("ccuenta", campos.get(0).getElementName());
		assertEquals("", campos.get(1).getElementName());
		assertEquals(1, lista.getReferences().size());
		Reference referencia = lista.getReferences().iterator().next();
		assertEquals(1, referencia.getDependencies().size());
		Dependency filtro = referencia.getDependencies().iterator().next();
		assertEquals("ESTADO", filtro.getField());
		assertEquals("IN (1,2)", filtro.getComparator());
	}

	@Test
	public void losEspaciosEntreArgumentosYOtrasVariablesTranNoImpidenLaConversion() throws Exception {
		WebPage pagina = MigracionDePrueba.migrar(temporal, formulario("var ntran = 12; estado.value = ntran;",
				"ListaValores('ccuenta', 'CUENTA.CCUENTA', 1, 45)"));

		assertEquals("Cuentas", ((ListOfValues) ((Button) pagina.findFormElement("lv")).getAssistant()).getTitle());
		assertEquals("var ntran = 12; c.$('estado').value = ntran;",
				((Input) pagina.findFormElement("ccuenta")).getPropiedadJavaScript().getEventos().get("onblur"));
	}

	@Test
	public void unaListaQueNoEstaEnElMapaHaceFallarLaMigracion() {
		Error error = assertThrows(Error.class, () -> MigracionDePrueba.migrar(temporal,
				formulario("", "ListaValores('ccuenta','CUENTA.CCUENTA',1,99)")));
		assertEquals("No existe el webPage Lista de valores Subsistema: 01 Transaccion: 0099", error.getMessage());
	}
}
