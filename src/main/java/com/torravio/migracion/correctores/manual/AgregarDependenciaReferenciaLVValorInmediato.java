/*
 * Adds a dependency with only a field and a comparator, and no source alias or field, to a
 * reference inside the list of values on a named element. This is the same shape convertirLV
 * builds for filter elements.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

public class AgregarDependenciaReferenciaLVValorInmediato extends CorreccionManual {

	public void corregir(WebPage webPage, String name,
			String alias, String campo, String comparador) {
		Dependency dep = new Dependency();
		dep.setField(campo);
		dep.setComparator(comparador);
		ListOfValues lov = (ListOfValues) webPage.findFormElement(name).getAssistant();
		Reference reference = ReferenceUtils.get(lov.getReferences(), alias);
		reference.getDependencies().add(dep);
	}

}
