package com.torravio.migracion.correctores.js;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.migracion.MigracionDePrueba;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Nombres de campos en el JavaScript de un formulario migrado con un boton sin nombre.
 */
public class CorrectorJSDOMTest {

	@TempDir
	Path temporal;

	@Test
	public void soloLosNombresDeCamposSeVuelvenReferencias() throws Exception {
		// Ni el boton sin nombre ni un nombre que no es de checkbox cambian el codigo.
		assertEquals("var a = [1, 2]; c.$('saldo').value = 1; var saldochx = 2;", MigracionDePrueba.onchange(
				MigracionDePrueba.migrarOnchange(temporal, "var a = [1, 2]; saldo.value = 1; var saldochx = 2;")));
	}
}
