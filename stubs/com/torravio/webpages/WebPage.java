/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages;

import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.data.Reference;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Pagina web: la lista de sus containers, sus datos generales, su javascript y sus referencias a
 * tablas. La igualdad es por identidad.
 */
public class WebPage extends ArrayList<Container> implements WebElement {

	private static final long serialVersionUID = 1L;

	private int x;
	private int y;
	private String title = "";
	private String uri = "";
	private String subsystem = "";
	private String initialJS = "";
	private String calculos = "";
	private final Collection<Reference> references = new ArrayList<Reference>();

	@Override
	public boolean add(Container container) {
		container.setParentWebPage(this);
		return super.add(container);
	}

	@Override
	public void add(int index, Container container) {
		container.setParentWebPage(this);
		super.add(index, container);
	}

	@Override
	public boolean addAll(Collection<? extends Container> containers) {
		for (Container container : containers) {
			container.setParentWebPage(this);
		}
		return super.addAll(containers);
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
	 * El elemento de formulario con ese nombre, o null.
	 */
	public FormElement findFormElement(String name) {
		for (Container container : this) {
			for (Widget widget : container) {
				if (widget instanceof FormElement && ((FormElement) widget).getName().equals(name)) {
					return (FormElement) widget;
				}
			}
		}
		return null;
	}

	/**
	 * El elemento de formulario cuyo origen de datos es igual (tipo, alias y campo), o null.
	 */
	public FormElement findFormElement(DataSource dataSource) {
		for (Container container : this) {
			for (Widget widget : container) {
				if (widget instanceof FormElement && widget.getDataSource().equals(dataSource)) {
					return (FormElement) widget;
				}
			}
		}
		return null;
	}

	/**
	 * Coleccion viva de referencias.
	 */
	public Collection<Reference> getReferences() {
		return references;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getURI() {
		return uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	public String getSubsystem() {
		return subsystem;
	}

	public void setSubsystem(String subsystem) {
		this.subsystem = subsystem;
	}

	public String getInitialJS() {
		return initialJS;
	}

	public void setInitialJS(String initialJS) {
		this.initialJS = initialJS == null ? "" : initialJS;
	}

	public String getCalculos() {
		return calculos;
	}

	public void setCalculos(String calculos) {
		this.calculos = calculos == null ? "" : calculos;
	}
}
