/*
 * Sends the origin of every Datos element through ConversorTablaCampo, passing the block of its
 * parent row and whether it is insertable. Codes with a "+" whose origin text ends in ":D" and
 * that have dependencies are first rewritten to table.field form.
 */
package com.torravio.migracion.inicial;

import com.TorraVio.xml.Formas.Datos;
import com.TorraVio.xml.Formas.Formulario;
import com.torravio.migracion.conversores.ConversorTablaCampo;

import java.util.Iterator;

public class CorrectorTablaCampo {
    public void corregir(Formulario viejo) {
        Iterator<Datos> i = viejo.iterator(Datos.class);
        while (i.hasNext()) {
			Datos datosViejo = i.next();

			// Codes without "+" are converted as they are.
			if(datosViejo.getOrigen().getCodigo().indexOf("+")==-1) {
				datosViejo.setOrigen(new ConversorTablaCampo().convertir(
						datosViejo.getFilaMadre().getBloque(),
						datosViejo.getOrigen(), datosViejo.esInsertable()));
				continue;
			}
			
			// Origins whose text does not end in ":D" are also converted without rewriting.
			if(!datosViejo.getOrigen().toString().substring(datosViejo.getOrigen().toString().length()-2, datosViejo.getOrigen().toString().length()).equals(":D"))
			{
			    datosViejo.setOrigen(new ConversorTablaCampo().convertir(
                        datosViejo.getFilaMadre().getBloque(),
                        datosViejo.getOrigen(), datosViejo.esInsertable()));
				continue;
			}
			
			// The origin is left untouched when the code has "+", the text ends in ":D" and there
			// are no dependencies.
			if(datosViejo.getOrigen().getCodigo().indexOf("+")!=-1 &&
					(datosViejo.getOrigen().getDependencias().length()>0 ))
			{
				int indiceSigno=datosViejo.getOrigen().getCodigo().indexOf("+");
				// Drops the first character, then everything up to the first dot; e.g. "xA.B+C"
				// gives table "B" and field "C", so the code becomes "B.C".
				String tabla=datosViejo.getOrigen().getCodigo().substring(1,indiceSigno);
				tabla=tabla.substring(tabla.indexOf('.')+1,tabla.length());
				String campo=datosViejo.getOrigen().getCodigo().substring(indiceSigno+1,datosViejo.getOrigen().getCodigo().length());
                datosViejo.getOrigen().setCodigo(tabla+"."+campo);
				datosViejo.setOrigen(new ConversorTablaCampo().convertir(
						datosViejo.getFilaMadre().getBloque(),
						datosViejo.getOrigen(), datosViejo.esInsertable()));
			}
		}
}
}
