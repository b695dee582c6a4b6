/*
 * Adds a dependency to the page reference that ReferenceUtils.get finds for alias among the page's
 * references. The dependency compares campo, using comparador, with field campoDesde of the source
 * aliased aliasDesde.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

public class AgregarDependenciaReferencia extends CorreccionManual {

	public void corregir(WebPage webPage, String alias,
			String campo, String comparador, String aliasDesde,
			String campoDesde) {
		Dependency dep = new Dependency();
		dep.setField(campo);
		dep.setFromAlias(aliasDesde);
		dep.setFromField(campoDesde);
		dep.setComparator(comparador);
		Reference reference = ReferenceUtils.get(webPage.getReferences(), alias);
		reference.getDependencies().add(dep);
	}

}
