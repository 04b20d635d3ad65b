// Stand-in for the coroutine library's empty context (renamed package scopes).
package scopes;

public final class EmptyContext {
    public static final EmptyContext instance = new EmptyContext();
}
