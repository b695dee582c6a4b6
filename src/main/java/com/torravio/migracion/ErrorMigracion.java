package com.torravio.migracion;

/**
 * Errores que ocurren durante la ejecución de la clase Migrar.
 * 
 */
public class ErrorMigracion extends RuntimeException {
	
	/**
	 * Unchecked, so it can be thrown from the static initializer of Migrar and from methods that
	 * declare no throws clause.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor por defecto.
	 */
	public ErrorMigracion() {
		super();
	}
	
	/**
	 * Constructor de error de migración.
	 * 
	 * @param message
	 *            Mensaje de error.
	 * @param cause
	 *            Causa de la excepción.
	 */
	public ErrorMigracion(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Constructor de error de migración.
	 * 
	 * @param message
	 *            Mensaje de error.
	 */
	public ErrorMigracion(String message) {
		super(message);
	}
	
	/**
	 * Constructor de error de migración.
	 * 
	 * @param cause
	 *            Causa de la excepción.
	 */
	public ErrorMigracion(Throwable cause) {
		super(cause);
	}
}
