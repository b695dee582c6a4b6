/*
 * Checks how ConversorOrigen turns a report-field origin into a page DataSource.
 */
package com.torravio.migracion.conversores;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.TorraVio.xml.Formas.Origen;
import com.torravio.enums.DataSourceType;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.DataSource;

import org.junit.jupiter.api.Test;

/**
 * Origenes viejos pasados a DataSource de la pagina.
 */
public class ConversorOrigenTest {

	@Test
	public void unCampoDeReportePierdeSuPrefijo() {
		Origen origen = new Origen();
		origen.setString("CUENTA.R_SALDO/1:D");
		// With index 1, the R_ prefix is dropped from the field, leaving SALDO, and the alias is
		// the lower-case table name plus 1: cuenta1.
		DataSource reporte = new ConversorOrigen(new WebPage()).convertir(origen, 1, true);
		assertEquals(DataSourceType.REPORT, reporte.getType());
		assertEquals("SALDO", reporte.getField());
		assertEquals("cuenta1", reporte.getAlias());
	}
}
