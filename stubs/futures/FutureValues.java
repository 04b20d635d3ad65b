// Stand-in for the futures library's Futures.getDone (renamed package futures): the value of a
// completed future, or its failure as an ExecutionException.
package futures;

import app.dispatch.BaseFuture;
import app.dispatch.FailureValue;
import app.dispatch.ObservableFuture;
import java.util.concurrent.ExecutionException;

public final class FutureValues {
    public static Object getDone(ObservableFuture future) throws ExecutionException {
        Object value = ((BaseFuture) future).value;
        if (value instanceof FailureValue) {
            throw new ExecutionException(((FailureValue) value).exception);
        }
        return value;
    }
}
