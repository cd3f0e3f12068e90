/*
 * Stand-in for the Facebook client's dialog error: no sign-in or posting service here.
 */
package com.solrirel.guesstheceleb.paid.facebookutilities;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
