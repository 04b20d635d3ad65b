// Stand-in for the futures library's abstract future (renamed into package app.dispatch): value
// holds the result, or a FailureValue once it failed.
package app.dispatch;

import failures.FailureCarrier;

public class BaseFuture implements ObservableFuture, FailureCarrier {
    public volatile Object value;
}
