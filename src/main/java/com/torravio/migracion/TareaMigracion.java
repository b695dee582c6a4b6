/*
 * Converts old form files into WebPage outputs, using worker threads that take files from a shared
 * list. Each file is parsed into a Formulario and passed through initial correctors. It is then
 * transformed by an XSLT, parsed into a WebPage and repaired in three stages: form correctors,
 * correctors applied to each pair of old element and new widget, and final form correctors. The
 * page then either goes to the form-map generator or is written as .wpx, read back, optionally
 * validated, and rendered as HTML, JS and PDF. Per-file errors and outputs go into maps keyed by
 * path, and counters on the Migrar instance are updated under its lock.
 */
package com.torravio.migracion;

import com.TorraVio.xml.Formas.Elemento;
import com.TorraVio.xml.Formas.Fila;
import com.TorraVio.xml.Formas.Formulario;
import com.TorraVio.xml.Parser.ExcepcionParser;
import com.TorraVio.xml.Parser.ParserBloques;
import com.TorraVio.xml.Parser.ParserFormulario;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;
import com.torravio.migracion.correctores.CorreccionElemento;
import com.torravio.migracion.correctores.CorreccionFormulario;
import com.torravio.migracion.correctores.elemento.CorrectorDatos;
import com.torravio.migracion.correctores.elemento.CorrectorEstilosElemento;
import com.torravio.migracion.correctores.elemento.CorrectorEtiquetasHtml;
import com.torravio.migracion.correctores.elemento.CorrectorFiltros;
import com.torravio.migracion.correctores.elemento.CorrectorJSElemento;
import com.torravio.migracion.correctores.elemento.CorrectorListaTabs;
import com.torravio.migracion.correctores.elemento.CorrectorTipoDeDatoDB;
import com.torravio.migracion.correctores.elemento.CorrectorValoresIniciales;
import com.torravio.migracion.correctores.formulario.CorrectorAgruparColumnas;
import com.torravio.migracion.correctores.formulario.CorrectorAgruparOcultos;
import com.torravio.migracion.correctores.formulario.CorrectorAgruparTabla;
import com.torravio.migracion.correctores.formulario.CorrectorAlinearCriterios;
import com.torravio.migracion.correctores.formulario.CorrectorArreglosManuales;
import com.torravio.migracion.correctores.formulario.CorrectorDimensionesFormulario;
import com.torravio.migracion.correctores.formulario.CorrectorElementosOcultos;
import com.torravio.migracion.correctores.formulario.CorrectorEliminarFilasVacias;
import com.torravio.migracion.correctores.formulario.CorrectorEstilosFormulario;
import com.torravio.migracion.correctores.formulario.CorrectorJSFormulario;
import com.torravio.migracion.correctores.formulario.CorrectorReferenciasInnecesarias;
import com.torravio.migracion.correctores.formulario.CorrectorTabs;
import com.torravio.migracion.inicial.CorrectorAgruparFilas;
import com.torravio.migracion.inicial.CorrectorArreglos;
import com.torravio.migracion.inicial.CorrectorTablaCampo;
import com.torravio.serializador.html.SerializadorHtml;
import com.torravio.serializador.xml.SerializadorXml;
import com.torravio.util.Debug;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.WebPageEnviroment;
import com.torravio.webpages.WebPageXml;
import com.torravio.webpages.Widget;
import com.torravio.webpages.util.ValidationMessage;
import com.torravio.webpages.util.ValidationUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FileUtils;

public class TareaMigracion extends Thread{
	/**
	 * Used for the serialized page and, with an "r" prefix, for its reread copy; getPath adds the
	 * leading dot where it is missing.
	 */
	public static final String EXTENSION = ".wpx";
	
	/**
	 * Keyed by the input file's path and filled only by the catch in run(), so each failed file
	 * appears once with its last failure.
	 */
	private final Map<String, Throwable> errores = new HashMap<String, Throwable>();
	private final Map<String, String> salidas = new HashMap<String, String>();
	
	private final List<File> archivos;
	private final File destino;
	private final Migrar migrarInstance;
	/**
	 * The list is consumed: run() removes each file it processes, and all removals synchronize on
	 * this list, so threads sharing it each take distinct files.
	 */
	public TareaMigracion(Migrar migrar, List<File> archivos, File destino) {
		this.migrarInstance = migrar;
		this.archivos = archivos;
		this.destino = destino;
	}
	
	/**
	 * Constructor auxiliar para que otros puedan usar las funciones de "procesar"
	 * @param migrar
	 */
	protected TareaMigracion(Migrar migrar) {
		this.migrarInstance = migrar;
		// With an empty list, run() exits at once.
		this.archivos = new LinkedList<File>();
		this.destino = null;
	}
	
	public Map<String, Throwable> getErrores() {
		return errores;
	}
	
	public Map<String, String> getSalidas() {
		return salidas;
	}
	
	public void run() {
		// The loop ends only when the list is found empty under its lock.
		while(true) {
			File archivo = null;
			synchronized (archivos) {
				if (archivos.isEmpty())
					break;
				// Files are taken from the head, so each thread processes them in list order.
				archivo = archivos.remove(0);
			}
			try {
				this.migrar(archivo);
			} catch (Throwable t) {
				// A failure on one file, Errors included, is recorded under its path and counted, and
				// the loop goes on with the next file instead of ending the thread. The shared count
				// is updated under the lock of the Migrar instance.
				errores.put(archivo.toString(), t);		
				synchronized (migrarInstance) {
					migrarInstance.setNumeroErrores(migrarInstance.getNumeroErrores()+1);
				}
			}
			// Runs after both success and failure, so every file taken from the list gets an entry
			// here.
			this.salidas.put(archivo.toString(), System.out.toString());
		}
	}
	
	protected WebPage procesar(Formulario viejo) throws ExcepcionParser {
		return this.procesar(viejo, Collections.<String>emptyList());
	}
	
	/**
	 * Both stages work on the same WebPage object, which is returned after the correctors have
	 * modified it in place.
	 */
	protected WebPage procesar(Formulario viejo, List<String> arreglosManuales) throws ExcepcionParser {
		//Migrar es un XSLT de XML2XML, luego las correcciones son XML2WebPage
		WebPage nuevo = this.migrar(viejo);
		
		this.aplicarCorrecciones(viejo, nuevo, arreglosManuales);
		
		return nuevo;
	}
	
	private String getPath(WebPage webPage, String extension) {
		return this.getPath(webPage.getSubsystem(), webPage.getURI(), extension);
	}
	/**
	 * Example: destino "/out", sub "AB", uri "X1" and extension "html" give "/out/AB/X1.html". An
	 * extension of "r.wpx" does not start with a dot, so it becomes ".r.wpx".
	 */
	private String getPath(String sub, String uri, String extension) {
		if (!extension.startsWith("."))
			extension = "."+extension;
		return this.destino.toString()+File.separator+sub+File.separator+uri+extension;
	}

	private void migrar(File archivo) throws IOException, ExcepcionParser {
		Formulario viejo = ParserFormulario.parse(archivo.getAbsolutePath());
		// Manual fixes live beside the input file with ".arreglos" appended, one entry per line,
		// read in the platform default charset. If the file is absent, the list is empty.
		File file = new File(archivo.getAbsolutePath()+".arreglos");
		List<String> arreglosManuales = file.exists() ? FileUtils.readLines(file, Charset.defaultCharset()) : Collections.<String> emptyList();
		//Migrar es un XSLT de XML2XML, las correcciones son XML2WebPage y luego se termina con WebPage2Pagina.
		WebPage nuevo = this.procesar(viejo, arreglosManuales);
		// In this mode the page only feeds the form-map generator; no .wpx, HTML or PDF is written
		// for it.
		if (this.migrarInstance.getFormulariosLV()) {
			this.migrarInstance.getGeneradorMapaFormularios().leerWebPage(nuevo);
		}
		else {
			//Generar WebPage
			this.generarWebPage(nuevo, false);
			try {
				// The page is written and parsed back, so validation and every later output work
				// on the page as reread from its serialized form. A parse failure from the
				// serializer package is wrapped in ErrorMigracion.
				nuevo = WebPageXml.parse(this.getPath(nuevo, EXTENSION));
			} catch (com.torravio.serializador.xml.ExcepcionParser e) {
				throw new ErrorMigracion(e);
			}
			if (this.migrarInstance.getValidar()) {
				// Validation messages are only logged as warnings; they never stop the migration.
				for (ValidationMessage message : ValidationUtils.validate(nuevo)) {
					Debug.warn(message.toString()+": "+message.getValidatedObject());
				}
			}
			if (this.migrarInstance.getGuardarIntermedios()) {
				// The reread page is saved under the ".r.wpx" name, next to the first ".wpx".
				this.generarWebPage(nuevo, true);
			}
			if (this.migrarInstance.getGenerarHTML()) {
				this.generarHtml(nuevo);
			}
			if (this.migrarInstance.getGenerarPDF()) {
				this.generarPdf(nuevo);
			}
			if (!this.migrarInstance.getGuardarXFF()) {
				// The .wpx is deleted only after all optional outputs have been generated.
				new File(this.getPath(nuevo, EXTENSION)).delete();
			}
		}
		// Reached only when no exception was thrown; failures are counted instead by the catch in
		// run().
		synchronized (this.migrarInstance) {
			this.migrarInstance.setMigrados(this.migrarInstance.getMigrados()+1);
		}
	}

	/**
	 * The output directory destino/subsystem must already exist; FileOutputStream does not create
	 * it. The stream is closed even if serializing fails.
	 */
	private void generarWebPage(WebPage webPage, boolean releido) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		String name = this.getPath(webPage, (releido?"r":"")+EXTENSION);
		try (OutputStream os = new FileOutputStream(name)) {
			SerializadorXml s = new SerializadorXml();
			s.serializar(webPage,os);
		}
	}
	
	private void generarHtml(WebPage webPage) throws FileNotFoundException, UnsupportedEncodingException, IOException {
		// The HTML and JS files are written side by side in the same destino/subsystem directory.
		String name = this.getPath(webPage, "html");
		try (OutputStream os = new FileOutputStream(name)) {
			SerializadorHtml sh = new SerializadorHtml();
			sh.serializar(webPage, os);
		}

		/*** Javascript ***/
		/* Página */
		String nameJS = this.getPath(webPage, "js");
		
		try (OutputStream osJS = new FileOutputStream(nameJS)) {
			// The JS file holds the page's own initial script followed by the environment's
			// generated initial script, each between marker comments, all encoded as UTF-8.
			osJS.write("\n/* Inicio de javascript inicial */\n".getBytes("UTF-8"));
			osJS.write(webPage.getInitialJS().getBytes("UTF-8"));
			osJS.write("\n/* Fin de javascript inicial */\n".getBytes("UTF-8"));
		
			osJS.write("\n/* Inicio de javascript inicial autogenerado */\n".getBytes("UTF-8"));
			osJS.write(WebPageEnviroment.getJavascriptInicial().getBytes("UTF-8"));
			osJS.write("\n/* Fin de javascript inicial autogenerado */\n".getBytes("UTF-8"));
		}
	}
	
	private void generarPdf(WebPage webPage) throws FileNotFoundException, UnsupportedEncodingException, IOException {
		// The PDF is a rendering of the page's HTML.
		ByteArrayOutputStream html = new ByteArrayOutputStream();
		// The HTML is serialized to memory again rather than read from the .html file, so a PDF
		// can be produced even when HTML output is off.
		new SerializadorHtml().serializar(webPage, html);
		try (OutputStream os = new FileOutputStream(this.getPath(webPage, "pdf"))) {
			PdfRendererBuilder builder = new PdfRendererBuilder();
			// The in-memory HTML is decoded as UTF-8. The .html path in the output directory is
			// given as the base URI, so relative references resolve against that directory.
			builder.withHtmlContent(html.toString("UTF-8"), new File(this.getPath(webPage, "html")).toURI().toString());
			builder.toStream(os);
			builder.run();
		}
	}
	
	private WebPage migrar(Formulario viejo) {
		// These correctors modify viejo in place before it is serialized, so both the XSLT input
		// and the later pairing in getPares see the corrected form.
		new CorrectorArreglos().corregir(viejo);
		new CorrectorAgruparFilas().corregir(viejo);
		new CorrectorTablaCampo().corregir(viejo);
				
    	Source xmlSource = new StreamSource(new StringReader(viejo.toXml()));
    	// The stylesheet is read from the classpath on every call, and a new factory and
    	// transformer are built per call, so threads share no transformer.
    	Source xsltSource = new StreamSource(Migrar.class.getClassLoader().getResourceAsStream("com/torravio/migracion/dtd/migracionFormulario.xslt"));
    	

    	//Formatear el DOM a un WebPage basado en el XSLT
    	ByteArrayOutputStream os = new ByteArrayOutputStream(); // OutputStream
    	   try {
    	Result resultado = new StreamResult(os); // Convertimos el ByteArrayOutputStream a Result
    	    

    	TransformerFactory transFact = TransformerFactory.newInstance();

    	Transformer trans = transFact.newTransformer(xsltSource);

    	// The transformed XML accumulates in memory in os, which is reused below for the
    	// intermediate file and for parsing.
    	trans.transform(xmlSource, resultado);
    	} catch (TransformerConfigurationException tce) {
    	// Transformer failures are thrown as Error; the catch in run() counts them as well.
    	throw new Error(tce);
    	} catch (TransformerException te) {
    	throw new Error(te);
    	}

    	if (this.migrarInstance.getGuardarIntermedios()) {
    		//Se guarda el XML viejo y el WebPage resultante intermedio
	    	try {
				// Intermediate names use subs followed by tran as the URI. Example: subs "AB" and
				// tran "12" give destino/AB/AB12.i.xml. Failures while saving are only logged.
				String nameXML = this.getPath(viejo.getSubs(), viejo.getSubs()+viejo.getTran(), "i.xml");
				try (OutputStream osixml = new FileOutputStream(nameXML)) {
					osixml.write(viejo.toXml().getBytes("ISO-8859-1"));
				}
				
				String nameWebPage = this.getPath(viejo.getSubs(), viejo.getSubs()+viejo.getTran(), "i.wpx");
				try (OutputStream osWebPage = new FileOutputStream(nameWebPage)) {
					osWebPage.write(os.toByteArray());
				}
			} catch (Exception e) {
				Debug.error(e);
			}
    	}
    	
    	try {
    		//Pasar a un WebPage bien formado con las clases de Java (el XSLT de web pages se encarga de que sea un XML válido)
			return WebPageXml.parse(new ByteArrayInputStream(os.toByteArray()));
		} catch (com.torravio.serializador.xml.ExcepcionParser e) {
			throw new Error("El formateo de XSLT fallo!", e);
		}
	}

	/**
	 * Todas estas correcciones son generales, pueden ser con el WebPage en XML o con las clases de Java que genera
	 * WebPage.
	 * 
	 * @param viejo
	 * @param nuevo
	 * @param arreglos 
	 * @return
	 */
	private WebPage aplicarCorrecciones(Formulario viejo, WebPage nuevo, List<String> arreglos) {
		// Four correctors appear here and again in the post list, so hidden elements, empty rows
		// and form dimensions are corrected once more after the widget and grouping changes.
		CorreccionFormulario[] preCorreccionesFormulario = {
				new CorrectorElementosOcultos(),
				new CorrectorAgruparOcultos(),
				new CorrectorEliminarFilasVacias(),
				new CorrectorDimensionesFormulario(), //Esto es para que el formulario siempre tenga dimensión mayor (x e y) a la de sus Containers.
				new CorrectorTabs(),
				new CorrectorEstilosFormulario(),
				new CorrectorJSFormulario(nuevo),
				};
		
		CorreccionFormulario[] postCorreccionesFormulario = {
				new CorrectorReferenciasInnecesarias(), //Este corrector va primero así quita referencias innecesarias (sin hijos).
				new CorrectorAlinearCriterios(),
				new CorrectorAgruparColumnas(),
				new CorrectorAgruparTabla(),
				new CorrectorElementosOcultos(),
				new CorrectorAgruparOcultos(),
				new CorrectorArreglosManuales(arreglos),
				new CorrectorEliminarFilasVacias(),
				new CorrectorDimensionesFormulario(),
				};
		
		CorreccionElemento[] correccionesElemento = {
				new CorrectorDatos(nuevo),
				new CorrectorFiltros(), // Need the data sources that CorrectorDatos converts.
				new CorrectorTipoDeDatoDB(),
				new CorrectorJSElemento(nuevo),
				new CorrectorEstilosElemento(),
				new CorrectorListaTabs(),
				new CorrectorValoresIniciales(),
				new CorrectorEtiquetasHtml(),
				};
		
		// Pairs are built before any form corrector runs, so each pair holds the widget objects as
		// first parsed from the XSLT output.
		List<Par<Elemento, Widget>> paresWidgets = this.getPares(viejo, nuevo);
		
		for (CorreccionFormulario correccionFormulario : preCorreccionesFormulario)
			correccionFormulario.corregir(nuevo, this.migrarInstance);
		
		//Se corrigen los widgets
		for (CorreccionElemento correccionElemento : correccionesElemento) {
			for (Iterator<Par<Elemento, Widget>> pares = paresWidgets.iterator(); pares.hasNext(); /**/) {
				Par<Elemento, Widget> par = pares.next();
				correccionElemento.corregir(par.get1(), par.get2(), this.migrarInstance);
			}
		}
		
		for (CorreccionFormulario correccionFormulario : postCorreccionesFormulario)
			correccionFormulario.corregir(nuevo, this.migrarInstance);

		return nuevo;
	}
	
	/**
	 * Genera un par de Elemento x Widget con los elementos <b> no padre </b> de cada elemento
	 * 
	 * @param viejo
	 * @param nuevo
	 * @return
	 */
	private List<Par<Elemento, Widget>> getPares(Formulario viejo, WebPage nuevo) {
		List<Par<Elemento, Widget>> paresWidgets = new LinkedList<Par<Elemento, Widget>>();
		// Blocks are removed first so that rows can be compared one to one with the page's
		// containers.
		viejo = ParserBloques.removerBloques(viejo);
		// Pairing is purely positional, so any mismatch in the number of rows aborts the migration
		// instead of pairing the wrong elements.
		if (viejo.size() != nuevo.size())
			//Hay un error en el inicio
			throw new ErrorMigracion("WebPage viejo y nuevo no tienen el mismo número de filas");
		
		Iterator filasViejas = viejo.iterator();
		Iterator<Container> containersNuevas = nuevo.iterator();
		
		while (filasViejas.hasNext() && containersNuevas.hasNext()){
			Container containerNueva = containersNuevas.next();
			Fila filaVieja = (Fila) filasViejas.next();
			
			// The same positional rule applies within a row: its element count must equal the
			// container's widget count.
			if (filaVieja.size() != containerNueva.size())
				throw new ErrorMigracion("Container en webPage viejo y nuevo no tienen el mismo número de elementos");
			
			Iterator<Elemento> elementosViejos = filaVieja.iterator();
			Iterator<Widget> widgetsNuevos = containerNueva.iterator();
			
			while (elementosViejos.hasNext() && widgetsNuevos.hasNext()) {
				Elemento elementoViejo = elementosViejos.next();
				Widget widgetNuevo = widgetsNuevos.next();
				
				paresWidgets.add(new Par<Elemento, Widget>(elementoViejo, widgetNuevo));
			}
		}
		
		return paresWidgets;
	}
	
	/**
	 * Immutable holder pairing an old element with its new widget; get1 returns the first value
	 * and get2 the second.
	 */
	public static class Par<T, U> {
		private final T t;
		private final U u;
		public Par(T t, U u) {
			this.t = t;
			this.u = u;
		}
		public T get1() {
			return this.t;
		}
		public U get2() {
			return this.u;
		}
	}
}
