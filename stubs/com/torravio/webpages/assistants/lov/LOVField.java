/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.assistants.lov), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.assistants.lov;

import com.torravio.webpages.data.DataSource;

/**
 * Columna de una lista de valores: alias y campo que muestra, elemento de la pagina que recibe el
 * valor, titulo, ancho y visibilidad.
 */
public class LOVField {

	private String alias = "";
	private String field = "";
	private String elementName = "";
	private String title = "";
	private Integer w;
	private boolean visible = true;

	public LOVField() {
	}

	public LOVField(DataSource dataSource) {
		this.alias = dataSource.getAlias();
		this.field = dataSource.getField();
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getW() {
		return w;
	}

	public void setW(Integer w) {
		this.w = w;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
