package app.game;

/**
 * Receives the result code and response text of a finished HTTP request, delivered by
 * ads.runner.TaskRunnable (kind 12) under the activity's syncLock.
 */
public interface AudioState {
    void onResult(int result, String response);
}
