// Stand-in for the futures library's future callback (renamed into package app.dispatch).
package app.dispatch;

public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable cause);
}
