/*
 * Changes the data source type of the form element found by name.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.enums.DataSourceType;
import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class CambiarTipoDataSource extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String tipo) {
		// Enum.valueOf needs the exact constant name, case included, or it throws
		// IllegalArgumentException.
		webPage.findFormElement(name).getDataSource().setType(Enum.valueOf(DataSourceType.class, tipo));
	}

}
