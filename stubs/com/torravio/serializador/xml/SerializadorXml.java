/*
 * Sustituto de la biblioteca del fabricante (com.torravio.serializador.xml), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.serializador.xml;

import com.torravio.js.LiteralJS;
import com.torravio.webpages.WebPage;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Escribe una pagina como XML (.wpx), que WebPageXml.parse vuelve a leer. Cada objeto es un
 * elemento: sus propiedades simples (texto, numeros, booleanos, enums) son atributos, las
 * colecciones no vacias son un elemento con el nombre de la propiedad y un hijo por item (un texto va en
 * "item"), otro objeto es un hijo con el nombre de la propiedad y su clase en "clase", y los items
 * de la pagina y de cada container son hijos con el nombre de su clase.
 */
public class SerializadorXml {

	public void serializar(WebPage webPage, OutputStream os) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		try {
			escribir(xml, webPage, "WebPage", null, 0);
		} catch (ReflectiveOperationException | IntrospectionException e) {
			throw new IOException("No se pudo serializar la pagina " + webPage.getURI(), e);
		}
		os.write(xml.append('\n').toString().getBytes(StandardCharsets.UTF_8));
		os.flush();
	}

	private void escribir(StringBuilder xml, Object objeto, String etiqueta, String clase, int nivel)
			throws ReflectiveOperationException, IntrospectionException {
		xml.append('\n').append("\t".repeat(nivel)).append('<').append(etiqueta);
		if (clase != null) {
			atributo(xml, "clase", clase);
		}
		if (objeto instanceof LiteralJS) {
			xml.append('>').append(escapar(((LiteralJS) objeto).getCodigo(), false)).append("</").append(etiqueta).append('>');
			return;
		}
		StringBuilder hijos = new StringBuilder();
		for (PropertyDescriptor pd : propiedades(objeto.getClass())) {
			Object valor = pd.getReadMethod() == null ? null : pd.getReadMethod().invoke(objeto);
			Class<?> tipo = pd.getPropertyType();
			if (valor == null) {
				continue;
			} else if (esSimple(tipo)) {
				if (pd.getWriteMethod() != null) {
					atributo(xml, pd.getName(), valor instanceof Enum ? ((Enum<?>) valor).name() : valor.toString());
				}
			} else if (tipo == Collection.class || tipo == List.class || tipo == Set.class) {
				if (((Collection<?>) valor).isEmpty()) {
					continue;
				}
				hijos.append('\n').append("\t".repeat(nivel + 1)).append('<').append(pd.getName()).append('>');
				for (Object item : (Collection<?>) valor) {
					if (item instanceof String) {
						hijos.append('\n').append("\t".repeat(nivel + 2)).append("<item>").append(escapar((String) item, false)).append("</item>");
					} else {
						escribir(hijos, item, item.getClass().getSimpleName(), null, nivel + 2);
					}
				}
				hijos.append('\n').append("\t".repeat(nivel + 1)).append("</").append(pd.getName()).append('>');
			} else if (pd.getWriteMethod() != null) {
				escribir(hijos, valor, pd.getName(), valor.getClass().getSimpleName(), nivel + 1);
			}
		}
		if (objeto instanceof Collection) {
			for (Object item : (Collection<?>) objeto) {
				escribir(hijos, item, item.getClass().getSimpleName(), null, nivel + 1);
			}
		}
		if (hijos.length() == 0) {
			xml.append("/>");
		} else {
			xml.append('>').append(hijos).append('\n').append("\t".repeat(nivel)).append("</").append(etiqueta).append('>');
		}
	}

	/**
	 * Las propiedades de una clase de la pagina, en orden alfabetico.
	 */
	public static PropertyDescriptor[] propiedades(Class<?> clase) throws IntrospectionException {
		BeanInfo info = Introspector.getBeanInfo(clase, Object.class);
		return info.getPropertyDescriptors();
	}

	public static boolean esSimple(Class<?> tipo) {
		return tipo.isPrimitive() || tipo == String.class || Number.class.isAssignableFrom(tipo) || tipo == Boolean.class
				|| tipo.isEnum();
	}

	private static void atributo(StringBuilder xml, String nombre, String valor) {
		xml.append(' ').append(nombre).append("=\"").append(escapar(valor, true)).append('"');
	}

	private static String escapar(String texto, boolean atributo) {
		String s = texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return atributo ? s.replace("\"", "&quot;").replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;") : s;
	}
}
