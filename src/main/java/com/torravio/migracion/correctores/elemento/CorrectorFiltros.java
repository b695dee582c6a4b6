/*
 * Turns criterion fields whose fill value is an SQL filter into dependencies on the page reference
 * named by the field's alias. It then marks the data source as NONE so it no longer acts as a
 * criterion.
 */
package com.torravio.migracion.correctores.elemento;

import com.TorraVio.xml.Formas.Elemento;
import com.torravio.enums.DataSourceType;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionElemento;
import com.torravio.webpages.Widget;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

import java.util.regex.Pattern;

/**
 * Permite corregir los filtros dentro del dependency
 * 
 * 
 */
public class CorrectorFiltros implements CorreccionElemento {

    /**
     * Matches the whole string, ignoring case, for IS NULL, IS NOT NULL, IN (...), NOT IN (...),
     * ANY(...) and ALL(...). Text around these, as in = 5 OR IS NULL, does not match.
     */
    public static final Pattern FILTRO = Pattern.compile("(?i:IS\\s+(NOT\\s+)?NULL|(NOT\\s+)?IN\\s*\\(.*\\)|ANY\\s*\\(.*\\)|ALL\\s*\\(.*\\))");

    /**
     * Convierte los criterios cuyo relleno es un filtro (IS NULL, IN, ANY,
     * ALL) en dependencias de la referencia correspondiente
     * 
     */
    @Override
    public void corregir(Elemento original, Widget widget, Migrar migrar) {
        if (!(widget instanceof FormElement)) {
            return;
        }

        FormElement formElement = (FormElement) widget;
        DataSource dataSource = formElement.getDataSource();

        if (dataSource.getType() != DataSourceType.CRITERION) {
            return;
        }

        if (FILTRO.matcher(formElement.getRelleno().toUpperCase()).matches()) {
            // The reference is found by alias. The new dependency keeps the field and the original
            // fill text as its comparator, so field X with fill in (1,2) becomes a dependency X in
            // (1,2).
            Reference reference = ReferenceUtils.get(widget.getParentWebPage().getReferences(), dataSource.getAlias());

            Dependency dependency = new Dependency();
            dependency.setField(dataSource.getField());
            dependency.setComparator(formElement.getRelleno());
            reference.getDependencies().add(dependency);
            dataSource.setType(DataSourceType.NONE);
        }
    }
}
