/*
 * Sustituto de la biblioteca del fabricante (paquete com.torravio.arreglos), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.arreglos;

import com.TorraVio.xml.Formas.Elemento;
import com.TorraVio.xml.Formas.Fila;
import com.TorraVio.xml.Formas.Formulario;
import com.TorraVio.xml.Formas.Origen;

import java.util.Iterator;

/**
 * Arregla en el mismo formulario errores comunes de los formularios antiguos:
 * <ul>
 * <li>El nombre (name) de cada elemento, sin espacios al principio ni al final.</li>
 * <li>Los origenes, sin espacios y en mayusculas: codigo, codigos de las dependencias y tipo
 * ("cuenta.ccuenta (persona.cpersona/1):d" pasa a "CUENTA.CCUENTA(PERSONA.CPERSONA/1):D").</li>
 * <li>El tipoDato, sin espacios y sin coma final ("N," pasa a "N").</li>
 * <li>El clon de cada fila, sin espacios; las filas clonadas (clon S, O, F o T) con ventanaClon o
 * maximoClon menor que 1 pasan a 1.</li>
 * </ul>
 */
public class Main {

	public void arreglar(Formulario formulario) {
		for (Iterator<Elemento> i = formulario.iterator(Elemento.class); i.hasNext();) {
			Elemento elemento = i.next();
			String name = elemento.getAtributo("name");
			if (name != null)
				elemento.setAtributo("name", name.trim());
			String tipoDato = elemento.getAtributo("tipoDato");
			if (tipoDato != null)
				elemento.setAtributo("tipoDato", tipoDato.trim().replaceAll("\\s*,$", ""));
			Origen origen = elemento.getOrigen();
			origen.setString(origen.toString().toUpperCase());
		}
		for (Iterator<Fila> i = formulario.iterator(Fila.class); i.hasNext();) {
			Fila fila = i.next();
			fila.setClon(fila.getClon().trim());
			if (fila.getClon().matches("(?i)[SOFT]")) {
				fila.setVentanaClon(Math.max(1, fila.getVentanaClon()));
				fila.setMaximoClon(Math.max(1, fila.getMaximoClon()));
			}
		}
	}
}
