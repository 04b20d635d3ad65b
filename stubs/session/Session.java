// Stand-in for the Helpshift SDK's user session (renamed package session); the game only hands it on.
package session;

public final class Session {
}
