/*
 * Stands in for ParserException of the in-house net library (not in the first commit), written from
 * its callers here.
 */
package com.peldavan.net.exception;

/**
 * An answer that could not be read as the parser expects (reported as 607).
 */
public class ParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParserException(String message) {
        super(message);
    }
}
