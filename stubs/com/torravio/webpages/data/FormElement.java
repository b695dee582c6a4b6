/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.data), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.data;

import com.torravio.enums.Modificable;
import com.torravio.webpages.JSBehavior;
import com.torravio.webpages.assistants.Assistant;

import java.util.Collection;

/**
 * Widget que envia un valor con el formulario.
 */
public interface FormElement {

	String getName();

	void setName(String name);

	DataSource getDataSource();

	void setDataSource(DataSource dataSource);

	void setVisible(boolean visible);

	void setModificable(Modificable modificable);

	Assistant getAssistant();

	void setAssistant(Assistant assistant);

	/**
	 * Coleccion viva de comportamientos (formateadores).
	 */
	Collection<JSBehavior> getBehaviors();

	/**
	 * Valor de relleno (por ejemplo el filtro de un criterio); nunca null.
	 */
	String getRelleno();
}
