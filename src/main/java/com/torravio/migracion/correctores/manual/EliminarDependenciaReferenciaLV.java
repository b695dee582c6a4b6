/*
 * Deletes every matching dependency from a reference held inside the named element's list of
 * values, rather than from the page's own references.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

import java.util.Iterator;

public class EliminarDependenciaReferenciaLV extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String alias, String aliasDesde, String campoDesde) {
		// The cast requires the assistant to be a ListOfValues; any other assistant throws
		// ClassCastException.
		ListOfValues lv = (ListOfValues) webPage.findFormElement(name).getAssistant();
		Reference reference = ReferenceUtils.get(lv.getReferences(), alias);
		for ( Iterator<Dependency> dependencies = reference.getDependencies().iterator(); dependencies.hasNext(); ) {
			Dependency dependency = dependencies.next();
			// A match needs both the source alias and the source field, and every match is
			// removed.
			if ( aliasDesde.equals(dependency.getFromAlias()) && dependency.getFromField().equals(campoDesde) )
				dependencies.remove();
		}
	}

}
