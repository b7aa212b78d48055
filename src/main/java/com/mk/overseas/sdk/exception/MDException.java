/*
 * Checked base exception for the SDK, built with or without a message; MDFileAlreadyExistException
 * extends it.
 */
package com.mk.overseas.sdk.exception;

public class MDException extends Exception {

	private static final long serialVersionUID = 6076062937360030163L;

	public MDException() {
		super();
		
	}
	
	
	public MDException(String message) {
		super(message);
	}
	
	
}
