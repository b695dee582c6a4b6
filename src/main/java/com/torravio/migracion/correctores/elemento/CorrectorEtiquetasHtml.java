/*
 * Decodes HTML entities in label text carried over from the old form, so &aacute; becomes á.
 */
package com.torravio.migracion.correctores.elemento;

import com.TorraVio.xml.Formas.Elemento;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionElemento;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.Label;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Encargado de corregir las etiquetas y texto del label que poseian etiquetas
 * html
 *
 */
public class CorrectorEtiquetasHtml implements CorreccionElemento {

    @Override
    public void corregir(Elemento original, Widget widget, Migrar migrar) {
    	if (widget instanceof Label){
	    	// Only Label widgets are changed; their text is replaced by its decoded form.
	    	widget.setTexto(StringEscapeUtils.unescapeHtml(widget.getTexto()));
    	}
    }
}
