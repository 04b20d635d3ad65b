/*
 * Declares a one-method source that returns an Object on request.
 */
package app.game;

public interface ValueSupplier {
    Object get();
}
