/*
 * Turns a legacy JavaScript snippet that opens a list of values into code for the new page model.
 * corregir first strips the LVWidth/LVHeight settings. It then reads and erases the qFun, tran and
 * qLV1 assignments and finds the ListaValores call. convertirLV builds a ListOfValues from that
 * call's arguments, looking up the list form by subsystem and transaction. The list then becomes a
 * button's assistant, or a variable in the page's initial JS that the returned code opens, and any
 * code around the call becomes the list's pre-query.
 */
package com.torravio.migracion.correctores.js;

import com.TorraVio.xml.Formas.Origen;
import com.torravio.js.EventFunction;
import com.torravio.js.FuncionJS;
import com.torravio.js.LiteralJS;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.conversores.ConversorOrigen;
import com.torravio.migracion.conversores.ConversorTablaCampo;
import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.migracion.correctores.elemento.CorrectorFiltros;
import com.torravio.migracion.data.FormularioLV;
import com.torravio.util.Debug;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.assistants.ListOfValues;
import com.torravio.webpages.assistants.lov.LOVField;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.data.Dependency;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ReferenceUtils;
import com.torravio.webpages.widgets.Button;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class CorrectorJSListaValores extends CorreccionJS {

	/**
	 * Matches one optional-quoted argument with no comma, parenthesis, quote or space. Quotes and
	 * surrounding spaces are kept out of the capture.
	 */
	private static final String PARAMETRO = "\\s*['\"]?([^,\\)'\"\\s]+)['\"]?\\s*";

	/**
	 * Matches name.value or c.$('name').value being assigned; group 1 holds the value as written,
	 * quotes included.
	 */
	private static Pattern generate(String name) {
		return Pattern
				.compile("\\s*(?:c\\.\\$\\('" + name + "'\\)|" + name
						+ ")\\.value\\s*=\\s*("
						+ QUOTE
						+ ");?+");
	}

	/**
	 * Groups read by convertirLV: 1 and 2 are the elements and origins strings with their quotes.
	 * 4, 6 and 8 are sub, tran and c1, each present only when the ones before it are, and 9 is any
	 * remaining text before the parenthesis. For ListaValores('a','o',3,45), group 4 is 3, 6 is 45
	 * and 8 is null.
	 */
	private static final Pattern LISTAVALORES = Pattern
			.compile("(?:new\\s+)?ListaValores\\(\\s*"
					+ "("
					+ QUOTE
					+ ")\\s*,\\s*"// elementos
					+ "("
					+ QUOTE
					+ ")" // origenes
					+ "("
					+ "," // ,
					+ PARAMETRO // sub
					+ "("
					+ "," // ,
					+ PARAMETRO // tran
					+ "("
					+ "," // ,
					+ PARAMETRO // c1
					+ ")?" // ,c1
					+ ")?" // ,tran,c1
					+ ")?" // ,sub,tran,c1
					+ "([^\\)]*)" // params
					+ "\\);?+"
			);

	/**
	 * The back-references make the quotes around the name agree, and those around the number too,
	 * as in c.formulario.vars['LVWidth'] = "300";.
	 */
	private static final Pattern LV_WIDTH_HEIGHT = Pattern
			.compile("\\s*c\\.formulario\\.vars\\s*[\\[\\.]"
					+ "(['\"]?)"
					+ "(LVWidth|LVHeight)\\1"
					+ "\\]?"
					+ "\\s*=\\s*("
					+ "['\"]?"
					+ ")" + "\\d+" + "\\3;?\\s*");

	private static final Pattern QFUN = generate("qFun");

	private static final Pattern QLV1 = generate("qLV1");

	/**
	 * Keeps up to four digits from a "tran = ..." assignment to tran itself (not ntran, not
	 * tran == ...) so it can stand in for a literal tran argument.
	 */
	private static final Pattern TRAN = Pattern
			.compile("\\btran\\s*=(?!=)[^\\d;]*(\\d{1,4})[^;]*;?+");

	private final ConversorOrigen conversorOrigen;

	private final ConversorTablaCampo conversorTablaCampo = new ConversorTablaCampo();

	/**
	 * Tied to the same throwaway page as conversorOrigen, not the target page; convertirLV clears
	 * it for each list and copies what it holds into that list.
	 */
	private final Collection<Reference> references;

	private Widget widget;

	/**
	 * Numbers the _lv_0, _lv_1 and later variables put in the initial JS; it rises on every
	 * corregir call, even when no list is made.
	 */
	private int count = 0;

	public CorrectorJSListaValores(WebPage webPage) {
		super(webPage);
		WebPage temporal = new WebPage();
		this.count = 0;
		this.references = temporal.getReferences();
		this.conversorOrigen = new ConversorOrigen(temporal);
	}

	public void setWidget(Widget widget) {
		this.widget = widget;
	}

	@Override
	public String corregir(String jsOriginal) {
		String lvID = "_lv_" + this.count++;
		String jsNuevo = jsOriginal;
		String qFun = "";
		Matcher m;
		// LVWidth y LVHeight, se eliminan
		jsNuevo = LV_WIDTH_HEIGHT.matcher(jsNuevo).replaceAll("");
		// FUN
		Matcher qFunMatcher = QFUN.matcher(jsNuevo);
		// Only the first qFun assignment gives the value, though replaceAll erases them all; a
		// quoted value is unwrapped and unescaped before convertirLV compares it with known
		// callbacks.
		if (qFunMatcher.find()) {
			qFun = qFunMatcher.group(1);
			if (qFun.startsWith("'") || qFun.startsWith("\"")) {
				qFun = StringEscapeUtils.unescapeJavaScript(StringUtils
						.substring(qFun, 1, -1));
			}
			jsNuevo = qFunMatcher.replaceAll("");
		}
		// TRAN
		String tran = null;
		Matcher tranMatcher = TRAN.matcher(jsNuevo);
		// tran stays null without an assignment, and convertirLV then throws NumberFormatException
		// if the call passes the word tran as its transaction.
		if (tranMatcher.find()) {
			tran = tranMatcher.group(1);
			jsNuevo = tranMatcher.replaceAll("");
		}
		// CLOSE
		String qLV1 = "";
		Matcher qLV1Matcher = QLV1.matcher(jsNuevo);
		if (qLV1Matcher.find()) {
			// Group 1 keeps the quotes, which must go before the value is compared with "close".
			qLV1 = this.unQuote(qLV1Matcher.group(1));
			jsNuevo = qLV1Matcher.replaceAll("");
		}

		// ListaValores
		m = LISTAVALORES.matcher(jsNuevo);
		if (!m.find()) {
			return jsNuevo;
		}

		ListOfValues lv = this.convertirLV(m, qFun, tran);
		// null when c1 is 2; the snippet is then returned with only the removals applied.
		if (lv == null) {
			return jsNuevo;
		}
		// preQuery (restante del jsNuevo)
		if (jsNuevo.length() > m.group().length() + 1) {
			// Runs only when more than one character lies outside the call, so a lone trailing
			// semicolon makes no pre-query. With code on both sides, the call becomes a flag set
			// only if control reaches it: if (x) {ListaValores(...);} gives var _lv=false;if (x)
			// {_lv=true;};return _lv;. With code on one side only, that code runs and the
			// pre-query returns true.
			if ((jsNuevo.length() - m.group().length() != m.start())
					&& m.start() != 0) {
				// hay codigo al final y al inicio
				String var = "_lv";
				String contenido = "var " + var + "=false;"
						+ jsNuevo.substring(0, m.start()) + var + "=true;"
						+ jsNuevo.substring(m.start() + m.group().length())
						+ ";return " + var + ";";
				lv.setPreQuery(new EventFunction(contenido));
			}
			else {
				String js = jsNuevo.substring(0, m.start())
						+ jsNuevo.substring(m.start() + m.group().length());
				lv.setPreQuery(new EventFunction(js + "; return true;"));
			}
		}
		// A button takes the list as its assistant and loses its caption, and the empty return
		// drops the original handler code.
		if (this.widget instanceof Button) {
			((Button) this.widget).setAssistant(lv);
			((Button) this.widget).setEtiqueta("");
			this.widget.setCSSClass("list-of-values-button");
			return "";
		}
		else if (qLV1.equals("close")) {
			// como formulario consulta
			lv.setRegisterEvents(false);
			this.webPage
					.setInitialJS(this.webPage.getInitialJS() + ";\nvar "
							+ lvID + " = " + lv + ";\n");
			return lvID + ".consultar(this.registro, { soloConsulta: true });";
		}
		else {
			// como formulario LV
			lv.setRegisterEvents(false);
			// The list goes into a named variable in the initial JS, which the returned code calls.
			this.webPage.setInitialJS(this.webPage.getInitialJS() + ";\nvar "
					+ lvID + " = " + lv + ";\n");
			return lvID + ".ver(this.registro);";
		}
	}

	/**
	 * Drops the first and last characters, whatever they are, and undoes JavaScript escapes; input
	 * shorter than two characters throws StringIndexOutOfBoundsException.
	 */
	protected String unQuote(String s) {
		return StringEscapeUtils.unescapeJavaScript(s
				.substring(1, s.length() - 1));
	}

	protected ListOfValues convertirLV(Matcher m, String qFun, String tran) {
		List<String> elementos = new LinkedList<String>();
		String subsistema = "01";
		String transaccion = "0003";
		String h = "0";
		// c.$('cliente')[this.registro] becomes cliente: the suffix is removed first, then the
		// wrapper. Elements pair with origins by index.
		for (String e : this.unQuote(m.group(1)).split(",")) {
			e = e.replaceAll("\\[this\\.registro\\]$", "");
			e = e.replaceAll("^c\\.\\$\\('(.*)'\\)$", "$1");
			elementos.add(e.trim());
		}
		String[] origenesStrings = this.unQuote(m.group(2)).split(",");

		if (m.group(4) != null) {
			// parseInt drops leading zeros, which the padding below restores; a non-numeric
			// argument throws NumberFormatException.
			subsistema = String.valueOf(Integer.parseInt(m.group(4)));
		}
		if (m.group(6) != null) {
			// si tenemos transaccion hay subsistema
			transaccion = m.group(6);
			if (transaccion.equals("tran")) {
				transaccion = tran;
			}
			transaccion = String.valueOf(Integer.parseInt(transaccion));
		}
		if (m.group(8) != null) {
			// si tenemos c1 hay subsistema y transaccion
			h = m.group(8);
		}
		if (m.group(9) != null && !m.group(9).trim().equals("")) {
			Debug.warn("Lista de valores con más parametros de los esperados: "
					+ m.group(9));
		}
		if (h.equals("2")) {
			Debug.warn("No se procesa la lista de valores");
			return null;
		}
		// Subsystem 3 and transaction 45 give the lookup key 030045.
		while (subsistema.length() < 2) {
			subsistema = "0" + subsistema;
		}
		while (transaccion.length() < 4) {
			transaccion = "0" + transaccion;
		}

		FormularioLV formularioLV = Migrar.getFormularios().get(
				subsistema + transaccion);
		if (formularioLV == null) {
			throw new Error("No existe el webPage Lista de valores Subsistema: "
					+ subsistema + " Transaccion: " + transaccion);
		}
		ListOfValues lv = new ListOfValues();
		lv.setTitle(formularioLV.getTitulo());
		// f7() and c.calcular() map to deferred references to c.consultar and c.calcular; any
		// other non-empty code is wrapped in a function and deferred, and an empty qFun sets no
		// callback.
		if (qFun.matches("f7\\(\\);?")) {
			lv.setCallback(new LiteralJS("c.consultar.defer"));
		}
		else if (qFun.matches("c.calcular\\(\\);?")) {
			lv.setCallback(new LiteralJS("c.calcular.defer"));
		}
		else if (!qFun.equals("")) {
			lv.setCallback(new FuncionJS("(function(){" + qFun + "}).defer();"));
		}

		this.references.clear();

		// Each origin needs an element at the same index, or elementos.get(i) throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < origenesStrings.length; i++) {
			Origen origenViejo = new Origen();
			origenViejo.setString(origenesStrings[i]);
			origenViejo.setTipo("D");
			if (origenViejo.getCodigo().indexOf("+") == -1) {
				origenViejo = this.conversorTablaCampo.convertir(0,
						origenViejo, true);
			}
			DataSource datasource = this.conversorOrigen.convertir(
					origenViejo, 0, true);
			LOVField field = new LOVField(datasource);
			FormElement formElement = this.webPage.findFormElement(elementos.get(i));
			if (formElement == null) {
				Debug.error("No se encontró el form element: " + elementos.get(i));
			} else {
				// An element whose fill matches the filter pattern restricts the list rather than
				// receiving its value: a dependency comparing the field with that fill goes on the
				// reference for the origin's alias.
				if (CorrectorFiltros.FILTRO.matcher(formElement.getRelleno()).matches()) {
					Reference reference = ReferenceUtils.get(this.references, datasource.getAlias());
					Dependency dependency = new Dependency();
					dependency.setField(datasource.getField());
					dependency.setComparator(formElement.getRelleno());
					reference.getDependencies().add(dependency);
				}
				else {
					field.setElementName(elementos.get(i));
				}
			}
			// Origins past the label count become hidden fields, and a width is applied only to
			// labelled fields that have one.
			if (formularioLV.getEtiquetas().size() > i) {
				field.setTitle(formularioLV.getEtiquetas().get(i));
				if (formularioLV.getWidths().size() > i) {
					field.setW(formularioLV.getWidths().get(i));
				}
			}
			else {
				field.setVisible(false);
			}
			lv.getFields().add(field);
		}
		lv.getReferences().addAll(this.references);
		return lv;
	}

}
