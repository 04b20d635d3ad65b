// Stand-in for the futures library's trusted future (renamed into package app.dispatch).
package app.dispatch;

public class TrustedFuture extends BaseFuture {
}
