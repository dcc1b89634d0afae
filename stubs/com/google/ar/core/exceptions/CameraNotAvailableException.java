// Stand-in for ARCore (com.google.ar.core.exceptions): thrown when ARCore can't run.
package com.google.ar.core.exceptions;

public class CameraNotAvailableException extends Exception {
    public CameraNotAvailableException() {
    }

    public CameraNotAvailableException(String message) {
        super(message);
    }
}
