/*
 * Runs a fixed chain of JavaScript rewriters over a migrated widget's code: every event handler of
 * an input, the URL of an old button, and the URL of a plain label. Each piece passes through all
 * rewriters in list order, and each rewriter sees the previous result. URLs are then appended to
 * the onclick event. The list-of-values rewriter also has its own field because the current widget
 * must be set on it first.
 */
package com.torravio.migracion.correctores.elemento;

import com.TorraVio.xml.Formas.Boton;
import com.TorraVio.xml.Formas.Elemento;
import com.TorraVio.xml.Formas.Etiqueta;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionElemento;
import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.migracion.correctores.js.CorrectorJSBorrarCampos;
import com.torravio.migracion.correctores.js.CorrectorJSCalcular;
import com.torravio.migracion.correctores.js.CorrectorJSDOM;
import com.torravio.migracion.correctores.js.CorrectorJSFormato;
import com.torravio.migracion.correctores.js.CorrectorJSFuncionesVarias;
import com.torravio.migracion.correctores.js.CorrectorJSGlobalVarsFlag;
import com.torravio.migracion.correctores.js.CorrectorJSInicial;
import com.torravio.migracion.correctores.js.CorrectorJSKeyCode;
import com.torravio.migracion.correctores.js.CorrectorJSListaValores;
import com.torravio.migracion.correctores.js.CorrectorJSNewFunction;
import com.torravio.migracion.correctores.js.CorrectorJSOpener;
import com.torravio.migracion.correctores.js.CorrectorJSRegistro;
import com.torravio.propiedades.PropiedadJavascript;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.Button;
import com.torravio.webpages.widgets.Input;
import com.torravio.webpages.widgets.Label;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Encargado de corregir todo el codigo javascript a modo de poder utilizarlo en
 * la aplicacion Web
 * 
 *
 */
public class CorrectorJSElemento implements CorreccionElemento {

    /**
     * Order matters: each corrector receives the output of the one before it, and the
     * list-of-values corrector runs last.
     */
    private List<CorreccionJS> correcciones = new LinkedList<CorreccionJS>();

    /**
     * This is the same instance as the last list entry. It is shared by all widgets of the page,
     * so setWidget must be called before each widget is corrected.
     */
    private final CorrectorJSListaValores correctorLV;

    /**
     * Crea una instancia de corrector de JS
     * 
     * @param webPage
     *            Pagina de origen
     */
    public CorrectorJSElemento(WebPage webPage) {
        correctorLV = new CorrectorJSListaValores(webPage);

        correcciones.add(new CorrectorJSInicial(webPage));
        correcciones.add(new CorrectorJSRegistro(webPage));
        correcciones.add(new CorrectorJSNewFunction(webPage));
        correcciones.add(new CorrectorJSOpener(webPage));
        correcciones.add(new CorrectorJSCalcular(webPage));
        correcciones.add(new CorrectorJSFormato(webPage));
        correcciones.add(new CorrectorJSDOM(webPage));
        correcciones.add(new CorrectorJSFuncionesVarias(webPage));
        correcciones.add(new CorrectorJSBorrarCampos(webPage));
        correcciones.add(new CorrectorJSGlobalVarsFlag(webPage));
        correcciones.add(new CorrectorJSKeyCode(webPage));
        correcciones.add(correctorLV);
    }

    @Override
    public void corregir(Elemento original, Widget widget, Migrar migrar) {

        if (widget instanceof Input) {
            Input input = (Input) widget;
            PropiedadJavascript propiedadJavaScript = input.getPropiedadJavaScript();
            Map<String, String> eventos = propiedadJavaScript.getEventos();
            correctorLV.setWidget(input);

            // The outer loop runs over correctors and the inner loop over events, so each event
            // handler goes through the whole chain in order.
            for (CorreccionJS correccion : correcciones) {
                for (Map.Entry<String, String> evento : eventos.entrySet()) {
                    propiedadJavaScript.getEventos().put(evento.getKey(), correccion.corregirJS(evento.getValue()));
                }
            }

            if (input instanceof Button) {
                // A Button's original must be a Boton. Its trimmed URL, if not blank, is corrected
                // through the same chain and appended to onclick.
                Boton botonOriginal = (Boton) original;
                String url = botonOriginal.getUrl().trim();
                if (StringUtils.isNotBlank(url)) {
                    for (CorreccionJS correccion : correcciones) {
                        url = correccion.corregirJS(url);
                    }
                    propiedadJavaScript.extenderEvento("onclick", url);
                }

            }

        } else if (widget.getClass().equals(Label.class)) {
            // This is an exact class check, so Label subclasses are excluded. The original must be
            // an Etiqueta, and only a non-blank URL is corrected.
            Label label = (Label) widget;
            Etiqueta etiquetaOriginal = (Etiqueta) original;

            String url = etiquetaOriginal.getUrl();

            if (StringUtils.isNotBlank(url)) {
                PropiedadJavascript propiedadJavaScript = label.getPropiedadJavaScript();
                // The widget is set on the list-of-values corrector only here, when there is a URL
                // to correct.
                correctorLV.setWidget(label);
                for (CorreccionJS correccion : correcciones) {
                    url = correccion.corregirJS(url);
                }
                propiedadJavaScript.extenderEvento("onclick", url);
            }
        }
    }
}
