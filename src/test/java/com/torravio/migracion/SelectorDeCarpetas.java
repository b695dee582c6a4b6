package com.torravio.migracion;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Encuentra el selector de carpetas (modal) que abre un programa, para aprobarlo desde una prueba.
 */
public final class SelectorDeCarpetas {

	private SelectorDeCarpetas() {
	}

	/**
	 * El selector de un dialogo abierto, o null.
	 */
	public static JFileChooser abierto() {
		for (Window window : Window.getWindows()) {
			JFileChooser selector = window instanceof JDialog && window.isShowing() ? buscar(window) : null;
			if (selector != null) {
				return selector;
			}
		}
		return null;
	}

	private static JFileChooser buscar(Container contenedor) {
		for (Component componente : contenedor.getComponents()) {
			if (componente instanceof JFileChooser) {
				return (JFileChooser) componente;
			}
			JFileChooser selector = componente instanceof Container ? buscar((Container) componente) : null;
			if (selector != null) {
				return selector;
			}
		}
		return null;
	}
}
