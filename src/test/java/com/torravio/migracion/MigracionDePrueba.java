package com.torravio.migracion;

import com.TorraVio.xml.Parser.ParserFormulario;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.widgets.Input;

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

	/**
	 * Migra un formulario con los campos saldo, con ese evento onchange, y total, y un boton sin
	 * nombre.
	 */
	public static WebPage migrarOnchange(Path carpeta, String onchange) throws Exception {
		return migrar(carpeta, """
				<formulario subs="01" tran="0091" titulo="JavaScript">
					<bloque>
						<fila h="24">
							<dato name="saldo" x="10" y="2" w="90" h="20" origen="70">
								<evento nombre="onchange">%s</evento>
							</dato>
							<dato name="total" x="110" y="2" w="90" h="20" origen="71"/>
							<boton x="210" y="2" w="20" h="20" texto="..." url="javascript:f7()"/>
						</fila>
					</bloque>
				</formulario>
				""".formatted(onchange));
	}

	/**
	 * El evento onchange del campo saldo de la pagina migrada.
	 */
	public static String onchange(WebPage pagina) {
		return ((Input) pagina.findFormElement("saldo")).getPropiedadJavaScript().getEventos().get("onchange");
	}
}
