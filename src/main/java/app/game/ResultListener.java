/*
 * Callback through which code hands a single Boolean outcome to a listener.
 */
package app.game;

public interface ResultListener {
    void onResult(Boolean bool);
}
