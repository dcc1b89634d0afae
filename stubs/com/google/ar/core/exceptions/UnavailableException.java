// Stand-in for ARCore (com.google.ar.core.exceptions): thrown when ARCore can't run.
package com.google.ar.core.exceptions;

public class UnavailableException extends Exception {
    public UnavailableException() {
    }

    public UnavailableException(String message) {
        super(message);
    }
}
