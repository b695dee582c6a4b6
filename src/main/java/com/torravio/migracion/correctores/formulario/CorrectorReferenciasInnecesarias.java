/*
 * Cleans the page's data references and dependencies against the schema. The steps run in a fixed
 * order. First, every dependency with a source alias is checked to point at an existing table and
 * field. Next, record and criterion fields are rebound to a child-table alias where the schema
 * lists one. Aliases are then counted, so the counts reflect the new bindings. Single-use
 * DESCRIPCION fields are turned into descriptions, which lowers their counts. Last, references
 * left with zero uses are removed, together with dependencies that point at them.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.enums.DataSourceType;
import com.torravio.enums.DependencyType;
import com.torravio.migracion.ErrorMigracion;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.schemautils.Field;
import com.torravio.schemautils.Schema;
import com.torravio.schemautils.Table;
import com.torravio.util.Debug;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.IterableWebElement;
import com.torravio.webpages.util.ReferenceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Limpia las dependencias y referencias innecesarias en el formulario.</p>
 *
 */
public class CorrectorReferenciasInnecesarias implements CorreccionFormulario {

    /**
     * Appended to a table name to find its companion table: "CLIENTE" gives "CLIENTEID". Fields
     * are searched in both tables.
     */
    private static final String ID = "ID";
    /**
     * Used as a regular expression in String.matches, so only a field named exactly DESCRIPCION
     * matches.
     */
    private static final String DESCRIPCION = "DESCRIPCION";

    @Override
    public void corregir(WebPage pagina, Migrar migracion) {
        // One lookup built over the page's references serves every step. Aliases that were changed
        // later still resolve through it.
        ReferenceUtils referenceUtils = new ReferenceUtils(pagina.getReferences());
        Schema schema = Schema.get();
        moverDependencias(pagina, referenceUtils, schema);
        reordenarCampos(pagina, referenceUtils, schema);
        Map<String, Integer> apariciones = getUsos(pagina);
        encontrarDescripciones(pagina, referenceUtils, apariciones);
        limpiarDependencias(pagina, apariciones);
    }

    private int getBloque(Reference reference) {
        return Integer.parseInt(reference.getAlias().replaceAll("[^\\d]", ""));
    }

    /**
     * Modifies nothing. For each dependency with a source alias, it requires the source
     * reference's table to exist. It also requires the source field to exist in that table or in
     * its ID companion. The first failure throws ErrorMigracion and stops the whole correction.
     */
    private void moverDependencias(WebPage pagina, ReferenceUtils referenceUtils,
            Schema schema) throws ErrorMigracion {
        for (Reference reference : pagina.getReferences()) {
            for (Iterator<Dependency> dependencies = reference.getDependencies().iterator(); dependencies.hasNext();) {
                Dependency dependency = dependencies.next();
                // A dependency on a fixed value (a filter from CorrectorFiltros) has no source.
                if (dependency.getFromAlias() == null) {
                    continue;
                }
                Reference fromReference = referenceUtils.get(dependency.getFromAlias());
                String nombreTabla = fromReference.getTable();
                Table tabla = schema.getTables().get(nombreTabla);
                Table tablaID = schema.getTables().get(nombreTabla + ID);
                if (tabla == null) {
                    throw new ErrorMigracion("No existe tabla " + nombreTabla);
                }
                Field campo = tabla.getFields().get(dependency.getFromField());
                // The companion table is searched only when the main table lacks the field.
                if (campo == null && tablaID != null) {
                    campo = tablaID.getFields().get(dependency.getFromField());
                }
                if (campo == null) {
                    throw new ErrorMigracion("No existe field " + tabla.getName() + "." + dependency.getFromField());
                }
            }
        }
    }

    /**
     * Only record or criterion sources are rebound, and sources already marked as descriptions are
     * skipped.
     */
    private void reordenarCampos(WebPage pagina, ReferenceUtils referenceUtils,
            Schema schema) throws ErrorMigracion {
        for (FormElement formElement : IterableWebElement.get(pagina, FormElement.class)) {
            DataSource dataSource = formElement.getDataSource();
            if (dataSource.esRegistro() || dataSource.esCriterio()) {
                if (!dataSource.esDescripcion()) {
                    cambiarAliasATablaHija(pagina, dataSource, referenceUtils, schema);
                }
            }
        }
    }

    /**
     * Moves a data source to the alias of an immediate-dependency source whose table is a child
     * table of the bound field. Descriptions that pointed at the old alias and field are updated
     * to follow it. The method then repeats from the new alias, so a chain of child tables is
     * followed, and it stops once a pass leaves the alias unchanged.
     */
    private void cambiarAliasATablaHija(WebPage pagina, DataSource dataSource,
            ReferenceUtils referenceUtils, Schema schema)
            throws ErrorMigracion {
        Reference reference = referenceUtils.get(dataSource.getAlias());
        Table tabla = schema.getTables().get(reference.getTable());
        Table tablaID = schema.getTables().get(reference.getTable() + ID);
        if (tabla == null) {
            throw new ErrorMigracion("No existe tabla " + reference.getTable());
        }
        Field campo = tabla.getFields().get(dataSource.getField());
        Field campoID = null;
        if (tablaID != null) {
            campoID = tablaID.getFields().get(dataSource.getField());
        }
        if (campo == null && campoID == null) {
            throw new ErrorMigracion("No existe field " + tabla.getName() + "." + dataSource.getField());
        }
        // Each lookup stands in for a missing one. If the field exists only in CLIENTEID, campo
        // takes that field, and the child-table tests below read the same field twice.
        if (campoID == null) {
            campoID = campo;
        } else if (campo == null) {
            campo = campoID;
        }
        for (Dependency dependency : reference.getDependencies()) {
            if (dependency.getType() != DependencyType.IMMEDIATE) {
                continue;
            }
            Reference referenciaDesde = referenceUtils.get(dependency.getFromAlias());
            String tablaDesde = referenciaDesde.getTable();
            // Both the field and its companion are tested, each against the source table and its
            // ID companion. When several dependencies match, the last one wins, because the alias
            // is overwritten each time.
            if (campo.getChildTables().contains(tablaDesde)
                    || campoID.getChildTables().contains(tablaDesde)
                    || campo.getChildTables().contains(tablaDesde + ID)
                    || campoID.getChildTables().contains(tablaDesde + ID)) {
                dataSource.setAlias(referenciaDesde.getAlias());
            }
        }
        // Compared with the alias the reference had on entry, which is unchanged in this call even
        // though the data source's alias may have moved.
        if (!dataSource.getAlias().equals(reference.getAlias())) {
            for (FormElement formElement : IterableWebElement.get(pagina, FormElement.class)) {
                DataSource dataSourceDescripcion = formElement.getDataSource();
                if (!dataSourceDescripcion.esDescripcion()) {
                    continue;
                }
                for (Dependency dependency : dataSourceDescripcion.getDependencies()) {
                    if (dependency.getFromAlias().equals(reference.getAlias())
                            && dependency.getFromField().equals(dataSource.getField())) {
                        dependency.setFromAlias(dataSource.getAlias());
                    }
                }
            }
            // This recursive call starts from the new alias, found through the shared lookup.
            cambiarAliasATablaHija(pagina, dataSource, referenceUtils, schema);
        }
    }

    /**
     * Maps each reference alias to the number of form elements bound to it. Aliases without a
     * reference are not counted. Example: references A and B with three elements on A give {A=3,
     * B=0}.
     */
    private Map<String, Integer> getUsos(WebPage pagina) {
        Map<String, Integer> apariciones = new HashMap<String, Integer>();
        for (Reference reference : pagina.getReferences()) {
            apariciones.put(reference.getAlias(), 0);
        }
        for (FormElement formElement : IterableWebElement.get(pagina, FormElement.class)) {
            DataSource dataSource = formElement.getDataSource();
            String nombre = dataSource.getAlias();
            if (apariciones.containsKey(nombre)) {
                apariciones.put(nombre, apariciones.get(nombre) + 1);
            }
        }
        return apariciones;
    }

    private void encontrarDescripciones(WebPage pagina, ReferenceUtils referenceUtils,
            Map<String, Integer> apariciones) {
        for (FormElement formElement : IterableWebElement.get(pagina, FormElement.class)) {
            DataSource dataSource = formElement.getDataSource();
            // Only RECORD sources whose alias has at most one user are considered, so a shared
            // reference keeps its record binding.
            if (dataSource.getType() != DataSourceType.RECORD
                    || apariciones.get(dataSource.getAlias()) > 1) {
                continue;
            }
            // campo de descripción encontrado
            if (dataSource.getField().matches(DESCRIPCION)) {
                Reference reference = referenceUtils.get(dataSource.getAlias());
                // The alias becomes the table name, and the reference's dependencies move to the
                // source and are removed from the reference, which this element no longer uses.
                apariciones.put(dataSource.getAlias(), apariciones.get(dataSource.getAlias()) - 1);
                dataSource.setAlias(reference.getTable());
                dataSource.setType(DataSourceType.DESCRIPTION);
                dataSource.getDependencies().addAll(reference.getDependencies());
                reference.getDependencies().clear();
            }
        }
    }

    /**
     * Removes each reference whose count is zero. It also removes every dependency in the
     * remaining references whose source is the removed alias, logging a warning for each. The
     * reference is taken out before the inner scan, so its own dependencies are not scanned.
     */
    private void limpiarDependencias(WebPage pagina, Map<String, Integer> apariciones) {
        for (Iterator<Reference> references = pagina.getReferences().iterator(); references.hasNext();) {
            Reference reference = references.next();
            if (apariciones.get(reference.getAlias()) != 0) {
                continue;
            }
            references.remove();
            // borrar cualquier dependencia que tenga esa referencia de origen
            for (Reference otraReference : pagina.getReferences()) {
                for (Iterator<Dependency> dependencies = otraReference.getDependencies().iterator(); dependencies.hasNext();) {
                    Dependency dependency = dependencies.next();
                    // The call is made on the alias, so a dependency with a null source alias
                    // never matches and is kept.
                    if (reference.getAlias().equals(dependency.getFromAlias())) {
                        dependencies.remove();
                        Debug.warn("Dependencia a " + reference.getAlias()
                                + " y no existen campos con" + " esa referencia.");
                    }
                }
            }
        }
    }

    private void moverDependency(ReferenceUtils referenceUtils,
            Reference reference, Dependency dependency,
            Reference fromReference) {
        String aux = dependency.getField();
        dependency.setField(dependency.getFromField());
        dependency.setFromField(aux);
        dependency.setFromAlias(reference.getAlias());
        fromReference.getDependencies().add(dependency);
    }
}
