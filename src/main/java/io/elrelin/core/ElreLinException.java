/*
 * Unchecked library exception whose constructors forward message and cause unchanged to
 * RuntimeException, so throwing methods need not declare it.
 */
package io.elrelin.core;

public class ElreLinException extends RuntimeException {

    public ElreLinException() {
        super();
    }

    public ElreLinException(String message) {
        super(message);
    }

    public ElreLinException(String message, Throwable cause) {
        super(message, cause);
    }

    public ElreLinException(Throwable cause) {
        super(cause);
    }

}
