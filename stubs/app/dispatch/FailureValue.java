// Stand-in for the futures library's stored failure (renamed into package app.dispatch).
package app.dispatch;

public final class FailureValue {
    public final Throwable exception;

    public FailureValue(Throwable exception) {
        this.exception = exception;
    }
}
