/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages;

import com.torravio.js.EventFunction;
import com.torravio.js.FuncionJS;
import com.torravio.js.LiteralJS;
import com.torravio.serializador.xml.ExcepcionParser;
import com.torravio.serializador.xml.SerializadorXml;
import com.torravio.webpages.assistants.AutoListOfValues;
import com.torravio.webpages.assistants.Calendar;
import com.torravio.webpages.assistants.File;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.assistants.Password;
import com.torravio.webpages.assistants.PlainText;
import com.torravio.webpages.assistants.lov.LOVField;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.formatters.DateFormatter;
import com.torravio.webpages.formatters.IPFormatter;
import com.torravio.webpages.formatters.NumberFormatter;
import com.torravio.webpages.formatters.RegexFormatter;
import com.torravio.webpages.widgets.Button;
import com.torravio.webpages.widgets.CheckBox;
import com.torravio.webpages.widgets.HeaderSeparator;
import com.torravio.webpages.widgets.Input;
import com.torravio.webpages.widgets.Label;
import com.torravio.webpages.widgets.TabBar;
import com.torravio.webpages.widgets.TextArea;

import java.beans.PropertyDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Lee una pagina del XML que escribe SerializadorXml (y que produce el XSLT de migracion).
 */
public class WebPageXml {

	private static final Map<String, Class<?>> CLASES = new HashMap<String, Class<?>>();

	static {
		for (Class<?> clase : new Class<?>[] { WebPage.class, Container.class, Input.class, Label.class, Button.class,
				CheckBox.class, TextArea.class, TabBar.class, HeaderSeparator.class, DataSource.class, Dependency.class,
				Reference.class, ListOfValues.class, LOVField.class, AutoListOfValues.class, Calendar.class, File.class,
				Password.class, PlainText.class, NumberFormatter.class, DateFormatter.class, RegexFormatter.class,
				IPFormatter.class, LiteralJS.class, FuncionJS.class, EventFunction.class }) {
			CLASES.put(clase.getSimpleName(), clase);
		}
	}

	/**
	 * Lee el archivo .wpx de esa ruta.
	 */
	public static WebPage parse(String filePath) throws ExcepcionParser {
		try (InputStream is = new FileInputStream(filePath)) {
			return parse(is);
		} catch (IOException e) {
			throw new ExcepcionParser("No se pudo leer " + filePath, e);
		}
	}

	public static WebPage parse(InputStream is) throws ExcepcionParser {
		try {
			Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
			if (!raiz.getTagName().equals("WebPage")) {
				throw new IllegalArgumentException("La raiz es " + raiz.getTagName() + " y no WebPage");
			}
			return (WebPage) leer(raiz, WebPage.class);
		} catch (Exception e) {
			throw new ExcepcionParser("XML de pagina invalido: " + e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Object leer(Element elemento, Class<?> clase) throws Exception {
		if (LiteralJS.class.isAssignableFrom(clase)) {
			return clase.getConstructor(String.class).newInstance(elemento.getTextContent());
		}
		Object objeto = clase.getConstructor().newInstance();
		Map<String, PropertyDescriptor> propiedades = new HashMap<String, PropertyDescriptor>();
		for (PropertyDescriptor pd : SerializadorXml.propiedades(clase)) {
			propiedades.put(pd.getName(), pd);
		}
		NamedNodeMap atributos = elemento.getAttributes();
		for (int i = 0; i < atributos.getLength(); i++) {
			PropertyDescriptor pd = propiedades.get(atributos.item(i).getNodeName());
			if (pd != null && pd.getWriteMethod() != null && SerializadorXml.esSimple(pd.getPropertyType())) {
				pd.getWriteMethod().invoke(objeto, convertir(atributos.item(i).getNodeValue(), pd.getPropertyType()));
			}
		}
		for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element hijo = (Element) n;
			PropertyDescriptor pd = propiedades.get(hijo.getTagName());
			if (pd == null && objeto instanceof Collection && CLASES.containsKey(hijo.getTagName())) {
				((Collection<Object>) objeto).add(leer(hijo, CLASES.get(hijo.getTagName())));
			} else if (pd != null && pd.getWriteMethod() == null && Collection.class.isAssignableFrom(pd.getPropertyType())) {
				Collection<Object> coleccion = (Collection<Object>) pd.getReadMethod().invoke(objeto);
				for (Node m = hijo.getFirstChild(); m != null; m = m.getNextSibling()) {
					if (m instanceof Element) {
						Element item = (Element) m;
						coleccion.add(item.getTagName().equals("item") ? item.getTextContent() : leer(item, clase(item.getTagName())));
					}
				}
			} else if (pd != null && pd.getWriteMethod() != null) {
				pd.getWriteMethod().invoke(objeto, leer(hijo, clase(hijo.getAttribute("clase"))));
			} else {
				throw new IllegalArgumentException("Elemento desconocido " + hijo.getTagName() + " en " + elemento.getTagName());
			}
		}
		return objeto;
	}

	private static Class<?> clase(String nombre) {
		Class<?> clase = CLASES.get(nombre);
		if (clase == null) {
			throw new IllegalArgumentException("Clase desconocida: " + nombre);
		}
		return clase;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convertir(String valor, Class<?> tipo) {
		if (tipo == int.class || tipo == Integer.class) {
			return Integer.valueOf(valor.trim());
		} else if (tipo == boolean.class || tipo == Boolean.class) {
			return Boolean.valueOf(valor.trim());
		} else if (tipo.isEnum()) {
			return Enum.valueOf((Class<Enum>) tipo, valor.trim());
		}
		return valor;
	}
}
