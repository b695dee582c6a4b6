/*
 * Worker threads pop .wpx files from a shared stack, parse each one as a WebPage and record
 * per-page counts in a SQLite table keyed by the file's first six characters. Each page's
 * JavaScript is matched against the patterns read from casosJS.regex and against a pattern built
 * from its form element names. Matching file names are gathered in a shared map under the pattern
 * text or "DOM". main fills the stack and creates the table before starting five threads that
 * share one Statement, and prints the gathered map after they all finish. Every use of the
 * Statement is synchronized on it.
 */
package com.torravio.migracion.util;

import com.torravio.enums.TipoFila;
import com.torravio.migracion.correctores.CorreccionJS;
import com.torravio.migracion.correctores.js.CorrectorJSDOM;
import com.torravio.util.Debug;
import com.torravio.util.ListaArchivos;
import com.torravio.util.PilaSincronizada;
import com.torravio.webpages.Container;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.WebPageXml;
import com.torravio.webpages.Widget;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.data.Reference;
import com.torravio.webpages.util.ArbolDependencias;
import com.torravio.webpages.util.IterableWebElement;
import com.torravio.webpages.widgets.Input;
import com.torravio.webpages.widgets.Label;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class Estadisticas extends Thread {

	private static final int NUMERO_THREADS=5;
	/**
	 * Maps pattern text, or "DOM", to the names of the files whose JavaScript matched.
	 */
	private static Map<String,Set<String>> usosJS=Collections.synchronizedMap(new HashMap<String, Set<String>>());
	/**
	 * Filled only by the static initializer and then only read by the threads.
	 */
	private static Collection<Pattern> casosJS=new LinkedList<Pattern>();
	/**
	 * Must be set by main before any thread starts, because run pops from it straight away.
	 */
	private static PilaSincronizada<File> archivos;
	private final Statement statement;

	static {
		// The resource is read through a File, so it has to exist as a file on disk; lines that
		// are blank or start with "#" are skipped.
		URL archivo=Thread.currentThread().getContextClassLoader().getResource("com/torravio/migracion/util/casosJS.regex");
		try (BufferedReader reader=new BufferedReader(new FileReader(new File(archivo.toURI())))) {
			String line=null;
			while((line=reader.readLine())!=null) {
				if(line.trim().equals(""))
					continue;
				if(line.startsWith("#")) 
					continue;
				// Anchors each pattern at a word boundary or at the start of the text, so "foo"
				// matches in "x=foo()" but not in "barfoo".
				Pattern pattern=Pattern.compile("(\\b|\\A)"+line.trim());
				casosJS.add(pattern);
			}
		} catch (FileNotFoundException e) {
			Debug.error(e);
		} catch (URISyntaxException e) {
			Debug.error(e);
		} catch (IOException e) {
			Debug.error(e);
		}
	}


	@Override
	public void run() {
		File proximo=null;
		// The loop ends when pop returns null, at which point the stack is exhausted.
		while((proximo=archivos.pop())!=null) {
			System.out.println("["+Thread.currentThread().getName()+"] Revisando "+proximo.getName());
			WebPage webPage;
			try {
				// The first six characters of the file name must be digits, otherwise the
				// exception handler below skips the file.
				int id=Integer.parseInt(proximo.getName().substring(0,6));
				webPage = WebPageXml.parse(new FileInputStream(proximo));
				synchronized (statement) {
					// The row is inserted first so that the following updates have a row to
					// change.
					this.statement.executeUpdate(String.format("INSERT INTO  estadisticas (id) VALUES (%s)", id));
				}
				int total=0;
				// Counts NORMAL containers that have at least one visible widget; the break stops
				// after the first one.
				for(Container container:webPage) {
					if(container.getType()!=TipoFila.NORMAL)
						continue;
					for(Widget widget:container) {
						if(widget.getVisible()) {
							total++;
							break;
						}
					}
				}
				synchronized (statement) {
					this.statement.executeUpdate(String.format("UPDATE  estadisticas SET filas=%s WHERE id=%s", total,id));
				}
				total=0;
				for(Reference reference:webPage.getReferences()) {
					// Counts references whose table name starts with "V" or "v".
					if(reference.getTable().toUpperCase().startsWith("V"))
						total++;
				}
				synchronized (statement) {
					this.statement.executeUpdate(String.format("UPDATE estadisticas SET vistas=%s WHERE id=%s", total,id));
				}
				total=webPage.getReferences().size();
				synchronized (statement) {
					this.statement.executeUpdate(String.format("UPDATE estadisticas SET referencias=%s WHERE id=%s", total,id));
				}
				// Referencias concretas (sin otras referencias internas)
				Set<String> referenciasC=new HashSet<String>();
				for(Reference reference:webPage.getReferences()) {
					referenciasC.add(reference.getAlias());
				}
				// Aliases used by record-type data sources are removed, so referenciasC counts
				// only aliases that no form element uses that way.
				for(FormElement formElement:IterableWebElement.get(webPage, FormElement.class)) {
					if(formElement.getDataSource().esRegistro())
						referenciasC.remove(formElement.getDataSource().getAlias());
				}
				total=referenciasC.size();
				synchronized (statement) {
					this.statement.executeUpdate(String.format("UPDATE estadisticas SET referenciasC=%s WHERE id=%s", total,id));
				}
				ArbolDependencias arbol=new ArbolDependencias(webPage.getReferences());
				total=arbol.getPrincipales().size();
				synchronized (statement) {
					this.statement.executeUpdate(String.format("UPDATE estadisticas SET bloques=%s WHERE id=%s", total,id));
				}
				Set<String> tablas=new HashSet<String>();
				for(Reference reference:webPage.getReferences()) {
					// Uppercasing makes table names that differ only in case count once.
					tablas.add(reference.getTable().toUpperCase());
				}
				total=tablas.size();
				synchronized (statement) {
					this.statement.executeUpdate(String.format("UPDATE estadisticas SET tablas=%s WHERE id=%s", total,id));
				}
				Set<String> setNames=new HashSet<String>();
				for(Container container:webPage) {
					for(Widget widget:container) {
						if(widget instanceof FormElement && StringUtils.isNotEmpty(((FormElement)widget).getName())) {
							setNames.add(((FormElement)widget).getName());
						}
					}
				}
				// Matches an element name preceded by the start of the text, an operator or
				// bracket character, or "else " (with optional spaces), and followed by "." or
				// "[". Elements without a name take no part; with no names, (?!) matches nothing.
				Pattern names=Pattern.compile(CorreccionJS.INICIO+"("+StringUtils.defaultIfEmpty(StringUtils.join(setNames.toArray(),'|'),"(?!)")+")"+CorrectorJSDOM.POST);
				// Calculations and initial JS are scanned as one text, so each pattern counts at
				// most once per page here.
				String jsFormulario=webPage.getCalculos()+webPage.getInitialJS();
				for(Pattern caso:casosJS) {
					Matcher m=caso.matcher(jsFormulario);
					if(m.find()) {
						// The value is a set, so a file is listed once per pattern no matter how
						// many places match.
						incrementarJS(caso,proximo);
					}
				}
				if(names.matcher(jsFormulario).find()) {
					incrementarJS("DOM",proximo);
				}
				// Only Input and Label widgets supply JavaScript; other widgets are skipped.
				for(Container container:webPage) {
					for(Widget widget:container) {
						String js=null;
						if(widget instanceof Input) {
							js=((Input)widget).getJavaScript();
						}
						else if(widget instanceof Label) {
							js=((Label)widget).getJavaScript();
						}
						if(js==null) js="";
						if(js.equals(""))
							continue;
						for(Pattern caso:casosJS) {
							Matcher m=caso.matcher(js);
							if(m.find()) {
								incrementarJS(caso,proximo);
							}
						}
						if(names.matcher(js).find()) {
							incrementarJS("DOM",proximo);
						}
					}
				}
			}
			catch(Exception t) {
				// Any failure skips the rest of this file, and rows already written for it stay in
				// the table.
				Debug.error(t);
			}
		}
	}
	private void incrementarJS(Pattern caso, File archivo) {
		incrementarJS(caso.toString(),archivo);
	}
	private void incrementarJS(String name, File archivo) {
		// Holding the lock around the check and the put keeps two threads from each creating a set
		// for the same name.
		synchronized (usosJS) {
			if(!usosJS.containsKey(name)) {
				usosJS.put(name, new HashSet<String>());
			}
			usosJS.get(name).add(archivo.getName());
		}
	}

	public Estadisticas(final Statement statement) {
		this.statement=statement;
	}

	public static void main(String[] args) {
		Collection<Estadisticas> threads=new LinkedList<Estadisticas>();
		Collection<File> lista=ListaArchivos.getLista(Estadisticas.class, new String[]{".wpx"});
		// Exits at once when no file list is found.
		if(lista==null) System.exit(0);
		archivos=new PilaSincronizada<File>(lista);
		try {
			Class.forName("org.sqlite.JDBC");

		}
		catch(ClassNotFoundException e) {
			Debug.error(e);
			return;
		}
		Connection connection=null;
		try {            
			// create a database connection
			connection = DriverManager.getConnection("jdbc:sqlite:estadisticas.sqlite");
			Statement statement = connection.createStatement();
			synchronized (statement) {
				statement.setQueryTimeout(30);  // set timeout to 30 sec.
				// Every run drops and recreates the table, so earlier results are lost.
				statement.executeUpdate("drop table if exists estadisticas");
				statement.executeUpdate("create table estadisticas (id integer primary key, filas integer, referencias integer, referenciasC integer, bloques integer, tablas integer, vistas integer)");
			}
			for(int i=0;i<NUMERO_THREADS;i++) {
				Estadisticas thread=new Estadisticas(statement);
				threads.add(thread);
				thread.start();
			}
			for(Estadisticas thread:threads)
				try {
					// Waiting for every thread ensures usosJS is complete before it is printed
					// below.
					thread.join();
				} catch (InterruptedException e) {
					Debug.error(e);
				}
		} catch(SQLException e) {
			Debug.error(e);
		}
		finally {
			try {
				if(connection != null)
					connection.close();
			} catch(SQLException e) {
				Debug.error(e);
			}
		}
		System.out.println("################################");
		System.out.println("JS\tNo. formularios\tFormularios");		
		// Each output line shows the pattern, the number of files and their names, separated by
		// tabs.
		for(String usoJS:usosJS.keySet()) {
			System.out.println(usoJS+"\t"+usosJS.get(usoJS).size()+"\t"+usosJS.get(usoJS));
		}
	}

}
