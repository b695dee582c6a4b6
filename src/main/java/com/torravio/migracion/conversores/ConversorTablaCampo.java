/*
 * Rewrites an Origen's code and dependency codes into upper-case TABLA.CAMPO form using
 * Schema.get(). It accepts either dotted names or numeric codes whose last three digits are the
 * field number. Codes that resolve to no table become tipo T with the code kept, the letter
 * ConversorOrigen maps to CONTROL. Dependencies that cannot be resolved, and names of fields that
 * the table does not have, raise ErrorMigracion.
 */
package com.torravio.migracion.conversores;

import com.TorraVio.xml.Formas.Origen;
import com.torravio.migracion.ErrorMigracion;
import com.torravio.schemautils.Field;
import com.torravio.schemautils.Schema;
import com.torravio.schemautils.Table;
import com.torravio.util.Debug;

/**
 * Le doy formato "tabla.campo" a las dependencias que hace un campo origen a elementos de la base. Dados varios
 * formatos de numero de tabla y de numero de campo válidos para las tablas de sistemas viejos, se logra el formato
 * "tabla.campo" de sistemas como el estilo nuevo.
 * 
 */
public class ConversorTablaCampo {

    /**
     * @param bloque el numero del bloque
     * @param origen es el origen del que queremos extraer las dependencias.
     * @param insertable indica si esta definido sobre una tabla insertable.
     * @return el origen con el formato nuevo
     */
    public Origen convertir(final int bloque, final Origen origen, final boolean insertable) {
        final Origen nuevo = new Origen();
        if (!origen.estaVacio()) {

            final Table t = this.leerTabla(origen.getCodigo());
            if (t == null) {
                nuevo.setTipo("T");
                nuevo.setCodigo(origen.getCodigo());
            } else {
                final Field c = this.leerCampo(origen.getCodigo(), t);
                if (c == null)
                    throw new ErrorMigracion("No existe field " + origen.getCodigo());
                nuevo.setTipo(origen.getTipo());
                nuevo.setCodigo(t.getName().toUpperCase() + "." + c.getName().toUpperCase());
            }

            for (int i = 0; i < origen.getNumeroDependencias(); i++) {

                String codigoDependencia = origen.getCodigoDependencia(i);
                final Table td = this.leerTabla(codigoDependencia);

                if ((td == null) || (t == null)) {
                    // Reports whichever side failed: the dependency code when its table is
                    // unknown, otherwise the main code, whose table is null.
                    codigoDependencia = (td == null) ? codigoDependencia : origen.getCodigo();
                    throw new ErrorMigracion(String.format("Este campo no permite dependencias: %s >> %s", origen
                            .toString(), codigoDependencia));
                }

                final Field cd = this.leerCampo(codigoDependencia, td);
                if (cd == null)
                    throw new ErrorMigracion(String.format("No existe field %s >> %s", origen.toString(),
                            codigoDependencia));

                // A dependency is dropped only when it is on the same table and in the same block,
                // and only for insertable sources. The block is compared as given, without
                // resolving -1.
                if (!(insertable && (origen.getBloqueDependencia(i) == bloque) && t.getName().equals(td.getName())))
                    nuevo.addDependencia(td.getName().toUpperCase() + "." + cd.getName().toUpperCase(), origen
                            .getBloqueDependencia(i));
            }
        }

        return nuevo;

    }

    protected Table leerTabla(final String codigo) {
        // Dotted codes look up the part before the first dot by name. One or two digits mean no
        // table. Longer numbers need at least four digits: all but the last three give the table
        // number, so 12005 means table 12, and three digits throw. Any other text gives null.
        if (codigo.indexOf('.') != -1) {
            final String[] partes = codigo.split("\\.");
            return Schema.get().getTables().get(partes[0]);
        } else if (codigo.matches("\\d{1,2}"))
            return null;
        else if (codigo.matches("\\d+")) {
            if (codigo.length() < 4)
                throw new ErrorMigracion("Codigo de origen inválido: " + codigo);

            final Integer tabla = Integer.parseInt(codigo.substring(0, codigo.length() - 3));
            final Table t = Schema.get().findTable(tabla);
            if (t == null) {
                Debug.error("No se pudo convertir la tabla del origen: " + codigo);
                return null;
            }
            return t;
        }
        return null;

    }

    protected Field leerCampo(final String codigo, final Table t) {
        if (codigo.indexOf('.') != -1) {
            // For a code such as CUENTA.A+B, field B is looked up and a new Field named A+B is
            // returned; the schema's own field keeps its name.
            if (codigo.indexOf("+") != -1) {
                Debug.error("Caso especial que no entiendo: " + codigo);
                final String[] partes = codigo.split("\\+");
                final Field campo = t.getFields().get(partes[1]);
                if (campo == null)
                    return null;
                final String[] partesTabla = partes[0].split("\\.");
                final Field field = new Field();
                field.setName(partesTabla[1] + "+" + campo.getName());
                return field;
            }
            final String[] partes = codigo.split("\\.");
            return t.getFields().get(partes[1]);
        } else {
            try {
                // Without a dot, the last three digits are the field number, so 12005 gives field
                // 5. An unknown number yields a new Field carrying only that code; non-numeric
                // text logs an error and returns null.
                final Integer campo = Integer.parseInt(codigo.substring(codigo.length() - 3));
                final Field c = t.findField(campo);
                if (c != null)
                    return c;
                Debug.error("No se pudo convertir el campo del origen: " + codigo);
                final Field f = new Field();
                f.setCode(campo.toString());
                return f;
            } catch (final NumberFormatException e) {
                Debug.error("Datasource no válido: " + codigo, e);
            }
        }

        return null;
    }
}
