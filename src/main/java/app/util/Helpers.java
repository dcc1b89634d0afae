/*
 * Empty holder class; the private constructor prevents any instances.
 */
package app.util;

public final class Helpers {

    private Helpers() {}
}
