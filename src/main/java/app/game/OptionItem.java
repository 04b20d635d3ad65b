/*
 * Option entry whose highlight state, for type 1 only, switches the bannerVisible flag of the
 * AdManager held in the clock's current slot; every other type ignores it. Highlighting sets the
 * flag and unhighlighting clears it.
 */
package app.game;

import adview.Slot;
import com.pellerio.sol5spdr2.GS60_Android_Main;

// Selectable option item.
public abstract class OptionItem {
    public String title;
    public String description;


    public int type;
    public int index;
    public int column;
    public int row;
    public long lastUpdate;
    public OptionItem() {
    }

    // For options of type 1, shows or hides the banner of the current slot.
    public final void setHighlight(boolean highlighted) {
        if (highlighted) {
            switch (type) {
                case 1: {
                    Slot slot = GS60_Android_Main.game.clock.slot;
                    // With no slot nothing changes; slot.value must be an AdManager, or the cast
                    // throws ClassCastException.
                    if (slot != null) {
                        ((AdManager) slot.value).bannerVisible = true;
                    }
                    break;
                }
                default:

                    break;
            }
        } else {
            switch (type) {
                case 1: {
                    Slot slot = GS60_Android_Main.game.clock.slot;
                    if (slot != null) {
                        ((AdManager) slot.value).bannerVisible = false;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
