package com.torravio.migracion;

import com.TorraVio.xml.Formas.Formulario;
import com.TorraVio.xml.Parser.ExcepcionParser;
import com.torravio.migracion.data.FormularioLV;
import com.torravio.migracion.util.GeneradorMapaFormularios;
import com.torravio.serializador.html.ConstructorHtml;
import com.torravio.serializador.html.Script;
import com.torravio.serializador.html.SerializadorHtml;
import com.torravio.serializador.html.Tag;
import com.torravio.serializador.html.Texto;
import com.torravio.util.Debug;
import com.torravio.util.Servicios;
import com.torravio.util.ThreadPrintStream;
import com.torravio.webpages.WebPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Clase principal ejecutable para migrar formularios.
 * 
 */
public class Migrar {

	/**
	 * Map que contiene los códigos de todos los formularios LV
	 */
	public static Map<String, FormularioLV> formularios;

	/**
	 * Returns the single shared map loaded when the class is initialized, so every Migrar instance
	 * sees the same object.
	 */
	public static Map<String, FormularioLV> getFormularios() {
		return formularios;
	}

	// Nos permite almacenar las configuraciones de usuario sin mezclarlas con las de otros usuarios
	private Preferences preferences = Preferences.userNodeForPackage(Migrar.class);

	// Contiene todos los archivos que se van a procesar
	private final List<File> archivos = Collections.synchronizedList(new LinkedList<File>());

	// Guarda las tareas de migración locales
	private final List<TareaMigracion> tareas = new LinkedList<TareaMigracion>();

	// Número total de archivos
	private int total = 0;
	// Número total de archivos migrados correctamente
	private volatile int migrados = 0;
	// Número total de cuantos archivos no se pudieron migrar
	private volatile int numeroErrores = 0;

	private String origen = "";

	private String destino = "";

	// Indica si se guarda un archivo de xffForm con el formulario migrado.
	private boolean guardarXFF = true;
	// Indica si se guardan archivos intermedios
	private boolean guardarIntermedios = false;
	// Indica si se genera el archivo HTML del form en el mismo momento de migración
	private boolean generarHTML = false;
	// Indica si se generan archivos PDF en el momento de migración
	private boolean generarPDF = false;
	// Indica si se procesan los estilos
	private boolean estilos = false;
	// Indica si se validan los formularios generados
	private boolean validar = false;
	// Formularios de LV
	private boolean formulariosLV = false;

	// Número de threads de migración que se lanzan
	private int numeroDeThreads = 4;

	// Generador del mapa de formularios
	private GeneradorMapaFormularios generadorMapaFormularios;

	public static WebPage procesar(Formulario viejo) throws ExcepcionParser {
		// Builds a throwaway Migrar, so the stored user preferences are read even for a single
		// form.
		return new TareaMigracion(new Migrar()).procesar(viejo);
	}

	// Cargamos el mapa con los códigos de los formularios LV
	static {
		// Any failure here (missing resource, bad content) becomes ErrorMigracion. The class then
		// fails to initialize, and Migrar cannot be used again in this JVM.
		try (ObjectInputStream ois = new ObjectInputStream(
					FormularioLV.class.getClassLoader().getResourceAsStream("com/torravio/migracion/formularios.hashmap"))) {
			// Unchecked cast: the serialized resource must hold a Map keyed by String with
			// FormularioLV values.
			formularios = (Map<String, FormularioLV>) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace(System.err);
			throw new ErrorMigracion("No se pudo leer el mapa de formularios LV");
		}
	}

	/**
	 * Cargamos configuraciones preferidas del usuario
	 */
	public Migrar() {
		// The second argument is the default used when no preference is stored. Validar defaults
		// to true here even though the field starts as false.
		setOrigen(preferences.get("Migrar.origen", ""));
		setDestino(preferences.get("Migrar.destino", ""));
		setGuardarXFF(preferences.getBoolean("Migrar.guardarXFF", true));
		setGuardarIntermedios(preferences.getBoolean("Migrar.guardarIntermedios", false));
		setGenerarHTML(preferences.getBoolean("Migrar.generarHTML", false));
		setGenerarPDF(preferences.getBoolean("Migrar.generarPDF", false));
		setEstilos(preferences.getBoolean("Migrar.estilos", false));
		setValidar(preferences.getBoolean("Migrar.validar", true));
		setNumeroDeThreads(preferences.getInt("Migrar.numeroDeThreads", 4));
	}

	/**
	 * Guardamos las configuraciones del usuario
	 */
	public void guardar() {
		// Keys must match those read in the constructor. formulariosLV is not stored, so it is
		// chosen again on every run.
		preferences.put("Migrar.origen", getOrigen());
		preferences.put("Migrar.destino", getDestino());
		preferences.putBoolean("Migrar.guardarXFF", getGuardarXFF());
		preferences.putBoolean("Migrar.guardarIntermedios", getGuardarIntermedios());
		preferences.putBoolean("Migrar.generarHTML", getGenerarHTML());
		preferences.putBoolean("Migrar.generarPDF", getGenerarPDF());
		preferences.putBoolean("Migrar.estilos", getEstilos());
		preferences.putBoolean("Migrar.validar", getValidar());
		preferences.putInt("Migrar.numeroDeThreads", getNumeroDeThreads());
	}

	public int getMigrados() {
		return migrados;
	}

	public void setMigrados(int migrados) {
		this.migrados = migrados;
	}

	public int getNumeroErrores() {
		return numeroErrores;
	}

	public void setNumeroErrores(int numeroErrores) {
		this.numeroErrores = numeroErrores;
	}

	public double getPorcentaje() {
		// Counts both successes and failures as done. For example, total 8, 5 migrated and 1 error
		// gives 75.0. With no files loaded it returns 0.
		return total > 0 ? 100D * (getMigrados() + getNumeroErrores()) / total : 0;
	}

	public boolean getGuardarXFF() {
		return guardarXFF;
	}

	public void setGuardarXFF(boolean guardarXFF) {
		this.guardarXFF = guardarXFF;
	}

	public boolean getGuardarIntermedios() {
		return guardarIntermedios;
	}

	public void setGuardarIntermedios(boolean guardarIntermedios) {
		this.guardarIntermedios = guardarIntermedios;
	}

	public boolean getGenerarHTML() {
		return generarHTML;
	}

	public void setGenerarHTML(boolean generarHTML) {
		this.generarHTML = generarHTML;
	}

	public boolean getGenerarPDF() {
		return generarPDF;
	}

	public void setGenerarPDF(boolean generarPDF) {
		this.generarPDF = generarPDF;
	}

	public boolean getEstilos() {
		return estilos;
	}

	public void setEstilos(boolean estilos) {
		this.estilos = estilos;
	}

	public boolean getValidar() {
		return validar;
	}

	public void setValidar(boolean validar) {
		this.validar = validar;
	}

	public boolean getFormulariosLV() {
		return formulariosLV;
	}

	public void setFormulariosLV(boolean formulariosLV) {
		this.formulariosLV = formulariosLV;
	}

	public int getNumeroDeThreads() {
		return numeroDeThreads;
	}

	public void setNumeroDeThreads(int numeroDeThreads) {
		this.numeroDeThreads = numeroDeThreads;
	}

	public String getOrigen() {
		return origen;
	}

	public void setOrigen(String origen) {
		this.origen = origen;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public void setGeneradorMapaFormularios(GeneradorMapaFormularios generadorMapaFormularios) {
		this.generadorMapaFormularios = generadorMapaFormularios;
	}

	public GeneradorMapaFormularios getGeneradorMapaFormularios() {
		return this.generadorMapaFormularios;
	}

	public void procesar() {
		File origen = new File(getOrigen());
		File destino = new File(getDestino());

		// Cargamos los archivos y obtenemos la lista de subsistemas
		System.out.println("Cargando archivos...");
		Collection<String> subsistemas = cargarDirectorio(origen);
		// Set after loading and before threads start, so progress is measured against the files
		// actually found.
		total = archivos.size();
		System.out.println(total + " archivos cargados");

		// Creamos el directorio para cada subsistema si no son formularios LV
		if (!getFormulariosLV()) {
			for (String subsistema : subsistemas) {
				System.out.println("Creando carpeta para subsistema " + subsistema);
				// The folder name is the two-letter prefix taken in cargarDirectorio. mkdir
				// returns false without throwing if the folder already exists.
				new File(destino.toString() + File.separator + subsistema).mkdir();
			}
		}

		System.out.println("Iniciando proceso...");
		// Only this run's tasks are reported.
		tareas.clear();
		// Created before the tasks start so that all tasks see the same generator.
		this.setGeneradorMapaFormularios(new GeneradorMapaFormularios());

		// Activamos el interceptor de stderr y stdout
		ThreadPrintStream.init();

		for (int i = 0; i < getNumeroDeThreads(); i++) {
			// Every task receives the same synchronized list of files.
			TareaMigracion migrar = new TareaMigracion(this, archivos, destino);
			tareas.add(migrar);
			migrar.start();
		}

		// Esperamos a que todos los threads terminen su migración
		for (Thread thread : tareas) {
			try {
				// An interrupted wait is logged and the loop moves on to the next thread.
				thread.join();
			} catch (InterruptedException e) {
				Debug.error(e);
			}
		}

		// Si migramos los formularios LV, guardamos los cambios en el mapa de formularios
		if (getFormulariosLV()) {
			// Saved only after every join, so all tasks have finished updating the map.
			this.getGeneradorMapaFormularios().guardar();
		}

		// Desactivamos el interceptor de stderr y stdout
		ThreadPrintStream.deinit();

		// Generamos la página con todos los resultados de forma que podamos verlos
		// posteriormente.
		generarResultados(tareas);
	}

	private Collection<String> cargarDirectorio(File directorio) {
		Set<String> subsistemas = new HashSet<String>();
		// Recurses into subdirectories. Only names ending in lowercase ".xml" are taken. A folder
		// that cannot be listed (empty or missing path) is reported and gives no files.
		File[] lista = directorio.listFiles();
		if (lista == null) {
			System.err.println("No se puede leer el directorio " + directorio.getAbsolutePath());
			return subsistemas;
		}
		for (File f : lista) {
			if (f.isDirectory()) {
				subsistemas.addAll(cargarDirectorio(f));
			} else if (f.getName().matches(".*\\.xml")) {
				// Any matching name has at least 4 characters (".xml"), so taking the first two
				// characters cannot go out of range.
				subsistemas.add(f.getName().substring(0, 2));
				archivos.add(f);
			}
		}
		return subsistemas;
	}

	private void generarResultados(List<TareaMigracion> tareas) {
		Map<String, Throwable> errores = new HashMap<String, Throwable>();
		Map<String, String> salidas = new HashMap<String, String>();
		for (TareaMigracion tarea : tareas) {
			// Output for the same key from several tasks is concatenated, separated by a blank
			// line.
			for (String key : tarea.getSalidas().keySet()) {
				String string = tarea.getSalidas().get(key);
				if (!StringUtils.isBlank(string)) {
					string = "Salida\n" + "======\n" + string;
					if (salidas.containsKey(key)) {
						string = salidas.get(key) + "\n\n" + string;
					}
					salidas.put(key, string);
				}
			}
			for (String key : tarea.getErrores().keySet()) {
				Throwable t = tarea.getErrores().get(key);
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				t.printStackTrace(pw);
				// A key counts as an error only when its stack trace text is not blank.
				String string = sw.getBuffer().toString();
				if (!StringUtils.isBlank(string)) {
					string = "Error\n" + "======\n" + string;
					if (salidas.containsKey(key)) {
						string = salidas.get(key) + "\n\n" + string;
					}
					salidas.put(key, string);
					errores.put(key, t);
				}
			}
		}

		// Unlike getPorcentaje, this counts only successful migrations. For example, 5 of 8 gives
		// 62.50%. With no files it gives 0.
		String mensaje = String.format("Formularios migrados: %d de %d (%.2f%%)", getMigrados(), total,
				total > 0 ? 100D * getMigrados() / total : 0);

		System.out.println();
		System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		System.out.println(mensaje);
		System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

		// Si hay salidas generamos una página HTML con ellas; si no, imprimimos un mensaje
		if (salidas.size() > 0) {
			ConstructorHtml html = new ConstructorHtml();
			html.abrir("head");

			html.agregar("title", "Resultados migración");

			Script script = new Script();
			// Setting display to the empty string restores the element's default display.
			script.setContenido("var toggle = function(e) { e.style.display = e.style.display ? '' : 'none' }");
			html.agregar(script);

			try (InputStream css = Migrar.class.getClassLoader().getResourceAsStream("com/torravio/migracion/resultados.css")) {
				Tag tagEstilo = new Tag("style");
				String texto = IOUtils.toString(css);
				tagEstilo.getHijos().add(new Texto(texto));
				html.agregar(tagEstilo);
			} catch (IOException e) {
				Debug.error(e);
			}

			html.cerrar("head");
			html.abrir("body");

			html.agregar("h1", "Resultados");

			html.agregar("a", "ver todo");
			html.setAtributo("href", "#");
			html.extenderAtributo("onclick",
					"var c = document.body.childNodes; " + "for (i = 0; i < c.length; i++) "
							+ "if (c[i].tagName == 'PRE') c[i].style.display = ''; return false;");

			html.agregar("a", "ver con error");
			html.setAtributo("href", "#");
			html.extenderAtributo("onclick", "var c = document.body.childNodes; "
					+ "for (i = 0; i < c.length; i++) "
					+ "if (c[i].tagName == 'PRE' && c[i].className == 'error') c[i].style.display = ''; " + "return false;");

			html.agregar("a", "ocultar todo");
			html.setAtributo("href", "#");
			html.extenderAtributo("onclick",
					"var c = document.body.childNodes; "
							+ "for (i = 0; i < c.length; i++) "
							+ "if (c[i].tagName == 'PRE') c[i].style.display = 'none'; return false;");

			html.agregar("p", mensaje);

			for (String key : salidas.keySet()) {
				html.agregar("div", key);
				// The "error" class is what the "ver con error" link filters on.
				html.setAtributo("class", errores.containsKey(key) ? "error" : "");
				// Relies on the pre element being emitted immediately after this div.
				html.extenderAtributo("onclick", "toggle(this.nextSibling); ");

				html.agregar("pre", salidas.get(key));
				html.setAtributo("class", errores.containsKey(key) ? "error" : "");
				html.setEstilo("display", "none");
			}

			html.cerrar("body");

			try {
				// The report is written to a temporary file and then opened in the browser.
				File file = File.createTempFile("migracion", ".html");
				OutputStream os = new FileOutputStream(file);
				new SerializadorHtml().serializar(html, os);
				os.close();
				Servicios.abrirNavegador(file.getPath());
			} catch (IOException e) {
				Debug.error(e);
			}

		} else {
			System.out.println();
			System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
			System.out.println("% MIGRACION CONCLUIDA SIN ERRORES %");
			System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		}

	}

	/**
	 * Static flag used to stop the progress thread started in main.
	 */
	private static boolean seguir = true;

	public static void main(String[] args) {
		final Migrar migrar = new Migrar();

		// Por defecto iniciamos en modo interactivo. Usando '-n' podemos forzar el modo no interactivo
		if (args.length == 0 || !args[0].equals("-n")) {

			// Mostramos un cuadro de diálogo para seleccionar el directorio origen y destino
			JFileChooser jfc = new JFileChooser();
			jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			jfc.setDialogTitle("Directorio fuente");
			jfc.setSelectedFile(new File(migrar.getOrigen()));
			if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			migrar.setOrigen(jfc.getSelectedFile().getAbsolutePath());
			// The destination starts equal to the source. In LV mode no destination is asked for,
			// so it stays that way.
			migrar.setDestino(jfc.getSelectedFile().getAbsolutePath());

			// Preguntamos si se eligió el directorio de formularios LV
			if (JOptionPane.showConfirmDialog(null, "Son formularios LV?", "LV",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				migrar.setFormulariosLV(true);
			}else{ 
				jfc.setDialogTitle("Directorio destino");
				jfc.setSelectedFile(new File(migrar.getDestino()));
				if (jfc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				migrar.setDestino(jfc.getSelectedFile().getAbsolutePath());
			}

		}

		// Captured before procesar installs the stdout interceptor, so progress lines go to the
		// real console.
		final PrintStream out = System.out;
		Thread t = new Thread() {
			@Override
			public void run() {
				while (Migrar.seguir) {
					try {
						// The loop ends once every file is counted, either migrated or failed.
						if (migrar.getPorcentaje() != 100D) {
							out.println(String.format("Completado %.2f%%", migrar.getPorcentaje()));
							sleep(1000);
						} else {
							break;
						}
					} catch (InterruptedException e) {
						break;
					}
				}
			}

		};
		t.start();

		// Lanzamos la migración
		migrar.procesar();

		seguir = false;
		// Forces the JVM to end even if the Swing dialogs or other non-daemon threads are still
		// alive.
		System.exit(0);
	}
}
