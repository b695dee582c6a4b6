/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.widgets), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.widgets;

import java.util.ArrayList;
import java.util.List;

/**
 * Barra de tabs: la lista viva de los indices (numeros en texto) de sus tabs.
 */
public class TabBar extends Label {

	private final List<String> tabs = new ArrayList<String>();

	public List<String> getTabs() {
		return tabs;
	}
}
