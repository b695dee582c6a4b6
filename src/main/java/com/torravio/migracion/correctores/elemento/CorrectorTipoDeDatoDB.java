/*
 * Copies the database column length onto plain Input widgets, looking up the table and field of
 * the widget's data source in the schema.
 */
package com.torravio.migracion.correctores.elemento;

import com.TorraVio.xml.Formas.Elemento;
import com.torravio.enums.DataSourceType;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionElemento;
import com.torravio.schemautils.Schema;
import com.torravio.webpages.Widget;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.util.ReferenceUtils;
import com.torravio.webpages.widgets.Input;

/**
 * Corrige la longitud de cada campo segun su definicion en la base de datos
 * 
 * Ejecutar despues de todas las conversiones DataSource
 * 
 *
 */
public class CorrectorTipoDeDatoDB implements CorreccionElemento {

    @Override
    public void corregir(Elemento original, Widget widget, Migrar migrar) {

        // This is an exact class match, so subclasses of Input are skipped; empty, CONTROL and
        // ORDER data sources are skipped next.
        if (!widget.getClass().equals(Input.class)) {
            return;
        }

        Input input = (Input) widget;
        DataSource dataSource = input.getDataSource();

        if (dataSource.estaVacio() || dataSource.getType() == DataSourceType.CONTROL || dataSource.getType() == DataSourceType.ORDER) {
            return;
        }

        String tabla;

        // Description data sources name the table directly in the alias. Others resolve the alias
        // to a page reference and take its table.
        if (dataSource.esDescripcion()) {
            tabla = dataSource.getAlias();
        } else {
            tabla = ReferenceUtils.get(widget.getParentWebPage().getReferences(), dataSource.getAlias()).getTable();

        }

        String campo = dataSource.getField();
        // The table and the field must exist in the schema, because both lookups are used without
        // checks.
        input.setLongitud(Schema.get().getTables().get(tabla).getFields().get(campo).getLength());
    }
}
