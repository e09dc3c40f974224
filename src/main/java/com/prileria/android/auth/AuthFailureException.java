/*
 * ErrorEvent wrapper holding an exception's message and cause; onAuthFailure broadcasts it just
 * before the matching AuthErrorException.
 */
package com.prileria.android.auth;

import com.prileria.android.event.ErrorEvent;

public class AuthFailureException extends ErrorEvent{

	private AuthFailureException(String errorMessage, Throwable exception) {
		super(errorMessage, exception);
	}
	
	static AuthFailureException fromException(Exception exception) {
		return new AuthFailureException(exception.getMessage(), exception);
	}
}
