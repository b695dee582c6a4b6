/*
 * Replaces legacy number and date helper calls with value properties on the fields. For dc and
 * stringToFecha it also attaches formatters to the page form element found by name. corregir runs
 * the qc forms from most to least specific, then the two matcher loops, then the remaining date
 * rewrites. Every pattern keeps the start, operator or else prefix through $1.
 */
package com.torravio.migracion.correctores.js;

import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.migracion.correctores.elemento.CorrectorDatos;
import com.torravio.util.Debug;
import com.torravio.webpages.JSBehavior;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.assistants.Calendar;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.formatters.DateFormatter;
import com.torravio.webpages.formatters.NumberFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CorrectorJSFormato extends CorreccionJS {

	/**
	 * Optional possessive prefix of '0' + or 1 *, used in legacy code to force a number. It is
	 * consumed without a group, so the field in QC stays $2.
	 */
	private final static String ZERO = "(?:\\s*'?0'?\\s*\\+\\s*|\\s*1\\s*\\*\\s*)?+";

	private final static String QC = "qc\\s*\\(\\s*([^\\)]+).value\\s*\\)";

	private final static String Q_COMA = "qComa\\s*\\(\\s*([^\\)]+).value\\s*\\)";

	private final static String QC_VAR = "qc\\s*\\(\\s*([^\\)]+)\\)";

	/**
	 * Captures the field name and an optional decimal count. A trailing semicolon is left, as the
	 * prefix of a following call.
	 */
	private final static String DC = "dc\\s*\\(\\s*([^\\),]+)(?:\\s*,\\s*(\\d+))?\\s*\\)";

	private final static String STRING_TO_FECHA = "stringToFecha\\s*\\(\\s*([^\\)]+).value\\s*\\)";

	private final static String STRING_TO_FECHA_FCN = "stringToFecha\\s*\\(\\s*qzFCN\\s*\\)";

	private final static String FECHA_TO_STRING = "fechaToString\\s*\\(\\s*([^\\),]+).value\\s*,\\s*([^\\),]+)\\s*\\)";

	public CorrectorJSFormato(WebPage pagina) {
		super(pagina);
	}

	@Override
	public String corregir(String js) {
		// parseInt and parseFloat must run before the bare qc rule, which would otherwise rewrite
		// the inner qc(campo.value) first. x=parseInt(qc(campo.value),10) becomes
		// x=campo.intValue.
		js = js.replaceAll("(" + INICIO + ")parseInt\\s*\\(" + ZERO + QC
				+ "(?:\\s*\\,\\s*10\\s*)?\\)", "$1$2.intValue");
		js = js.replaceAll("(" + INICIO + ")parseFloat\\s*\\(" + ZERO + QC
				+ "(?:\\s*\\,\\s*10\\s*)?\\)", "$1$2.floatValue");
		js = js.replaceAll("(" + INICIO + ")" + ZERO + QC,
				"$1$2.floatValue.toString()");
		// QC_VAR also matches qc(campo.value), so it runs after QC and is left with other
		// arguments only: qc(total) becomes String(total).replace(',', '').
		js = js.replaceAll("(" + INICIO + ")" + ZERO + QC_VAR,
				"$1String($2).replace(',', '')");
		js = js.replaceAll("(" + INICIO + ")" + Q_COMA,
				"$1$2.floatValue.toString()");
		js = replaceDC(js);
		js = replaceStringToFecha(js);
		js = js.replaceAll("(" + INICIO + ")" + STRING_TO_FECHA_FCN, "$1c.accountingDate");
		js = js.replaceAll("(" + INICIO + ")" + FECHA_TO_STRING, "$1$2.format($3)");
		return js;
	}

	private String replaceDC(String js) throws NumberFormatException {
		Pattern p = Pattern.compile("(" + INICIO + ")" + DC);
		Matcher m = p.matcher(js);
		StringBuffer result = new StringBuffer();
		// Each dc call is replaced by its prefix alone, which removes the call from the script;
		// ;dc(monto,2); leaves ;;. The field's format is set instead.
		while (m.find()) {
			// appendReplacement runs before any continue, so a call naming an unknown field is
			// still removed and appendTail resumes at the right position.
			m.appendReplacement(result, "$1");
			FormElement formElement = webPage.findFormElement(m.group(2));
			if (formElement == null) {
				continue;
			}
			if (formElement.getBehaviors().isEmpty() == true) {
				formElement.getBehaviors().add(new NumberFormatter());
			}
			// Only the first behavior is examined. When there is no decimal group, the format gets
			// 0 decimals.
			JSBehavior jsBehavior = formElement.getBehaviors().iterator().next();
			if (jsBehavior instanceof NumberFormatter) {
				int dec = 0;
				if (m.group(3) != null) {
					dec = Integer.parseInt(m.group(3));
				}
				((NumberFormatter) jsBehavior).setFormat(CorrectorDatos.getFormat("#,##", dec));
			} else {
				Debug.error("Formateador de campo no es NumberFormatter y se formateaba con la función dc");
			}
		}
		m.appendTail(result);
		return result.toString();
	}

	private String replaceStringToFecha(String js) throws NumberFormatException {
		Pattern p = Pattern.compile("(" + INICIO + ")" + STRING_TO_FECHA);
		Matcher m = p.matcher(js);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			// stringToFecha(campo.value) becomes campo.dateValue whether or not the field is
			// found.
			m.appendReplacement(result, "$1$2.dateValue");
			FormElement formElement = webPage.findFormElement(m.group(2));
			if (formElement == null) {
				continue;
			}
			// A DateFormatter is added only when the field has no behaviors, as dc does with its
			// NumberFormatter. A field with a Calendar is not checked.
			if (formElement.getBehaviors().isEmpty() == true) {
				formElement.getBehaviors().add(new DateFormatter());
			}

			if (formElement.getAssistant() instanceof Calendar == false) {
				JSBehavior jsBehavior = formElement.getBehaviors().iterator().next();
				if (jsBehavior instanceof DateFormatter == false) {
					Debug.error("Formateador de campo no es DateFormatter y se formateaba con la función stringToFecha");
				}
			}
		}
		m.appendTail(result);
		return result.toString();
	}
}
