/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages;

import com.torravio.enums.DataSourceType;
import com.torravio.enums.Modificable;
import com.torravio.webpages.assistants.Calendar;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.formatters.DateFormatter;
import com.torravio.webpages.formatters.NumberFormatter;
import com.torravio.webpages.formatters.RegexFormatter;
import com.torravio.webpages.util.IterableWebElement;
import com.torravio.webpages.widgets.Input;

import java.util.Collection;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Javascript inicial que se genera para la ultima pagina que el hilo escribio con SerializadorHtml:
 * el origen de datos, los formateadores, el asistente y el modo solo lectura de cada elemento con
 * nombre, y las referencias de la pagina.
 */
public class WebPageEnviroment {

	private static final ThreadLocal<String> JAVASCRIPT = new ThreadLocal<String>();

	/**
	 * El javascript de la ultima pagina que escribio este hilo, o "" si no escribio ninguna.
	 */
	public static String getJavascriptInicial() {
		String js = JAVASCRIPT.get();
		return js == null ? "" : js;
	}

	/**
	 * Genera el javascript de la pagina y lo deja para este hilo. Lo llama SerializadorHtml despues
	 * de escribir la pagina.
	 */
	public static void preparar(WebPage webPage) {
		StringBuilder js = new StringBuilder();
		for (FormElement elemento : IterableWebElement.get(webPage, FormElement.class)) {
			if (elemento.getName().isEmpty()) {
				continue;
			}
			String c = "c.$(" + texto(elemento.getName()) + ")";
			DataSource ds = elemento.getDataSource();
			if (ds.getType() != DataSourceType.NONE || !ds.estaVacio()) {
				js.append(c).append(".dataSource = {type: ").append(nombre(ds.getType())).append(", alias: ")
						.append(texto(ds.getAlias())).append(", field: ").append(texto(ds.getField()));
				if (!ds.getDependencies().isEmpty()) {
					js.append(", dependencies: ").append(dependencias(ds.getDependencies()));
				}
				js.append("};\n");
			}
			for (JSBehavior behavior : elemento.getBehaviors()) {
				js.append(c).append(".addBehavior(").append(crear(behavior)).append(");\n");
			}
			if (elemento.getAssistant() != null) {
				js.append(c).append(".setAssistant(").append(crear(elemento.getAssistant())).append(");\n");
			}
			if (elemento instanceof Input && ((Input) elemento).getModificable() == Modificable.SOLO_LECTURA) {
				js.append(c).append(".setReadOnly(true);\n");
			}
		}
		if (!webPage.getReferences().isEmpty()) {
			js.append("c.references = ").append(referencias(webPage.getReferences())).append(";\n");
		}
		JAVASCRIPT.set(js.toString());
	}

	/**
	 * Expresion que crea el formateador o asistente (la lista de valores ya sabe escribirse).
	 */
	private static String crear(Object objeto) {
		String clase = objeto.getClass().getSimpleName();
		if (objeto instanceof NumberFormatter) {
			return "new " + clase + "(" + texto(((NumberFormatter) objeto).getFormat()) + ")";
		} else if (objeto instanceof RegexFormatter) {
			return "new " + clase + "(" + texto(((RegexFormatter) objeto).getFormat()) + ")";
		} else if (objeto instanceof DateFormatter) {
			return "new " + clase + "(" + texto(((DateFormatter) objeto).getFormatString()) + ")";
		} else if (objeto instanceof Calendar) {
			DateFormatter formato = new DateFormatter();
			formato.setFormat(((Calendar) objeto).getFormat());
			return "new " + clase + "(" + texto(formato.getFormatString()) + ")";
		} else if (objeto instanceof ListOfValues) {
			return objeto.toString();
		}
		return "new " + clase + "()";
	}

	/**
	 * Las referencias como arreglo javascript, con sus dependencias (tambien para las listas de
	 * valores).
	 */
	public static String referencias(Collection<Reference> references) {
		StringBuilder js = new StringBuilder("[");
		String separador = "";
		for (Reference reference : references) {
			js.append(separador).append("{alias: ").append(texto(reference.getAlias())).append(", table: ")
					.append(texto(reference.getTable())).append(", dependencies: ")
					.append(dependencias(reference.getDependencies())).append('}');
			separador = ", ";
		}
		return js.append(']').toString();
	}

	private static String dependencias(Collection<Dependency> dependencias) {
		StringBuilder js = new StringBuilder("[");
		String separador = "";
		for (Dependency d : dependencias) {
			js.append(separador).append("{field: ").append(texto(d.getField())).append(", comparator: ")
					.append(texto(d.getComparator())).append(", fromAlias: ").append(texto(d.getFromAlias()))
					.append(", fromField: ").append(texto(d.getFromField())).append(", type: ")
					.append(nombre(d.getType())).append('}');
			separador = ", ";
		}
		return js.append(']').toString();
	}

	private static String nombre(Enum<?> valor) {
		return valor == null ? "null" : texto(valor.name());
	}

	/**
	 * Un texto como literal javascript entre comillas, o null.
	 */
	public static String texto(String s) {
		return s == null ? "null" : "'" + StringEscapeUtils.escapeJavaScript(s) + "'";
	}
}
