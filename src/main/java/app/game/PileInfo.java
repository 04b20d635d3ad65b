package app.game;

/**
 * How one pile stacks its cards: the spacing between cards, the direction they run in (-1 or 1,
 * as in CardStyle.direction) and the drawing layer.
 */
public final class PileInfo {
    public int spacing;
    public int direction;
    public int layer;
}
