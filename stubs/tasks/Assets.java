// Stand-in for a coroutine dispatcher value an SDK task resumes on (renamed package tasks).
package tasks;

public final class Assets {
}
