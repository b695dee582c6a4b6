/*
 * Checks that flag becomes c.formulario.vars and globalVars becomes c.vars only where flag is
 * followed by a dot or a bracket. The variable flagOk, which starts with flag, keeps its name in
 * both its declaration and its use.
 */
package com.torravio.migracion.correctores.js;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravio.migracion.MigracionDePrueba;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Objetos flag y globalVars en el JavaScript de un formulario migrado.
 */
public class CorrectorJSGlobalVarsFlagTest {

	@TempDir
	Path temporal;

	@Test
	public void soloFlagSeguidoDePuntoOCorcheteEsElObjeto() throws Exception {
		assertEquals("var flagOk = 1; if (flagOk) c.formulario.vars.x = c.formulario.vars['y'] + c.vars.z;",
				MigracionDePrueba.onchange(MigracionDePrueba.migrarOnchange(temporal,
						"var flagOk = 1; if (flagOk) flag.x = flag['y'] + globalVars.z;")));
	}
}
