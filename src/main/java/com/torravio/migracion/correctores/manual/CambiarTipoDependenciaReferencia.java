/*
 * Changes the type of matching dependencies on the page reference that ReferenceUtils finds by
 * alias.
 */
package com.torravio.migracion.correctores.manual;

import com.torravio.enums.DependencyType;
import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

public class CambiarTipoDependenciaReferencia extends CorreccionManual {

	public void corregir(WebPage webPage, String alias, String aliasDesde, String campoDesde, String tipo) {
		Reference reference = ReferenceUtils.get(webPage.getReferences(), alias);
		// equals is called on aliasDesde, so a dependency with a null from-alias fails the test
		// instead of throwing; the from-field is still dereferenced.
		for ( Dependency dependency : reference.getDependencies() )
			if ( aliasDesde.equals(dependency.getFromAlias()) && dependency.getFromField().equals(campoDesde) )
				dependency.setType(Enum.valueOf(DependencyType.class, tipo));
	}

}
