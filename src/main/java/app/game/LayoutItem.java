package app.game;

// Node in the linked list of items that a CardLayout measures.
public abstract class LayoutItem {
	public final int kind;
	/**
	 * null ends the list that CardLayout walks.
	 */
	public LayoutItem next;
	public int count;
	public int weightFactor;
	/**
	 * CardLayout uses the largest size among the items as the lower bound when narrowing.
	 */
	public int size;
	/** How long this item shows, in ms, when its node is played as a tip. */
	public int duration;

	public LayoutItem(int kind) {
		this.kind = kind;
		this.next = null;
		this.count = 0;
		this.weightFactor = 1000;
		this.size = 0;
	}

	// Measures this item for the given width; CardLayout sums the results of all items.
	public abstract int measure(CardLayout layout, boolean measureOnly, int xMargin, int yMargin, int availableWidth, int baseStep);

}
