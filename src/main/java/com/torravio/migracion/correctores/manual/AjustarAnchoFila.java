/*
 * Sets the width of the container numbered container, counting from 1, to ancho.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class AjustarAnchoFila extends CorreccionManual {

	public void corregir(WebPage webPage, int container, int ancho) {
		webPage.get(container - 1).setW(ancho);
	}

}
