/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Parser), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Parser;

import com.TorraVio.xml.Formas.Formulario;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Lee un archivo de formulario antiguo. Usa el lector StAX del JDK (y no DOM) porque conserva el
 * orden de los atributos del documento, que toXml vuelve a escribir, y da la linea de cada error.
 * No lee DTD ni entidades externas.
 */
public class ParserFormulario {

	private ParserFormulario() {
	}

	/**
	 * @throws ExcepcionParser si el XML esta mal formado o no sigue el formato (etiqueta
	 *             desconocida, numero u origen invalido...), con el archivo, la linea y el motivo.
	 */
	public static Formulario parse(String archivo) throws ExcepcionParser, IOException {
		XMLInputFactory fabrica = XMLInputFactory.newFactory();
		fabrica.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		fabrica.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try (InputStream entrada = new FileInputStream(archivo)) {
			XMLStreamReader r = fabrica.createXMLStreamReader(entrada);
			try {
				while (r.next() != XMLStreamConstants.START_ELEMENT) {
					// prologo: declaracion, comentarios, DOCTYPE
				}
				if (!r.getLocalName().equals("formulario"))
					throw new IllegalArgumentException("la raiz es <" + r.getLocalName() + ">, no <formulario>");
				Formulario formulario = new Formulario(r);
				while (r.hasNext())
					r.next();
				r.close();
				return formulario;
			} catch (IllegalArgumentException e) {
				throw new ExcepcionParser(archivo + ", linea " + r.getLocation().getLineNumber() + ": "
						+ e.getMessage(), e);
			}
		} catch (XMLStreamException e) {
			throw new ExcepcionParser(archivo + ": XML mal formado: " + e.getMessage(), e);
		}
	}
}
