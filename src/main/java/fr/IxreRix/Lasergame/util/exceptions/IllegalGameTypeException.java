/*
 * A checked exception with no extra fields; callers must declare or catch it.
 */
package fr.IxreRix.Lasergame.util.exceptions;

public class IllegalGameTypeException extends Exception {
	
	private static final long serialVersionUID = 1L;
}
