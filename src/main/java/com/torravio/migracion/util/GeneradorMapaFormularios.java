/*
 * Builds a FormularioLV for each page, holding its title, the label texts of its first element
 * and, if present, the input widths of its second element. Each summary is stored under the page's
 * URI in a synchronized map. guardar serializes the whole map to the file named by the resource.
 */
package com.torravio.migracion.util;

import com.torravio.migracion.data.FormularioLV;
import com.torravio.util.Debug;
import com.torravio.util.Servicios;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.util.IterableWebElement;
import com.torravio.webpages.widgets.Input;
import com.torravio.webpages.widgets.Label;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GeneradorMapaFormularios {
    private Map<String, FormularioLV> formularios = Collections
            .synchronizedMap(new HashMap<String, FormularioLV>());

    public void leerWebPage(WebPage webPage) {
        FormularioLV formularioLV = new FormularioLV();

        formularioLV.setTitulo(webPage.getTitle());
        // The page must have at least one element, since the first one is read without a check.
        for (Label label : IterableWebElement.get(
                webPage.get(0), Label.class)) {
            formularioLV.getEtiquetas().add(label.getTexto());
        }

        if (webPage.size() > 1) {
            for (Input input : IterableWebElement.get(webPage
                    .get(1), Input.class)) {
                formularioLV.getWidths().add(input.getW());
            }
        }

        synchronized (formularios) {
            // A page with a URI already in the map replaces the earlier summary.
            formularios.put(webPage.getURI(), formularioLV);
        }
    }

    public void guardar() {
        String archivo = Servicios.getResource("com/torravio/migracion/formularios.hashmap");
        System.out.println("Escribiendo archivo " + archivo + "...");
        try {
            ObjectOutputStream oos = new ObjectOutputStream(
                    new FileOutputStream(archivo));
            synchronized (formularios) {
                // Holding the map's lock during serialization keeps concurrent leerWebPage calls
                // from changing it mid-write.
                oos.writeObject(formularios);
            }
            oos.close();
            System.out.println("File de formularios LV escrito...");
        } catch (Exception t) {
            // Failures are only logged, so the caller is not told when the file was not written.
            Debug.error(t);
        }
    }
}
