/*
 * Abstract base holding a player name, a board hash string and an elapsed time in milliseconds.
 */
package app.game;

public abstract class GameRecord {
 public String playerName;
 public String boardHash;
 public long elapsedMillis;
}
