package com.lib.hwar.layerrender;

/**
 * A rendering failure (GL error, bad geometry) of the AR measuring screen.
 */
public class ArRenderRuntimeException extends RuntimeException {
    public ArRenderRuntimeException(String message) {
        super(message);
    }
}
