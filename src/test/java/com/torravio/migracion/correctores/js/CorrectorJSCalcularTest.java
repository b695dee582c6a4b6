/*
 * Migrates an onchange handler and checks that only bare calcular() calls gain the c. prefix.
 * recalcular(), which merely ends in calcular, stays as it is. Calls inside an if condition and
 * inside parentheses are both rewritten.
 */
package com.torravio.migracion.correctores.js;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.migracion.MigracionDePrueba;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Llamadas a calcular en el JavaScript de un formulario migrado.
 */
public class CorrectorJSCalcularTest {

	@TempDir
	Path temporal;

	@Test
	public void soloCalcularMismoPasaAlFormulario() throws Exception {
		assertEquals("recalcular(); if (c.calcular()) x = (c.calcular());", MigracionDePrueba.onchange(
				MigracionDePrueba.migrarOnchange(temporal, "recalcular(); if (calcular()) x = (calcular());")));
	}
}
