/*
 * Wraps an exception as an ErrorEvent holding its message and cause; AuthenticateManager
 * broadcasts one on each authentication failure.
 */
package com.prileria.android.auth;

import com.prileria.android.event.ErrorEvent;

public class AuthErrorException extends ErrorEvent {

	private AuthErrorException(String errorMessage, Throwable exception) {
		super(errorMessage, exception);
	}
	
	static AuthErrorException fromException(Exception exception) {
		return new AuthErrorException(exception.getMessage(), exception);
	}
}
