/*
 * Stand-in for the Facebook client's error: no sign-in or posting service here.
 */
package com.solrirel.guesstheceleb.paid.facebookutilities;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
