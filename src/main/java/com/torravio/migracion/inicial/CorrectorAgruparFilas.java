/*
 * For each block of the form, finds the first row whose first usable field has record number 1 and
 * takes it as the model row. Following rows with the same field signature are queued for deletion,
 * and the scan of the block stops at the first row whose signature differs. The model row is then
 * turned into a cloned view whose settings depend on its old clone code ("S", "O" or any other),
 * using the highest record number seen. The queued rows are removed, and a last pass resets rows
 * still marked "T", "O" or "F". The signature is always taken after setTipoRegistro has retyped
 * the model row's origins.
 */
package com.torravio.migracion.inicial;

import com.TorraVio.xml.Formas.Elemento;
import com.TorraVio.xml.Formas.FBloque;
import com.TorraVio.xml.Formas.Fila;
import com.TorraVio.xml.Formas.Formulario;
import com.TorraVio.xml.Formas.Origen;
import com.TorraVio.xml.Formas.Tabla;
import com.torravio.util.Debug;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Este ajuste consiste en agrupar las filas que se clonan consecutivamente.
 * 
 * Falta:
 * 
 * Pendiente para Containers dentro de Containers.
 * 
 * 
 */
public class CorrectorAgruparFilas {

    /**
     * Arrow positions given to rows converted to "VS".
     */
    private static final String POS_FLECHAS = "0,-10000,0,-10000";

    /**
     * Button positions given to rows converted to "V" from "S" or to "VS".
     */
    private static final String POS_BOTONES = "0,-10000";

    /**
     * Elimina las filas que ya son repetidas.
     * 
     * @param antiguo
     *            Formulario antiguo
     */
    public void corregir(Formulario antiguo) {

        for (Object objBloque : antiguo) {
            FBloque bloque = (FBloque) objBloque;
            Fila filaPrimerRegistro = null;
            // Starts at -1 so the first Math.max takes the first record number; rows with records
            // 1, 2, 3 leave it at 3.
            int registroMaximo = -1;
            // Not reset per row: a row with no usable field keeps the previous row's record
            // number.
            int registroActual = -1;
            // Stays null until a record-1 row is reached, and the else branch only runs after
            // that.
            String firma = null;
            // Positions of duplicate rows, gathered in block order.
            List<Integer> borrar = new LinkedList<>();

            for (Fila fila : bloque) {

                // Buscar numero registro
                for (Elemento elemento : fila) {
                    Origen origen = elemento.getOrigen();

                    // No sirve de nada simplemente echar los numeros de registro
                    // vacios.
                    if (origen.esCriterio() || origen.estaVacio()
                            || origen.esDinamico()) {
                        continue;
                    }

                    // Tomar el primer campo antes de chequear.
                    registroActual = origen.getNumeroRegistro();

                    // Si esta fila es la primera fila que se mete, nos fijamos
                    // si es registro 1.
                    if (registroActual == 1 && filaPrimerRegistro == null) {
                        filaPrimerRegistro = fila;
                    }

                    // Only the first usable field decides the row's record number; the remaining
                    // fields are ignored.
                    break;
                }
                // En caso de encontrar la primera fila correr esta o sea, si es
                // null este metodo no sirve
                if (filaPrimerRegistro == null) {
                    // No es registro 1 ni menor...
                    continue;
                }

                // Sacar el numero Maximo de registros de la fila.
                registroMaximo = Math.max(registroMaximo, registroActual);

                // Si es fila con registro 1, cambia su formato para generar la
                // llave de comparacion.
                if (registroActual == 1) {

                    // Origins are retyped before the signature is built, so later rows are
                    // compared against the retyped model row.
                    setTipoRegistro(filaPrimerRegistro);
                    firma = obtenerFirma(filaPrimerRegistro);
                } else {
                    // Si no es registro 1 y tambien no tiene los mismos que la
                    // reglon primer registro entonces romper.
                    if (!firma.equals(obtenerFirma(fila))) {
                        // Ends the scan for this block, so later rows are neither compared nor
                        // deleted, even if they match again.
                        break;
                    }

                    // Anadir
                    borrar.add(fila.getPosicion());
                }
            }

            if (filaPrimerRegistro != null) {
                // Conviertsa a Vista de uno (1) a muchos filas.
                if (filaPrimerRegistro.getClon().equalsIgnoreCase("S")) {
                    // Convertir a vista
                    filaPrimerRegistro.setClon("V");
                    filaPrimerRegistro.setPosicionBotones(POS_BOTONES);
                }

                // Convertir a vista scroll
                else if (filaPrimerRegistro.getClon().equalsIgnoreCase("O")) {
                    // Convertir a vista scroll
                    filaPrimerRegistro.setClon("VS");
                    // A window above 25 is divided by the row height, e.g. 300 / 20 gives 15 rows;
                    // a row with no height keeps it.
                    if (filaPrimerRegistro.getVentanaClon() > 25 && filaPrimerRegistro.getH() > 0) {
                        filaPrimerRegistro.setVentanaClon(filaPrimerRegistro
                                .getVentanaClon() / filaPrimerRegistro.getH());
                    }
                    // The maximum number of clones is the highest record number found, e.g. 3 for
                    // records 1 to 3.
                    filaPrimerRegistro
                            .setMaximoClon(registroMaximo);
                    filaPrimerRegistro.setPosicionBotones(POS_BOTONES);
                    filaPrimerRegistro.setPosicionFlechas(POS_FLECHAS);
                    if (filaPrimerRegistro.getH() == 0) {
                        Debug.info("No hay altura para la container "
                                + (filaPrimerRegistro.getPosicion() + 1)
                                + ", revisar");
                    }
                }
                else { // Solo para los fixed crear solo una linea
                    // Convertir a vista basica.
                    filaPrimerRegistro.setClon("V");

                    // Hacer que coja todos los datos posibles.
                    // colocar el maximo registros posibles.
                    filaPrimerRegistro.setMaximoClon(registroMaximo);
                    // The window shows every record at once, e.g. records 1 to 4 give a window of
                    // 4.
                    filaPrimerRegistro.setVentanaClon(registroMaximo);
                }
                // Removing from the highest position down keeps the positions still to delete from
                // shifting.
                Collections.reverse(borrar);
                for (int i : borrar) {
                    bloque.remove(i);
                }
            }

            for (Fila fila : bloque) {
                // Ventana de registros
                if (fila.getClon().equalsIgnoreCase("T")) {
                    // Starts from the clone maximum; if the row holds a Tabla with positive
                    // height, the window becomes table height / max(20, row height), e.g. 200 /
                    // max(20, 25) = 8.
                    fila.setVentanaClon(fila.getMaximoClon());
                    for (Elemento elemento : fila) {
                        if (elemento instanceof Tabla) {
                            if (elemento.getH() > 0) {
                                fila.setVentanaClon(elemento.getH()
                                        / Math.max(20, fila.getH()));
                            }
                        }
                    }
                } else if (fila.getClon().equalsIgnoreCase("O")) {
                    // Si tiene el O cuando no se a convertido no o hace nada no
                    // es valido.
                    // Osea no hay nada para repetir.
                    fila.setClon("");
                    // A row still marked "O" was not grouped above, so it loses its clone mark and
                    // shows a single record.
                    fila.setVentanaClon(1);
                    fila.setMaximoClon(1);
                } else if (fila.getClon().equalsIgnoreCase("F")) {
                    // "F" rows are reset the same way to a single record.
                    fila.setClon("");
                    fila.setVentanaClon(1);
                    fila.setMaximoClon(1);
                }

            }
        }
    }

    // Convierten los valores en llaves
    private static String obtenerFirma(Fila fila) {
        // Concatenates the codes of all non-empty origins in element order, including criterion
        // and dynamic ones; a row with none gives an empty string.
        String firma = "";
        for (Elemento elemento : fila) {
            Origen origen = elemento.getOrigen();
            if (origen.estaVacio()) {
                continue;
            }
            firma += origen.getCodigo();
        }
        return firma;
    }

    // Convierte los ordenes para que sean tipo registro
    private static void setTipoRegistro(Fila fila) {
        // Uses the same filter as the record-number search, so only the fields that carry a record
        // number become type "D".
        for (Elemento elemento : fila) {
            Origen origen = elemento.getOrigen();

            // No sirve de nada simplemente echar los numeros de registro vacios.
            if (origen.esCriterio() || origen.estaVacio() || origen.esDinamico()) {
                continue;
            }

            origen.setTipo("D");
        }
    }
}
