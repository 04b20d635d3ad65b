// Stand-in for the futures library's listenable future (renamed into package app.dispatch).
package app.dispatch;

public interface ObservableFuture {
}
