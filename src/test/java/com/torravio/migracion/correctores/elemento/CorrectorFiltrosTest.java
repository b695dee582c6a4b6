/*
 * Checks that a criterion field whose relleno is an SQL condition becomes a dependency of its
 * table's reference instead of keeping a data source of its own.
 */
package com.torravio.migracion.correctores.elemento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.enums.DataSourceType;
import com.torravio.migracion.MigracionDePrueba;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Criterios cuyo relleno es un filtro SQL, en un formulario migrado.
 */
public class CorrectorFiltrosTest {

	@TempDir
	Path temporal;

	@Test
	public void unCriterioConFiltroPasaALaReferencia() throws Exception {
		// A relleno of "5" is a plain value, while "IN (1,2)" is a condition.
		WebPage pagina = MigracionDePrueba.migrar(temporal, """
				<formulario subs="01" tran="0070" titulo="Filtros">
					<bloque>
						<fila h="24">
							<dato name="ccuenta" x="10" y="2" w="90" h="20" origen="CUENTA.CCUENTA:C" relleno="5"/>
							<dato name="estado" x="110" y="2" w="60" h="20" origen="CUENTA.ESTADO:C" relleno="IN (1,2)"/>
						</fila>
					</bloque>
				</formulario>
				""");

		// The estado field loses its data source. cuenta1, the reference for table CUENTA, gains
		// one dependency whose field is ESTADO and whose comparator is the relleno text unchanged.
		assertEquals(DataSourceType.NONE, pagina.findFormElement("estado").getDataSource().getType());
		Reference cuenta = ReferenceUtils.get(pagina.getReferences(), "cuenta1");
		assertEquals(1, cuenta.getDependencies().size());
		Dependency filtro = cuenta.getDependencies().iterator().next();
		assertEquals("ESTADO", filtro.getField());
		assertEquals("IN (1,2)", filtro.getComparator());
		// Un relleno que no es filtro deja el criterio como esta.
		assertEquals(DataSourceType.CRITERION, pagina.findFormElement("ccuenta").getDataSource().getType());
	}
}
