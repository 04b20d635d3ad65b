package app.game;

/**
 * A screen rectangle in pixels: where one native ad of the store grid is placed.
 */
public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;
}
