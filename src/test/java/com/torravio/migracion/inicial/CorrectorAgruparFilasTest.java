package com.torravio.migracion.inicial;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.migracion.MigracionDePrueba;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Filas repetidas de registros y su clonacion, en un formulario migrado.
 */
public class CorrectorAgruparFilasTest {

	@TempDir
	Path temporal;

	/**
	 * Filas de h 20 del campo dado, una por registro; la primera con los atributos de clonacion.
	 */
	private static String filas(String nombre, String clonacion, int registros) {
		StringBuilder filas = new StringBuilder("<bloque>\n");
		for (int r = 1; r <= registros; r++) {
			filas.append("<fila h=\"20\"").append(r == 1 ? " " + clonacion : "").append(">\n")
					.append("<dato name=\"").append(nombre).append("\" x=\"10\" y=\"0\" w=\"90\" h=\"20\" origen=\"CUENTA.CCUENTA/")
					.append(r).append(":D\"/>\n</fila>\n");
		}
		return filas.append("</bloque>\n").toString();
	}

	private static Container fila(WebPage pagina, String nombre) {
		return ((Widget) pagina.findFormElement(nombre)).getParentContainer();
	}

	@Test
	public void lasFilasDeRegistrosQuedanEnUnContainerClonado() throws Exception {
		WebPage pagina = MigracionDePrueba.migrar(temporal, "<formulario subs=\"01\" tran=\"0080\" titulo=\"Filas\">\n"
				+ filas("s", "clon=\"S\" ventanaClon=\"5\" maximoClon=\"3\"", 3)
				+ filas("o", "clon=\"O\" ventanaClon=\"300\" maximoClon=\"1\"", 3)
				+ filas("f", "clon=\"F\" maximoClon=\"1\"", 4)
				+ """
						<bloque>
							<fila h="20" clon="T" maximoClon="8">
								<tabla x="10" y="0" w="300" h="200"/>
								<dato name="t" x="320" y="0" w="20" h="20" origen="74"/>
							</fila>
						</bloque>
						<bloque>
							<fila h="20" clon="F"><dato name="m" origen="CUENTA.CCUENTA/1:D"/></fila>
							<fila h="20"><dato name="m" origen="CUENTA.CCUENTA/2:D"/></fila>
							<fila h="20"><dato name="n" origen="MOVIMIENTO.VALOR/1:D"/></fila>
							<fila h="20"><dato name="n" origen="MOVIMIENTO.VALOR/2:D"/></fila>
						</bloque>
						<bloque>
							<fila h="0" clon="O" ventanaClon="300" maximoClon="1"><dato name="z" origen="CUENTA.CCUENTA/1:D"/></fila>
							<fila h="0"><dato name="z" origen="CUENTA.CCUENTA/2:D"/></fila>
						</bloque>
						</formulario>
						""");

		// Una fila por bloque: las de los registros 2 en adelante se quitan. En el ultimo bloque solo
		// se agrupa el primer grupo de registros.
		assertEquals(8, pagina.size());
		// S: la ventana del archivo.
		assertEquals(5, fila(pagina, "s").getPresentacionMax());
		// O: la ventana en pixeles pasa a filas (300 / 20) y el maximo es el ultimo registro.
		assertEquals(15, fila(pagina, "o").getPresentacionMax());
		assertEquals(3, fila(pagina, "o").getClonacionMax());
		// F: se ven todos los registros.
		assertEquals(4, fila(pagina, "f").getPresentacionMax());
		assertEquals(4, fila(pagina, "f").getClonacionMax());
		// T: las filas que caben en la tabla (200 / 20).
		assertEquals(10, fila(pagina, "t").getPresentacionMax());
		assertEquals(2, fila(pagina, "m").getPresentacionMax());
		// O sin alto: la ventana queda como esta.
		assertEquals(300, fila(pagina, "z").getPresentacionMax());
	}
}
