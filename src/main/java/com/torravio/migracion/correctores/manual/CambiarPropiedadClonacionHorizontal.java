/*
 * Sets a container's horizontal flag, width and height together; the container counts from 1 and
 * is looked up again for each setting.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class CambiarPropiedadClonacionHorizontal extends
		CorreccionManual {

	public void corregir(WebPage webPage, int container,
			boolean horizontal, int ancho, int alto) {
		webPage.get(container - 1).setHorizontal(horizontal);
		webPage.get(container - 1).setW(ancho);
		webPage.get(container - 1).setH(alto);
	}

}
