package moves;

/**
 * A card picked on the board: the pile and the card's index in it. -1 in index stands for the
 * empty place below a pile's cards; -1 in both means nothing was hit.
 */
public final class MoveRequest {
    public int pile;
    public int index;
}
