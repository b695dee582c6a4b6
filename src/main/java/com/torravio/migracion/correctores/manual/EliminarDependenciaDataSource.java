/*
 * Deletes every dependency of the named element's data source whose source alias and source field
 * both match.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.Dependency;

import java.util.Iterator;

public class EliminarDependenciaDataSource extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String aliasDesde, String campoDesde) {
		for (Iterator<Dependency> dependencies = webPage.findFormElement(name).getDataSource().getDependencies().iterator(); dependencies.hasNext(); ) {
			Dependency dependency = dependencies.next();
			// Unlike the list-of-values field removals there is no return, so all duplicates go;
			// removing through the iterator keeps the loop valid.
			if ( dependency.getFromAlias().equals(aliasDesde) && dependency.getFromField().equals(campoDesde) )
				dependencies.remove();
		}
	}

}
