/*
 * Adds a dependency comparing campo, by comparador, with campoDesde of aliasDesde to a reference
 * inside the list of values on a named element, not to the page's own references. The element's
 * assistant must be a ListOfValues, or the cast fails.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

public class AgregarDependenciaReferenciaLV extends CorreccionManual {

	public void corregir(WebPage webPage, String name,
			String alias, String campo, String comparador, String aliasDesde,
			String campoDesde) {
		Dependency dep = new Dependency();
		dep.setField(campo);
		dep.setFromAlias(aliasDesde);
		dep.setFromField(campoDesde);
		dep.setComparator(comparador);
		ListOfValues lov = (ListOfValues) webPage.findFormElement(name).getAssistant();
		Reference reference = ReferenceUtils.get(lov.getReferences(), alias);
		reference.getDependencies().add(dep);
	}

}
