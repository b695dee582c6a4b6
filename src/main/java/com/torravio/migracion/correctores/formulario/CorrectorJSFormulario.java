/*
 * Runs a fixed chain of JavaScript corrections over the page's calculation script and its initial
 * script. It then reformats each script and stores it back on the page. The chain is built once in
 * the constructor, and its order matters because each correction receives the text produced by the
 * ones before it.
 */
package com.torravio.migracion.correctores.formulario;

import com.torravio.js.JavascriptFormater;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.migracion.correctores.js.CorrectorJSBorrarCampos;
import com.torravio.migracion.correctores.js.CorrectorJSCalcular;
import com.torravio.migracion.correctores.js.CorrectorJSDOM;
import com.torravio.migracion.correctores.js.CorrectorJSFormato;
import com.torravio.migracion.correctores.js.CorrectorJSFuncionesVarias;
import com.torravio.migracion.correctores.js.CorrectorJSGlobalVarsFlag;
import com.torravio.migracion.correctores.js.CorrectorJSInicial;
import com.torravio.migracion.correctores.js.CorrectorJSNewFunction;
import com.torravio.migracion.correctores.js.CorrectorJSOpener;
import com.torravio.migracion.correctores.js.CorrectorJSRegistro;
import com.torravio.webpages.WebPage;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>Lista de correcciones al codigo JS del formulario.</p>
 *
 */
public class CorrectorJSFormulario implements CorreccionFormulario {

    private List<CorreccionJS> correcciones = new LinkedList<CorreccionJS>();

    /**
     * Every correction receives the constructor's page, so one instance belongs to that page. The
     * pagina passed to corregir is used only to read and write the two script texts.
     */
    public CorrectorJSFormulario(WebPage pagina) {
        this.correcciones.add(new CorrectorJSInicial(pagina));
        this.correcciones.add(new CorrectorJSRegistro(pagina));
        this.correcciones.add(new CorrectorJSNewFunction(pagina));
        this.correcciones.add(new CorrectorJSOpener(pagina));
        this.correcciones.add(new CorrectorJSCalcular(pagina));
        this.correcciones.add(new CorrectorJSFormato(pagina));
        this.correcciones.add(new CorrectorJSDOM(pagina));
        this.correcciones.add(new CorrectorJSFuncionesVarias(pagina));
        this.correcciones.add(new CorrectorJSBorrarCampos(pagina));
        this.correcciones.add(new CorrectorJSGlobalVarsFlag(pagina));
    }

    @Override
    public void corregir(WebPage pagina, Migrar migracion) {
        // Both scripts are trimmed before any correction sees them.
        String funcionesCalculo = pagina.getCalculos().trim();
        String funcionesIniciales = pagina.getInitialJS().trim();
        // Each correction handles both strings before the next one runs. The last correction in
        // the list therefore sees the output of all earlier ones.
        for (CorreccionJS correccion : correcciones) {
            funcionesCalculo = correccion.corregirJS(funcionesCalculo);
            funcionesIniciales = correccion.corregirJS(funcionesIniciales);
        }
        // Formatting runs once per script, only after every correction has been applied.
        funcionesCalculo = new JavascriptFormater(funcionesCalculo,
                false, false).formatear();
        pagina.setCalculos(funcionesCalculo);
        funcionesIniciales = new JavascriptFormater(funcionesIniciales,
                false, false).formatear();
        pagina.setInitialJS(funcionesIniciales);

    }
}
