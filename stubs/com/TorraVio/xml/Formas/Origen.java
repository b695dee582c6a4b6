/*
 * Sustituto de la biblioteca del fabricante (paquete com.TorraVio.xml.Formas), que no se puede
 * obtener: version pequeña propia con solo los miembros que usa la migracion.
 */
package com.TorraVio.xml.Formas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Origen de datos de un elemento, leido del atributo {@code origen}. Formato del texto:
 *
 * <pre>
 * CODIGO[/REGISTRO][(DEPENDENCIA/BLOQUE;DEPENDENCIA/BLOQUE...)][:T]
 * </pre>
 *
 * <ul>
 * <li>CODIGO: nombre TABLA.CAMPO o codigo numerico (puede llevar '.' y '+').</li>
 * <li>REGISTRO: numero de registro (entero, 0 si falta).</li>
 * <li>Dependencias entre parentesis separadas por ';', cada una CODIGO/BLOQUE; el bloque -1 (o
 * ningun bloque) es el bloque propio.</li>
 * <li>T: una letra de tipo: C criterio, O orden, D registro, X descripcion, T control,
 * V dinamico.</li>
 * </ul>
 * Ejemplos: {@code CUENTA.SALDO/2(PERSONA.CPERSONA/1):D}, {@code 12003/1:D},
 * {@code CUENTA.ESTADO:C}, y el texto vacio (sin origen). Los espacios alrededor de cada parte se
 * ignoran. {@link #toString()} escribe el mismo formato: el registro solo si no es 0, las
 * dependencias siempre con su bloque y el tipo al final como ":T" solo si no esta vacio.
 */
public class Origen {

	private String codigo = "";
	private int registro;
	private String tipo = "";
	private final List<Dependencia> dependencias = new ArrayList<>();

	/** Dependencia del origen con un campo de un bloque. */
	public static class Dependencia {
		private final String codigo;
		private int bloque;

		Dependencia(String codigo, int bloque) {
			this.codigo = codigo;
			this.bloque = bloque;
		}

		public String getCodigo() {
			return this.codigo;
		}

		public int getBloque() {
			return this.bloque;
		}

		public void setBloque(int bloque) {
			this.bloque = bloque;
		}
	}

	/** Origen vacio. */
	public Origen() {
	}

	/**
	 * Lee el texto de un origen y sustituye todo lo anterior. Un texto nulo o vacio deja el origen
	 * vacio.
	 *
	 * @throws IllegalArgumentException si el registro o un bloque no es un entero, o falta ')'.
	 */
	public void setString(String texto) {
		String s = texto == null ? "" : texto.trim();
		this.codigo = "";
		this.registro = 0;
		this.tipo = "";
		this.dependencias.clear();
		int dosPuntos = s.lastIndexOf(':');
		if (dosPuntos >= 0) {
			this.tipo = s.substring(dosPuntos + 1).trim();
			s = s.substring(0, dosPuntos).trim();
		}
		int parentesis = s.indexOf('(');
		if (parentesis >= 0) {
			if (!s.endsWith(")"))
				throw new IllegalArgumentException("origen invalido '" + texto + "': falta ')'");
			for (String dep : s.substring(parentesis + 1, s.length() - 1).split(";")) {
				int barra = dep.lastIndexOf('/');
				if (barra < 0) {
					if (!dep.trim().isEmpty())
						this.addDependencia(dep.trim(), -1);
				} else {
					this.addDependencia(dep.substring(0, barra).trim(), entero(dep.substring(barra + 1), texto));
				}
			}
			s = s.substring(0, parentesis).trim();
		}
		int barra = s.lastIndexOf('/');
		if (barra >= 0) {
			this.registro = entero(s.substring(barra + 1), texto);
			s = s.substring(0, barra).trim();
		}
		this.codigo = s;
	}

	private static int entero(String numero, String texto) {
		try {
			return Integer.parseInt(numero.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("origen invalido '" + texto + "': '" + numero.trim()
					+ "' no es un numero entero");
		}
	}

	/** Verdadero si no tiene codigo. */
	public boolean estaVacio() {
		return this.codigo.isEmpty();
	}

	public boolean esCriterio() {
		return this.tipo.equalsIgnoreCase("C");
	}

	public boolean esDinamico() {
		return this.tipo.equalsIgnoreCase("V");
	}

	public int getNumeroRegistro() {
		return this.registro;
	}

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo == null ? "" : codigo;
	}

	public String getTipo() {
		return this.tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo == null ? "" : tipo;
	}

	public int getNumeroDependencias() {
		return this.dependencias.size();
	}

	public String getCodigoDependencia(int i) {
		return this.dependencias.get(i).getCodigo();
	}

	public int getBloqueDependencia(int i) {
		return this.dependencias.get(i).getBloque();
	}

	public void addDependencia(String codigo, int bloque) {
		this.dependencias.add(new Dependencia(codigo, bloque));
	}

	/** Las dependencias mismas: quitar o cambiar por esta coleccion cambia el origen. */
	public Collection<Dependencia> getDependenciasC() {
		return this.dependencias;
	}

	/** Texto de las dependencias sin parentesis ("A.B/1;C.D/-1"), "" si no hay. */
	public String getDependencias() {
		StringBuilder sb = new StringBuilder();
		for (Dependencia dep : this.dependencias) {
			if (sb.length() > 0)
				sb.append(';');
			sb.append(dep.getCodigo()).append('/').append(dep.getBloque());
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(this.codigo);
		if (this.registro != 0)
			sb.append('/').append(this.registro);
		if (!this.dependencias.isEmpty())
			sb.append('(').append(this.getDependencias()).append(')');
		if (!this.tipo.isEmpty())
			sb.append(':').append(this.tipo);
		return sb.toString();
	}
}
