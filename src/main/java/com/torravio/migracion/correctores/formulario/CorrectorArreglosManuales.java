/*
 * Loads manual corrections from text lines and applies them to a page. The constructor reads each
 * line as CSV: the first field is a class name, instantiated through its no-argument constructor,
 * and the remaining fields become its parameters. Directive lines mark the corrections that follow
 * as styles-only, non-styles-only or unconditional. corregir runs the loaded corrections in line
 * order, skipping those whose condition differs from the migration's styles setting.
 */
package com.torravio.migracion.correctores.formulario;

import au.com.bytecode.opencsv.CSVParser;

import com.torravio.migracion.ErrorMigracion;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.migracion.correctores.CorreccionManual;
import com.torravio.util.Pair;
import com.torravio.webpages.WebPage;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class CorrectorArreglosManuales implements CorreccionFormulario {

    private Collection<Pair<CorreccionManual, String[]>> correcciones = new LinkedList<>();
    /**
     * These patterns are used with matches, so a directive must fill the whole line, for example
     * "# else if !estilos:". The else form simply switches the flag.
     */
    private Pattern ifestilos = Pattern.compile("#\\s*(else\\s+)?if\\s+estilos\\s*:\\s*");
    private Pattern ifnotestilos = Pattern.compile("#\\s*(else\\s+)?if\\s+!\\s*estilos\\s*:\\s*");
    private Pattern endif = Pattern.compile("#\\s*endif\\s*");

    public CorrectorArreglosManuales(List<String> arreglosManuales) {
        Boolean estilos = null;
        for (String arregloManual : arreglosManuales) {

            if (StringUtils.isBlank(arregloManual))
                continue;

            if (ifestilos.matcher(arregloManual).matches()) {
                estilos = true;
            } else if (ifnotestilos.matcher(arregloManual).matches()) {
                estilos = false;
            } else if (endif.matcher(arregloManual).matches()) {
                estilos = null;
            }

            // Every line starting with #, directive or not, is skipped after the flag update.
            if (arregloManual.startsWith("#")) {
                continue;
            }

            try {
                String[] partes = new CSVParser().parseLine(arregloManual);

                for (int i = 0; i < partes.length; ++i)
                    partes[i] = partes[i].trim();

                String className = partes[0];

                // A line holding only a class name yields an empty parameter array.
                String[] parametros = new String[partes.length - 1];
                System.arraycopy(partes, 1, parametros, 0, partes.length - 1);

                CorreccionManual correccion = (CorreccionManual) Class.forName(className).getConstructor().newInstance();
                correccion.setEstilos(estilos);
                correcciones.add(new Pair<>(correccion, parametros));
            } catch (Exception e) {
                // Any failure in parsing, class lookup, cast or instantiation stops loading and
                // reports the offending line.
                throw new ErrorMigracion("Error corriendo la migración " + arregloManual , e);
            }
        }
    }

    @Override
    public void corregir(WebPage webPage, Migrar migrar) {
        for (Pair<CorreccionManual, String[]> par : correcciones) {

            // XOR is true when the flag and the setting differ. A flag of true with styles off
            // skips the correction; a null flag always runs.
            if (par.getFirst().getEstilos() != null && par.getFirst().getEstilos() ^ migrar.getEstilos())
                continue;

            try {
                par.getFirst().aplicar(webPage, par.getSecond());
            } catch (Exception e) {
                throw new ErrorMigracion(e);
            }
        }
    }
}
