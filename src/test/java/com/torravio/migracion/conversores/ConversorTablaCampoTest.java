/*
 * Checks ConversorTablaCampo on origin codes: the type suffix after the colon is dropped from the
 * returned code, and unknown fields end in ErrorMigracion.
 */
package com.torravio.migracion.conversores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.TorraVio.xml.Formas.Origen;
import com.torravio.migracion.ErrorMigracion;

import org.junit.jupiter.api.Test;

/**
 * Codigos de origen pasados a TABLA.CAMPO con el diccionario de datos.
 */
public class ConversorTablaCampoTest {

	private static Origen origen(String texto) {
		Origen origen = new Origen();
		origen.setString(texto);
		return origen;
	}

	@Test
	public void unCampoConMasNoCambiaElDiccionario() {
		// One converter converts a "+" origin twice and must return the same code both times, then
		// still resolve a plain field, so the first call must leave its lookups unchanged.
		ConversorTablaCampo conversor = new ConversorTablaCampo();
		assertEquals("CUENTA.CCUENTA+SALDO", conversor.convertir(1, origen("CUENTA.CCUENTA+SALDO:C"), false).getCodigo());
		assertEquals("CUENTA.CCUENTA+SALDO", conversor.convertir(1, origen("CUENTA.CCUENTA+SALDO:C"), false).getCodigo());
		assertEquals("CUENTA.SALDO", conversor.convertir(1, origen("CUENTA.SALDO:D"), false).getCodigo());
	}

	@Test
	public void unCampoQueLaTablaNoTieneEsUnErrorDeMigracion() {
		ConversorTablaCampo conversor = new ConversorTablaCampo();
		// For a nested origin, the message quotes the whole origin and then, after ">>", the inner
		// TABLA.CAMPO that was not found.
		assertEquals("No existe field CUENTA.NOEXISTE",
				assertThrows(ErrorMigracion.class, () -> conversor.convertir(1, origen("CUENTA.NOEXISTE:D"), false)).getMessage());
		assertEquals("No existe field CUENTA.SALDO/1(PERSONA.NOEXISTE/1):D >> PERSONA.NOEXISTE",
				assertThrows(ErrorMigracion.class,
						() -> conversor.convertir(1, origen("CUENTA.SALDO/1(PERSONA.NOEXISTE/1):D"), false)).getMessage());
	}
}
