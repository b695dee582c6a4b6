/*
 * Adds a dependency to a named form element's data source; the dependency compares campo, using
 * comparador, with field campoDesde of the source aliased aliasDesde.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.Dependency;

public class AgregarDependenciaDataSource extends CorreccionManual {

	public void corregir(WebPage webPage, String name,
			String campo, String comparador, String aliasDesde,
			String campoDesde) {
		Dependency dep = new Dependency();
		dep.setField(campo);
		dep.setFromAlias(aliasDesde);
		dep.setFromField(campoDesde);
		dep.setComparator(comparador);
		webPage.findFormElement(name).getDataSource().addDependency(dep);
	}

}
