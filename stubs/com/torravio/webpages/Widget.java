/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages;

import com.torravio.webpages.data.DataSource;

/**
 * Elemento visual de un container. La igualdad es por identidad.
 */
public abstract class Widget implements WebElement {

	private int x;
	private int y;
	private int z;
	private int w;
	private int h;
	private boolean visible = true;
	private String texto = "";
	private String cssClass = "";
	private DataSource dataSource = new DataSource();
	private Container parentContainer;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getZ() {
		return z;
	}

	public void setZ(int z) {
		this.z = z;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto == null ? "" : texto;
	}

	public String getCSSClass() {
		return cssClass;
	}

	public void setCSSClass(String cssClass) {
		this.cssClass = cssClass == null ? "" : cssClass;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource == null ? new DataSource() : dataSource;
	}

	public Container getParentContainer() {
		return parentContainer;
	}

	void setParentContainer(Container parentContainer) {
		this.parentContainer = parentContainer;
	}

	public WebPage getParentWebPage() {
		return parentContainer == null ? null : parentContainer.getParentWebPage();
	}
}
