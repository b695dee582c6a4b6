/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.widgets), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.widgets;

import com.torravio.enums.Modificable;
import com.torravio.propiedades.PropiedadJavascript;
import com.torravio.webpages.JSBehavior;
import com.torravio.webpages.Widget;
import com.torravio.webpages.assistants.Assistant;
import com.torravio.webpages.data.FormElement;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Campo de entrada de un formulario.
 */
public class Input extends Widget implements FormElement {

	private String name = "";
	private String relleno = "";
	private String valueInicial = "";
	private Modificable modificable = Modificable.MODIFICABLE;
	private int longitud;
	private Assistant assistant;
	private final Collection<JSBehavior> behaviors = new ArrayList<JSBehavior>();
	private final PropiedadJavascript propiedadJavaScript = new PropiedadJavascript();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	@Override
	public String getRelleno() {
		return relleno;
	}

	public void setRelleno(String relleno) {
		this.relleno = relleno == null ? "" : relleno;
	}

	public String getValueInicial() {
		return valueInicial;
	}

	public void setValueInicial(String valueInicial) {
		this.valueInicial = valueInicial == null ? "" : valueInicial;
	}

	public Modificable getModificable() {
		return modificable;
	}

	@Override
	public void setModificable(Modificable modificable) {
		this.modificable = modificable;
	}

	public int getLongitud() {
		return longitud;
	}

	public void setLongitud(int longitud) {
		this.longitud = longitud;
	}

	@Override
	public Assistant getAssistant() {
		return assistant;
	}

	@Override
	public void setAssistant(Assistant assistant) {
		this.assistant = assistant;
	}

	@Override
	public Collection<JSBehavior> getBehaviors() {
		return behaviors;
	}

	public PropiedadJavascript getPropiedadJavaScript() {
		return propiedadJavaScript;
	}

	/**
	 * Los eventos en texto, una linea "evento=codigo" por evento.
	 */
	public String getJavaScript() {
		return propiedadJavaScript.getJavaScript();
	}

	public void setJavaScript(String javaScript) {
		propiedadJavaScript.setJavaScript(javaScript);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + name;
	}
}
