/*
 * Swing window that edits the settings of one Migrar instance and starts a migration run. The
 * constructor builds the widgets and then copies Migrar's current values into them. Pressing
 * Migrar copies the widget values back, calls guardar, turns the button off until the run ends,
 * and starts two threads: one runs procesar and the other polls getPorcentaje to drive the
 * progress bar. The Migrar object is the only state shared between the window and those threads.
 * The two Examinar buttons only fill the directory text fields through a folder chooser.
 */
package com.torravio.migracion;

import com.torravio.util.SwingUtils;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VentanaPrincipal extends JFrame {
    private static final long serialVersionUID = 1L;

    /**
     * Single Migrar instance for the whole life of the window; the constructor reads it, the
     * Migrar button writes it, and both worker threads call it while the window stays open.
     */
    private final Migrar migrar = new Migrar();

    private JButton botonMigrar;
    private JTextPane console;
    private JScrollPane consoleScrollPane;
    private JTextField destino;
    private JCheckBox estilos;
    private JButton examinarDestino;
    private JButton examinarOrigen;
    private JCheckBox generarHTML;
    private JCheckBox generarPDF;
    private JCheckBox guardarXFF;
    private JCheckBox guardarIntermedios;
    private JLabel labelThreads;
    private JPanel panelGeneral;
    private JPanel panelOpciones;
    private JLabel labelDestino;
    private JLabel labelOrigen;
    private JSpinner numeroThreads;
    private JTextField origen;
    private JProgressBar progreso;
    private JCheckBox validar;

    public VentanaPrincipal() {
        // Must run first: every widget field stays null until initComponents creates it, so the
        // setters below would fail without it.
        initComponents();

        // Seeds the form from Migrar, so the window opens showing whatever values the Migrar
        // object starts with.
        origen.setText(migrar.getOrigen());
        destino.setText(migrar.getDestino());

        guardarXFF.setSelected(migrar.getGuardarXFF());
        // The intermediate-files checkbox maps to Migrar's guardarIntermedios property; the button
        // handler uses the same pairing when writing back.
        guardarIntermedios.setSelected(migrar.getGuardarIntermedios());
        generarHTML.setSelected(migrar.getGenerarHTML());
        generarPDF.setSelected(migrar.getGenerarPDF());
        estilos.setSelected(migrar.getEstilos());
        validar.setSelected(migrar.getValidar());
        numeroThreads.setValue(migrar.getNumeroDeThreads());
        // Called after initComponents so the console pane already exists; its black background is
        // set there.
        SwingUtils.setupOutput(console, Color.WHITE, Color.RED);
    }

    /**
     * Creates every widget, wires the listeners to the handler methods, and stacks the directories
     * panel, the options panel, the button, the console and the progress bar with the org.jdesktop
     * GroupLayout.
     */
    private void initComponents() {
        progreso = new JProgressBar();

        panelGeneral = new JPanel();
        origen = new JTextField();
        labelOrigen = new JLabel();
        destino = new JTextField();
        examinarDestino = new JButton();
        examinarOrigen = new JButton();
        labelDestino = new JLabel();
        panelOpciones = new JPanel();
        generarPDF = new JCheckBox();
        generarHTML = new JCheckBox();
        guardarXFF = new JCheckBox();
        guardarIntermedios = new JCheckBox();
        estilos = new JCheckBox();
        labelThreads = new JLabel();
        numeroThreads = new JSpinner();
        validar = new JCheckBox();
        botonMigrar = new JButton();
        consoleScrollPane = new JScrollPane();
        console = new JTextPane();

        // EXIT_ON_CLOSE calls System.exit, which also ends any migration or progress thread still
        // running.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("Migración");

        // The title is bold 12-point over an empty one-pixel border, coloured like normal labels.
        panelGeneral.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), "General",
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                new Font("Dialog", Font.BOLD, 12), UIManager.getDefaults().getColor("Label.foreground")));

        labelOrigen.setText("Directorio origen");

        examinarDestino.setText("Examinar...");
        examinarDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                examinarDestinoActionPerformed(evt);
            }
        });

        examinarOrigen.setText("Examinar...");
        examinarOrigen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                examinarOrigenActionPerformed(evt);
            }
        });

        labelDestino.setText("Directorio destino");

        GroupLayout panelGeneralLayout = new GroupLayout(panelGeneral);
        panelGeneral.setLayout(panelGeneralLayout);
        // Three columns: labels, text fields and Examinar buttons. The text fields prefer a width
        // of 187 and can grow to Short.MAX_VALUE, so any extra window width goes to them.
        panelGeneralLayout.setHorizontalGroup(panelGeneralLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelGeneralLayout.createSequentialGroup().addContainerGap().add(
                        panelGeneralLayout.createParallelGroup(GroupLayout.LEADING).add(labelOrigen).add(labelDestino))
                        .addPreferredGap(LayoutStyle.RELATED).add(
                                panelGeneralLayout.createParallelGroup(GroupLayout.LEADING).add(destino,
                                        GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE).add(origen,
                                        GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)).addPreferredGap(
                                LayoutStyle.RELATED).add(
                                panelGeneralLayout.createParallelGroup(GroupLayout.TRAILING).add(examinarOrigen).add(
                                        examinarDestino)).addContainerGap()));

        // Two rows, origin then destination, each baseline-aligned so the label, field and button
        // text line up.
        panelGeneralLayout.setVerticalGroup(panelGeneralLayout.createParallelGroup(GroupLayout.LEADING).add(
                panelGeneralLayout.createSequentialGroup().add(
                        panelGeneralLayout.createParallelGroup(GroupLayout.BASELINE).add(labelOrigen).add(origen,
                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(
                                examinarOrigen)).addPreferredGap(LayoutStyle.RELATED).add(
                        panelGeneralLayout.createParallelGroup(GroupLayout.BASELINE).add(labelDestino).add(destino,
                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(
                                examinarDestino))));

        panelOpciones.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
                "Opciones de migración", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                new Font("Dialog", Font.BOLD, 12), UIManager.getDefaults().getColor("Label.foreground")));

        generarPDF.setText("Generar PDFs de los formularios nuevos (.pdf)");

        generarHTML.setText("Generar HTML de los formularios nuevos (.html)");

        guardarXFF.setText("Guardar formularios migrados (.wpx)");

        guardarIntermedios.setText("Guardar formularios intermedios (.i.*)");

        estilos.setText("Migrar estilos");
        estilos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                estilosActionPerformed(evt);
            }
        });

        labelThreads.setText("Numero de threads");

        validar.setText("Ejecutar validaciones");

        GroupLayout panelOpcionesLayout = new GroupLayout(panelOpciones);
        panelOpciones.setLayout(panelOpcionesLayout);
        // All option checkboxes and the threads row share one left-aligned column; the trailing
        // gap prefers 98 pixels and can grow, which keeps room on the right.
        panelOpcionesLayout.setHorizontalGroup(panelOpcionesLayout.createParallelGroup(GroupLayout.LEADING).add(
                panelOpcionesLayout.createSequentialGroup().addContainerGap().add(
                        panelOpcionesLayout.createParallelGroup(GroupLayout.LEADING).add(
                                panelOpcionesLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING,
                                        estilos).add(
                                        panelOpcionesLayout.createParallelGroup(GroupLayout.LEADING).add(guardarXFF).add(
                                                guardarIntermedios).add(generarHTML).add(generarPDF))).add(
                                panelOpcionesLayout.createSequentialGroup().add(labelThreads).addPreferredGap(
                                        LayoutStyle.RELATED).add(numeroThreads, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(validar)).addContainerGap(
                        98, Short.MAX_VALUE)));
        // Checkboxes stack from top to bottom. A gap that can stretch to Short.MAX_VALUE pushes
        // the threads label and spinner down, and a fixed 45-pixel gap stays below them.
        panelOpcionesLayout.setVerticalGroup(panelOpcionesLayout.createParallelGroup(GroupLayout.LEADING).add(
                panelOpcionesLayout.createSequentialGroup().add(guardarXFF).addPreferredGap(LayoutStyle.RELATED).add(
                        guardarIntermedios).addPreferredGap(LayoutStyle.RELATED).add(generarHTML).addPreferredGap(
                        LayoutStyle.RELATED).add(generarPDF).addPreferredGap(LayoutStyle.RELATED).add(estilos)
                        .addPreferredGap(LayoutStyle.RELATED).add(validar).addPreferredGap(LayoutStyle.RELATED,
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
                                panelOpcionesLayout.createParallelGroup(GroupLayout.BASELINE).add(labelThreads).add(
                                        numeroThreads, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)).add(45, 45, 45)));

        botonMigrar.setText("Migrar");
        botonMigrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botonMigrarActionPerformed(evt);
            }
        });

        // The console sits inside a scroll pane so long output can scroll.
        console.setBackground(Color.black);
        consoleScrollPane.setViewportView(console);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Every block fills the same column width. The console and progress bar prefer 419 pixels,
        // and the Migrar button is aligned to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
                GroupLayout.TRAILING,
                layout.createSequentialGroup().addContainerGap().add(
                        layout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING,
                                consoleScrollPane, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE).add(
                                GroupLayout.LEADING, panelOpciones, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).add(GroupLayout.LEADING, panelGeneral, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(progreso,
                                GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE).add(botonMigrar)).addContainerGap()));
        // Vertical order: General panel, options panel fixed at 222 pixels, button, console
        // (preferred 189, takes any extra height), then progress bar.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
                layout.createSequentialGroup().addContainerGap().add(panelGeneral, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
                        panelOpciones, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        LayoutStyle.RELATED).add(botonMigrar).addPreferredGap(LayoutStyle.RELATED).add(
                        consoleScrollPane, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE).addPreferredGap(
                        LayoutStyle.RELATED).add(progreso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addContainerGap()));

        pack();
    }

    /**
     * Runs on the event thread. It copies every widget value into Migrar, calls guardar, resets
     * the bar and the counts, and only then starts the two threads, so procesar sees the settings
     * just entered.
     */
    private void botonMigrarActionPerformed(ActionEvent evt) {
        // persistir valores
        migrar.setOrigen(origen.getText());
        migrar.setDestino(destino.getText());

        migrar.setGuardarXFF(guardarXFF.isSelected());
        migrar.setGuardarIntermedios(guardarIntermedios.isSelected());
        migrar.setGenerarHTML(generarHTML.isSelected());
        migrar.setGenerarPDF(generarPDF.isSelected());
        migrar.setEstilos(estilos.isSelected());
        migrar.setValidar(validar.isSelected());
        // The cast relies on the spinner holding an Integer, which the default number model of new
        // JSpinner() provides.
        migrar.setNumeroDeThreads((Integer) numeroThreads.getValue());
        migrar.guardar();
        // Clears the bar and the counts left by a previous run before the poller starts. The
        // button stays off until the run ends, so a second press cannot start another run over the
        // same Migrar.
        botonMigrar.setEnabled(false);
        progreso.setValue(0);
        migrar.setMigrados(0);
        migrar.setNumeroErrores(0);

        // thread del proceso
        final Thread proceso = new Thread() {
            @Override
            public void run() {
                // Runs the whole migration off the event thread, so the button handler returns at
                // once and the poller can update the bar meanwhile.
                try {
                    migrar.procesar();
                } finally {
                    EventQueue.invokeLater(() -> botonMigrar.setEnabled(true));
                }
            }
        };
        proceso.start();

        // thread del progreso
        new Thread() {
            @Override
            public void run() {
                try {
                    // Polls every 100 ms until getPorcentaje returns exactly 100.0 or the run ends
                    // (a run with no files stays at 0). The bar shows the truncated percentage plus
                    // one, so 42.7 displays as 43, and 100 at the end. The bar is only changed on
                    // the event thread.
                    while (proceso.isAlive() && migrar.getPorcentaje() != 100.0) {
                        final int valor = (int) migrar.getPorcentaje() + 1;
                        EventQueue.invokeLater(() -> progreso.setValue(valor));
                        Thread.sleep(100);
                    }
                    EventQueue.invokeLater(() -> progreso.setValue(100));
                } catch (final InterruptedException e) {
                }

            }
        }.start();
    }

    /**
     * Opens a folder-only chooser at the directory currently typed. Cancelling or closing leaves
     * the field unchanged; approving replaces it with the chosen path.
     */
    private void examinarOrigenActionPerformed(ActionEvent evt) {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jfc.setDialogTitle("Directorio fuente");
        jfc.setSelectedFile(new File(origen.getText()));

        if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        origen.setText(jfc.getSelectedFile().toString());
    }

    /**
     * Same flow as examinarOrigenActionPerformed, applied to the destination field.
     */
    private void examinarDestinoActionPerformed(ActionEvent evt) {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jfc.setDialogTitle("Directorio destino");
        jfc.setSelectedFile(new File(destino.getText()));

        if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        destino.setText(jfc.getSelectedFile().toString());
    }

    private void estilosActionPerformed(ActionEvent evt) {

    }

    /**
     * Sets the platform look and feel before any component exists, so every widget picks it up,
     * then builds and shows the window on the event dispatch thread. It declares Exception because
     * setLookAndFeel throws checked exceptions.
     */
    public static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new VentanaPrincipal().setVisible(true);
            }
        });
    }

}
