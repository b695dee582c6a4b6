/*
 * Sets a new type on each dependency of the named element's data source whose source alias and
 * source field both match.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.enums.DependencyType;
import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.Dependency;

public class CambiarTipoDependenciaDataSource extends CorreccionManual {

	public void corregir(WebPage webPage, String name, String aliasDesde, String campoDesde, String tipo) {
		// The loop has no early exit, so every match changes; if nothing matches, the type string
		// is never parsed.
		for ( Dependency dependency : webPage.findFormElement(name).getDataSource().getDependencies() )
			if ( dependency.getFromAlias().equals(aliasDesde) && dependency.getFromField().equals(campoDesde) )
				dependency.setType(Enum.valueOf(DependencyType.class, tipo));
	}

}
