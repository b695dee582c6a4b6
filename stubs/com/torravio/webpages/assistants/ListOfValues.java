/*
 * Sustituto de la biblioteca del fabricante (com.torravio.webpages.assistants), que no se puede obtener:
 * version pequeña propia con solo los miembros que usa la migracion.
 */
package com.torravio.webpages.assistants;

import static com.torravio.webpages.WebPageEnviroment.texto;

import com.torravio.js.EventFunction;
import com.torravio.js.LiteralJS;
import com.torravio.webpages.WebPageEnviroment;
import com.torravio.webpages.assistants.lov.LOVField;
import com.torravio.webpages.data.Reference;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Lista de valores: titulo, campos, referencias, funcion de retorno y preconsulta. toString()
 * da la expresion javascript que la crea.
 */
public class ListOfValues extends Assistant {

	private String title = "";
	private LiteralJS callback;
	private EventFunction preQuery;
	private boolean registerEvents = true;
	private final Collection<LOVField> fields = new ArrayList<LOVField>();
	private final Collection<Reference> references = new ArrayList<Reference>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public LiteralJS getCallback() {
		return callback;
	}

	public void setCallback(LiteralJS callback) {
		this.callback = callback;
	}

	public EventFunction getPreQuery() {
		return preQuery;
	}

	public void setPreQuery(EventFunction preQuery) {
		this.preQuery = preQuery;
	}

	public boolean getRegisterEvents() {
		return registerEvents;
	}

	public void setRegisterEvents(boolean registerEvents) {
		this.registerEvents = registerEvents;
	}

	public Collection<LOVField> getFields() {
		return fields;
	}

	public Collection<Reference> getReferences() {
		return references;
	}

	@Override
	public String toString() {
		StringBuilder js = new StringBuilder("new ListOfValues({title: ").append(texto(title));
		js.append(", registerEvents: ").append(registerEvents);
		if (callback != null) {
			js.append(", callback: ").append(callback);
		}
		if (preQuery != null) {
			js.append(", preQuery: ").append(preQuery);
		}
		js.append(", fields: [");
		String separador = "";
		for (LOVField field : fields) {
			js.append(separador).append("{alias: ").append(texto(field.getAlias())).append(", field: ")
					.append(texto(field.getField())).append(", elementName: ").append(texto(field.getElementName()))
					.append(", title: ").append(texto(field.getTitle())).append(", w: ").append(field.getW())
					.append(", visible: ").append(field.getVisible()).append('}');
			separador = ", ";
		}
		js.append("], references: ").append(WebPageEnviroment.referencias(references));
		return js.append("})").toString();
	}
}
