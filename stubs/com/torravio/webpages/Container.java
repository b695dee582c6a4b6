/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages;

import com.torravio.enums.TipoFila;
import com.torravio.webpages.widgets.HeaderSeparator;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Fila de una pagina: una lista de widgets con su posicion, su tab y sus datos de clonacion.
 * Agregar un widget lo asigna a este container sin quitarlo del anterior. La igualdad es por
 * identidad, no por contenido.
 */
public class Container extends ArrayList<Widget> implements WebElement {

	private static final long serialVersionUID = 1L;

	private int x;
	private int w;
	private int h;
	private String tab = "1";
	private TipoFila tipoFila = TipoFila.NORMAL;
	private int presentacionMax = 1;
	private int clonacionMax = 1;
	private int numeroFilasClonadasConsulta = 1;
	private String cssClass = "";
	private boolean horizontal;
	private String posicionBotones = "";
	private String posicionFlechas = "";
	private WebPage parentWebPage;

	@Override
	public boolean add(Widget widget) {
		widget.setParentContainer(this);
		return super.add(widget);
	}

	@Override
	public void add(int index, Widget widget) {
		widget.setParentContainer(this);
		super.add(index, widget);
	}

	@Override
	public Widget set(int index, Widget widget) {
		widget.setParentContainer(this);
		return super.set(index, widget);
	}

	@Override
	public boolean addAll(Collection<? extends Widget> widgets) {
		return addAll(size(), widgets);
	}

	@Override
	public boolean addAll(int index, Collection<? extends Widget> widgets) {
		Widget[] copia = widgets.toArray(new Widget[0]);
		for (Widget widget : copia) {
			widget.setParentContainer(this);
		}
		return super.addAll(index, java.util.Arrays.asList(copia));
	}

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	/**
	 * Reemplaza un widget por uno nuevo de la clase indicada, con las mismas propiedades, en la
	 * misma posicion (no es un cambio estructural).
	 */
	public Widget replace(Widget viejo, Class<? extends Widget> clase) {
		try {
			Widget nuevo = clase.getConstructor().newInstance();
			PropertyUtils.copyProperties(nuevo, viejo);
			set(indexOf(viejo), nuevo);
			return nuevo;
		} catch (Exception e) {
			throw new IllegalArgumentException("No se puede reemplazar por " + clase.getSimpleName(), e);
		}
	}

	public int indexOfHeaderSeparator() {
		for (int i = 0; i < size(); i++) {
			if (get(i) instanceof HeaderSeparator) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Posicion actual en la pagina.
	 */
	public int getPosicion() {
		return parentWebPage == null ? -1 : parentWebPage.indexOf(this);
	}

	public WebPage getParentWebPage() {
		return parentWebPage;
	}

	void setParentWebPage(WebPage parentWebPage) {
		this.parentWebPage = parentWebPage;
	}

	public TipoFila getType() {
		return tipoFila;
	}

	public TipoFila getTipoFila() {
		return tipoFila;
	}

	public void setTipoFila(TipoFila tipoFila) {
		this.tipoFila = tipoFila;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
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

	public String getTab() {
		return tab;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	public int getPresentacionMax() {
		return presentacionMax;
	}

	public void setPresentacionMax(int presentacionMax) {
		this.presentacionMax = presentacionMax;
	}

	public int getClonacionMax() {
		return clonacionMax;
	}

	public void setClonacionMax(int clonacionMax) {
		this.clonacionMax = clonacionMax;
	}

	public int getNumeroFilasClonadasConsulta() {
		return numeroFilasClonadasConsulta;
	}

	public void setNumeroFilasClonadasConsulta(int numeroFilasClonadasConsulta) {
		this.numeroFilasClonadasConsulta = numeroFilasClonadasConsulta;
	}

	public String getCSSClass() {
		return cssClass;
	}

	public void setCSSClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public boolean getHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public String getPosicionBotones() {
		return posicionBotones;
	}

	public void setPosicionBotones(String posicionBotones) {
		this.posicionBotones = posicionBotones;
	}

	public String getPosicionFlechas() {
		return posicionFlechas;
	}

	public void setPosicionFlechas(String posicionFlechas) {
		this.posicionFlechas = posicionFlechas;
	}
}
