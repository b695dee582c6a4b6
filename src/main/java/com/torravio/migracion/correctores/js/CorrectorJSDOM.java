/*
 * Rewrites legacy DOM access to page fields into c.$(...) lookups. The constructor walks every
 * widget of every container and builds one alternation pattern from the form-element names, adding
 * a chx-suffixed name for each checkbox. corregir then applies that pattern, followed by the fixed
 * qdf, document.forms, getElementById and getElementsByName patterns. Last, it renames namechx to
 * name_checkbox.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.widgets.CheckBox;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class CorrectorJSDOM extends CorreccionJS {

	public final static String POST = "[\\.\\[]";

	/**
	 * Produces c.$('name'): the escaped dollar is a literal $, and $2 is the captured field name,
	 * placed inside quotes.
	 */
	private final static String RESULTADO = "$1c.\\$('$2')";

	private final static String RESULTADO_CHECKBOX = "$1_checkbox";

	/**
	 * Like RESULTADO, but $2 stays unquoted because the captured text is already an expression;
	 * document.getElementById('x') becomes c.$('x').
	 */
	private final static String RESULTADO_SIN = "$1c.\\$($2)";

	private static final Pattern QDF_PUNTO = Pattern.compile("(" + INICIO + ")qdf\\.(\\w+)");

	private static final Pattern QDF_CORCHETE = Pattern.compile("(" + INICIO + ")qdf\\[([^\\]]+)\\]");

	private static final Pattern DOCUMENT_FORMS_CORCHETE = Pattern.compile("(" + INICIO + ")document\\.forms\\[[^\\]]+\\]\\[([^\\]]+)\\]");

	private static final Pattern DOCUMENT_FORMS_PUNTO = Pattern.compile("(" + INICIO + ")document\\.forms\\[[^\\]]+]\\.(\\w+)");

	private static final Pattern DOCUMENT_GET_ELEMENT_BY_ID = Pattern.compile("(" + INICIO + ")document\\.getElementById\\(([^\\)]+)\\)");

	private static final Pattern DOCUMENT_GET_ELEMENTS_BY_NAME = Pattern.compile("(" + INICIO + ")document\\.getElementsByName\\(([^\\)]+)\\)");

	private Pattern names;

	private Pattern namesCheckBox;

	public CorrectorJSDOM(WebPage pagina) {
		super(pagina);
		Set<String> setNames = new HashSet<>();
		Set<String> setNamesCheckBox = new HashSet<>();
		for (Container container : pagina) {

			for (Widget widget : container) {
				// An element without a name takes no part in the patterns.
				if (widget instanceof FormElement && StringUtils.isNotEmpty(((FormElement) widget).getName())) {
					setNames.add(((FormElement) widget).getName());
					if (widget instanceof CheckBox) {
						setNames.add(((FormElement) widget).getName() + "chx");
						setNamesCheckBox.add(((FormElement) widget).getName());
					}
				}
			}
		}
		// Matches a known field name only when it comes after the start of the text, an operator,
		// bracket, semicolon, newline or else, and only when a dot or bracket follows it.
		names = Pattern.compile("(" + INICIO + ")("
				+ alternativas(setNames) + ")(" + POST + ")");
		namesCheckBox = Pattern.compile("(" + alternativas(setNamesCheckBox) + ")chx");
	}

	/**
	 * The names joined as a regex alternation; with no names, (?!), which matches nothing.
	 */
	private static String alternativas(Set<String> nombres) {
		return StringUtils.defaultIfEmpty(StringUtils.join(nombres.toArray(), "|"), "(?!)");
	}

	@Override
	public String corregir(String js) {
		// Field names go first, and $3 restores the dot or bracket. For a checkbox named activo,
		// activochx.checked becomes c.$('activochx').checked.
		js = names.matcher(js).replaceAll(RESULTADO + "$3");
		js = QDF_PUNTO.matcher(js).replaceAll(RESULTADO);
		js = QDF_CORCHETE.matcher(js).replaceAll(RESULTADO_SIN);
		js = DOCUMENT_FORMS_CORCHETE.matcher(js).replaceAll(RESULTADO_SIN);
		js = DOCUMENT_FORMS_PUNTO.matcher(js).replaceAll(RESULTADO);
		js = DOCUMENT_GET_ELEMENT_BY_ID.matcher(js).replaceAll(RESULTADO_SIN);
		js = DOCUMENT_GET_ELEMENTS_BY_NAME.matcher(js).replaceAll(RESULTADO_SIN);
		// Runs last so that chx names already wrapped above are renamed too: c.$('activochx')
		// becomes c.$('activo_checkbox').
		js = namesCheckBox.matcher(js).replaceAll(RESULTADO_CHECKBOX);
		return js;
	}

}
