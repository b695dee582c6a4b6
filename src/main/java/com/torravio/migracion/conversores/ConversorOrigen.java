/*
 * Turns one Origen, a field source with its dependencies, into a DataSource for a WebPage and
 * records table aliases through referenceUtils, which is built from the page's references.
 * convertir sets the type from the tipo letter and splits the code into table and field. It then
 * drops dependencies on the same table and block, decides whether the field becomes a description,
 * sets alias and field, and finally converts each remaining dependency. setAliasField must run
 * before convertirDependencies, because the latter looks up the reference by the alias just
 * assigned.
 */
package com.torravio.migracion.conversores;

import com.TorraVio.xml.Formas.Origen;
import com.torravio.enums.DataSourceType;
import com.torravio.enums.DependencyType;
import com.torravio.migracion.ErrorMigracion;
import com.torravio.schemautils.Field;
import com.torravio.schemautils.Schema;
import com.torravio.schemautils.Table;
import com.torravio.util.Debug;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Convierte las dependencias de un campo origen al formato del viewer
 */
public class ConversorOrigen {
    private final ReferenceUtils referenceUtils;
    /**
     * Regex alternation matched against upper-case field names; fields with these names are
     * skipped when guessing a dependency field.
     */
    private static final String PK_IGNORE = "FHASTA|VERSIONCONTROL|CIDIOMA";

    public ConversorOrigen(final WebPage nuevo) {
        this.referenceUtils = new ReferenceUtils(nuevo.getReferences());
    }

    public Map<String, Reference> getReferencias() {
        return null;
    }

    public DataSource convertir(final Origen origen, final int bloque, final boolean insertable) {
        final DataSource nuevo = new DataSource();
        // An empty origen yields a fresh DataSource with nothing set and no reference registered.
        if (origen.estaVacio())
            return nuevo;

        this.convertirDataSourceType(origen, nuevo);
        // For CUENTA.SALDO, t is CUENTA and c is SALDO. For a code without a dot, t is null, c is
        // the whole code, and both calls force the type to CONTROL, overriding the tipo letter.
        final String t = this.getTabla(origen.getCodigo(), nuevo);
        // A report field loses its R_ prefix (see convertirDataSourceType).
        final String c = this.getCampo(origen.getCodigo(), nuevo).replaceFirst("^R_", "");

        // The field is only a description candidate when it is not insertable and esRegistro
        // holds; any dependency in another block cancels this below.
        boolean descripcion = (!insertable) && (nuevo.esRegistro());

        // Must run before the loop. It removes same-table dependencies and replaces block -1 with
        // the current block, so the block test below sees resolved values.
        this.limpiarDependencias(origen, bloque, t);

        final Set<String> tablas = new HashSet<String>();
        for (final Origen.Dependencia dep : origen.getDependenciasC()) {
            if (dep.getBloque() != bloque)
                descripcion = false;
            tablas.add(this.getTabla(dep.getCodigo(), null));
        }

        // campo de descripcion desde otra tabla
        if (!tablas.isEmpty() && descripcion)
            nuevo.setType(DataSourceType.DESCRIPTION);

        // preparar
        this.setAliasField(nuevo, bloque, t, c, origen.getCodigo());
        this.convertirDependencies(origen, nuevo, bloque, t);

        return nuevo;
    }

    /**
     * Devuelve el nombre de la tabla o se encarga de indicar el tipo si el codigo indica un CONTROL
     */
    private String getTabla(final String codigo, final DataSource datasource) {
        // The table is the text before the first dot. A name ending in ID loses that suffix only
        // if the shorter name is a schema table: CUENTAID.X becomes CUENTA when CUENTA exists,
        // otherwise CUENTAID is kept with a warning.
        if (codigo.indexOf('.') != -1) {
            String t = codigo.split("\\.")[0];
            if ((t != null) && t.endsWith("ID")) {
                // reparar tablas que terminan con un ID extra?
                final String t1 = t.replaceAll("ID$", "");
                if (Schema.get().getTables().get(t1) == null)
                    Debug.warn("Table " + t1 + " no existe, usando " + t);
                else
                    t = t1;
            }
            return t;
        }

        if (datasource != null)
            datasource.setType(DataSourceType.CONTROL);
        return null;
    }

    private String getCampo(final String codigo, final DataSource datasource) {
        // Returns the second dot-separated part, so A.B.C gives B. CUENTA. splits into one part
        // because trailing empty strings are dropped, so it returns the whole code and marks
        // CONTROL.
        if ((codigo.indexOf('.') != -1) && (codigo.split("\\.").length > 1))
            return codigo.split("\\.")[1];

        if (datasource != null)
            datasource.setType(DataSourceType.CONTROL);
        return codigo;
    }

    private void convertirDataSourceType(final Origen origen, final DataSource nuevo) {
        // A code whose field starts with R_ marks a report; convertir drops the prefix, so
        // CUENTA.R_SALDO gives field SALDO. Otherwise the tipo letter C, O, D, X or T picks the
        // type, and any other letter leaves it unchanged.
        if (this.getCampo(origen.getCodigo(), null).startsWith("R_")) {
            nuevo.setType(DataSourceType.REPORT);
        } else if (origen.getTipo().equals("C"))
            nuevo.setType(DataSourceType.CRITERION);
        else if (origen.getTipo().equals("O"))
            nuevo.setType(DataSourceType.ORDER);
        else if (origen.getTipo().equals("D"))
            nuevo.setType(DataSourceType.RECORD);
        else if (origen.getTipo().equals("X"))
            nuevo.setType(DataSourceType.DESCRIPTION);
        else if (origen.getTipo().equals("T"))
            nuevo.setType(DataSourceType.CONTROL);
    }

    private void limpiarDependencias(final Origen origen, final int bloque, final String t) {
        // pre validar dependencias para remover dependencias innecesarias
        for (final Iterator<Origen.Dependencia> iterator = origen.getDependenciasC().iterator(); iterator.hasNext();) {
            final Origen.Dependencia dep = iterator.next();
            final String td = this.getTabla(dep.getCodigo(), null);
            // Block -1 means the origen's own block. With bloque 2 and t CUENTA, CUENTA.X in block
            // -1 is removed, while CUENTA.X in block 3 is kept and set to block 3.
            final int bloqueDep = dep.getBloque() == -1 ? bloque : dep.getBloque();
            if ((bloqueDep == bloque) && td.equalsIgnoreCase(t))
                iterator.remove();
            else
                // Copiar dependencias a una tabla en otro bloque
                dep.setBloque(bloqueDep);
        }
    }

    private void setAliasField(final DataSource datasource, final int bloque, final String tabla, final String campo,
            final String codigo) {
        // preparar
        if (datasource.getType() == DataSourceType.DESCRIPTION) {
            datasource.setAlias(tabla.toUpperCase());
            datasource.setField(campo.toUpperCase());
        } else if (tabla != null) {
            datasource.setAlias(tabla.toLowerCase() + bloque);
            datasource.setField(campo.toUpperCase());
        } else {
            datasource.setType(DataSourceType.CONTROL);
            datasource.setAlias("");
            datasource.setField(codigo);
        }

        // Only non-description fields with a table register their alias, which
        // convertirDependencies then looks up.
        if ((tabla != null) && !datasource.getAlias().equals("")
                && (datasource.getType() != DataSourceType.DESCRIPTION))
            this.referenceUtils.putReference(datasource.getAlias(), tabla.toUpperCase());
    }

    private void convertirDependencies(final Origen origen, final DataSource nuevo, final int bloque, final String t) {
        final Reference reference = this.referenceUtils.get(nuevo.getAlias());
        final Set<Dependency> dependencies = (reference != null) ? reference.getDependencies() : null;
        final Table table = Schema.get().getTables().get(t);

        for (final Origen.Dependencia dep : origen.getDependenciasC()) {
            final String td = this.getTabla(dep.getCodigo(), null);
            String cd = this.getCampo(dep.getCodigo(), null);

            // Maps the dependency field to a column of the main table by prefix. If none matches,
            // the dependency table's fields, except PK_IGNORE ones, are tried in map order; the
            // first that matches replaces cd.
            String c = this.realField(table, cd);
            if (c == null) {
                Debug.warn("Dependencia hecha a un campo incorrecto, intentando adivinar");

                // no es el campo directo?
                final Table tableFrom = Schema.get().getTables().get(td);
                for (final Field field : tableFrom.getFields().values()) {
                    if (field.getName().toUpperCase().matches(PK_IGNORE))
                        continue;

                    c = this.realField(table, field.getName());
                    if (c != null) {
                        cd = field.getName();
                        break;
                    }
                }
            }

            // validar que la dependencia conteste
            if (c == null)
                throw new ErrorMigracion("No se encontró la dependencia de la lista de valores: " + origen.toString()
                        + " -> " + dep.getCodigo());

            // preparar dependencia
            final Dependency dependency = new Dependency();
            // The main table's column is compared with LIKE to the dependency field, read through
            // its table-and-block alias such as cuenta3, which is also registered as a reference.
            dependency.setField(c);
            dependency.setComparator("LIKE");
            dependency.setFromField(cd.toUpperCase());
            dependency.setFromAlias(td.toLowerCase() + dep.getBloque());
            this.referenceUtils.putReference(dependency.getFromAlias(), td);

            // campo de descripcion desde otra tabla
            if (nuevo.getType() == DataSourceType.DESCRIPTION) {
                // Description fields keep their dependencies on the DataSource itself instead of
                // on the reference.
                nuevo.addDependency(dependency);
                continue;
            }

            // criterio?
            if (dep.getBloque() != bloque)
                dependency.setType(DependencyType.CRITERION);

            // Other dependencies go into the reference's dependency set and are typed CRITERION
            // when they come from another block.
            dependencies.add(dependency);
        }
    }

    /**
     * Returns the first column name, in keySet order, that is a prefix of cd. With columns CCUENTA
     * and CPERSONA, CCUENTAX gives CCUENTA; if no column is a prefix, it returns null.
     */
    private String realField(final Table table, final String cd) {
        for (final String fieldName : table.getFields().keySet())
            if (cd.startsWith(fieldName))
                return fieldName;
        return null;
    }
}
