/*
 * Serializable holder of a title, labels and integer widths.
 */
package com.torravio.migracion.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class FormularioLV implements Serializable {
    
	private static final long serialVersionUID = 1L;

	private String titulo;
    
	/**
	 * Both lists start empty, not null, so callers can add to them directly.
	 */
	private List<String> etiquetas = new LinkedList<String>();

    private List<Integer> widths = new LinkedList<Integer>();

	public List<Integer> getWidths() {
		return widths;
	}

	/**
	 * Setters keep the caller's list itself, so changes made through that list show in the
	 * getters.
	 */
	public void setWidths(List<Integer> anchos) {
		this.widths = anchos;
	}

	public List<String> getEtiquetas() {
		return etiquetas;
	}

	public void setEtiquetas(List<String> etiquetas) {
		this.etiquetas = etiquetas;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	
}
