/*
 * Checked MDException subtype that can only be created with a message.
 */
package com.mk.overseas.sdk.exception;

public class MDFileAlreadyExistException extends MDException {

	private static final long serialVersionUID = -7048870348979505149L;

	public MDFileAlreadyExistException(String message)
	{
		super(message);
	}
	
}
