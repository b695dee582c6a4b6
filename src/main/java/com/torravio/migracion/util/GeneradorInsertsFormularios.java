/*
 * Asks for a directory and walks it recursively, building one insert into FORMULARIOS for each
 * ".xml" file. The statement takes its values from the first eight characters of the file name
 * plus a running id. All statements build up in static state, and after each file the whole text
 * so far is written to inserts.sql in the chosen directory. The static fields stay set between
 * calls.
 */
package com.torravio.migracion.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFileChooser;

/**
 * GeneradorInsertsFormularios es una clase que genera las sentencias necesarias
 * para realizar el insert a la tabla FORMULARIOS, la cual es necesaria para
 * validar si un formulario se muestra de acuerdo a la compilacion del mismo, la
 * caracteristica activa (en caso de que exista), los parametros de validacion
 * canvas, etc.
 */
public class GeneradorInsertsFormularios {
    /**
     * Set only by the top-level call, so nested directories still write to the chosen root.
     */
    private static File root = null;

    /**
     * Grows for the whole run and is never cleared.
     */
    private static String SQL_INSERT = "";

    private static String subsistema = "";

    private static String transaccion = "";

    private static String version = "";

    /**
     * Numbers the files from 0 across all directories, in the order they are visited.
     */
    private static int id = 0;

    public static void main(String args[]) {
        JFileChooser f = new JFileChooser();
        f.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling or closing the chooser ends the program without writing anything.
        if (f.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            System.exit(0);
        }

        try {
            generarInserts(f.getSelectedFile(), true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("File inserts.sql generado...");

        // The JVM is closed explicitly once the file has been written.
        System.exit(0);
    }

    private static void generarInserts(File directorio, boolean anadir)
            throws IOException {
        if (anadir) {
            // Recursive calls pass false, so root keeps the top directory.
            root = directorio;
        }

        for (File f : directorio.listFiles()) {
            if (f.isDirectory()) {
                generarInserts(f, false);
            } else if (f.getName().matches(".*\\.xml") && f.getName().length() >= 8) {
                System.out.println("Leyendo webPage " + f.getName());

                // A name such as "AB123401x.xml" gives subsystem "AB", transaction "1234" and
                // version "01"; names shorter than eight characters are passed over.
                setSubsistema(f.getName().substring(0, 2));
                setTransaccion(f.getName().substring(2, 6));
                setVersion(f.getName().substring(6, 8));

                System.out.println("Generando sentencia SQL...");

                // All four values, including the numeric id, are written as quoted strings.
                SQL_INSERT += "insert into FORMULARIOS(subsistema, transaccion, version, id) values('"
                        + getSubsistema()
                        + "', "
                        + "'"
                        + getTransaccion()
                        + "', "
                        + "'"
                        + getVersion()
                        + "', "
                        + "'"
                        + id
                        + "'" + ");\n\n";

                id++;

                System.out.println("Escribiendo archivo SQL...\n");

                // The file is overwritten each time, but because the string holds every statement
                // so far, the last write contains them all.
                OutputStream archivoSQL = new FileOutputStream(root
                        .getAbsolutePath()
                        + File.separator + "inserts.sql", false);

                archivoSQL.write(SQL_INSERT.getBytes());
                archivoSQL.close();
            }
        }
    }

    public static String getSubsistema() {
        return subsistema;
    }

    public static void setSubsistema(String subsistema) {
        GeneradorInsertsFormularios.subsistema = subsistema;
    }

    public static String getTransaccion() {
        return transaccion;
    }

    public static void setTransaccion(String transaccion) {
        GeneradorInsertsFormularios.transaccion = transaccion;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        GeneradorInsertsFormularios.version = version;
    }

}
