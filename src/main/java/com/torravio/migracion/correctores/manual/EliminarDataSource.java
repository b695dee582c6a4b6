/*
 * Disables the named element's data source by setting its type to NONE; the data source object
 * itself is kept.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.enums.DataSourceType;
import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;

public class EliminarDataSource extends CorreccionManual {

	public void corregir(WebPage webPage, String name) {
		webPage.findFormElement(name).getDataSource().setType(DataSourceType.NONE);
	}

}
