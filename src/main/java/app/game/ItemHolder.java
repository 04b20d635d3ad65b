/*
 * Wraps one public Vector field named items, with no behavior.
 */
package app.game;

import java.util.Vector;

public final class ItemHolder {
    public Vector items;
}
