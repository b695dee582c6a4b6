/*
 * Deletes every dependency of the page reference found by alias whose source alias and source
 * field match.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

import java.util.Iterator;

public class EliminarDependenciaReferencia extends CorreccionManual {

	public void corregir(WebPage webPage, String alias, String aliasDesde, String campoDesde) {
		Reference reference = ReferenceUtils.get(webPage.getReferences(), alias);
		// Removing through the iterator keeps the loop valid, and with no return every match is
		// removed.
		for ( Iterator<Dependency> dependencies = reference.getDependencies().iterator(); dependencies.hasNext(); ) {
			Dependency dependency = dependencies.next();
			// equals is called on aliasDesde, so a dependency with a null from-alias fails the
			// test instead of throwing.
			if ( aliasDesde.equals(dependency.getFromAlias()) && dependency.getFromField().equals(campoDesde) )
				dependencies.remove();
		}
	}

}
