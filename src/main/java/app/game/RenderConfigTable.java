/*
 * Builds a SpiderRules variant in its constructor. It fills twelve CardStyle entries and hands
 * them to setup with a layout and three ascending limit arrays. It then clears piles 0 to 10,
 * marks piles 0 to 3 with '$', '%', '^' and '&', turns reverse suit mode off, and sets eleven
 * piles. The static applyBonusHigh writes fixed values into one SolverState.
 */
package app.game;

import app.game.Container.SlotList;

public final class RenderConfigTable extends SpiderRules {

    public RenderConfigTable() {
        super(false);
        // Each limit array rises and ends with a very large last entry.
        int[] tierLimits = new int[]{66, 131, 150, 999999};
        int[] bonusLimits = new int[]{0, 140, 999999};
        int[] rangeLimits = new int[]{0, 99999999};
        SlotList skn = new SlotList(12);
        CardStyle ct = new CardStyle(163841, 1500, 0);
        ((CardStyle[])skn.items)[0] = ct;
        ct = new CardStyle(163841, 2500, 0);
        ((CardStyle[])skn.items)[1] = ct;
        ct = new CardStyle(163841, 3500, 0);
        ((CardStyle[])skn.items)[2] = ct;
        ct = new CardStyle(163841, 4500, 0);
        ((CardStyle[])skn.items)[3] = ct;
        ct = new CardStyle(786498, 0, 1100);
        ((CardStyle[])skn.items)[4] = ct;
        ct = new CardStyle(786498, 1000, 1100);
        ((CardStyle[])skn.items)[5] = ct;
        ct = new CardStyle(786498, 2000, 1100);
        ((CardStyle[])skn.items)[6] = ct;
        ct = new CardStyle(786498, 3000, 1100);
        ((CardStyle[])skn.items)[7] = ct;
        ct = new CardStyle(786498, 4000, 1100);
        ((CardStyle[])skn.items)[8] = ct;
        ct = new CardStyle(786498, 5000, 1100);
        ((CardStyle[])skn.items)[9] = ct;
        ct = new CardStyle(786498, 6000, 1100);
        ((CardStyle[])skn.items)[10] = ct;
        ct = new CardStyle(2228300, 3500, 732805821);
        ((CardStyle[])skn.items)[11] = ct;
        this.setup(skn, SpiderRules.buildLayout(), 1, 7000, 3700, 13, 0, 164114, bonusLimits, rangeLimits, tierLimits, 4, 90);
        // The two loops clear every pile from 0 through 10, which matches the pileCount of 11 set
        // at the end.
        for (int pile = 0; pile <= 3; ++pile) {
            this.clearPile(pile);
        }
        for (int pile = 4; pile <= 10; ++pile) {
            this.clearPile(pile);
        }
        this.setPileMark(0, '$');
        this.setPileMark(1, '%');
        this.setPileMark(2, '^');
        this.setPileMark(3, '&');
        this.reverseSuitMode = false;
        this.pileCount = 11;
    }

    /**
     * Writes hint count 18, undo count -1 and drag suit 13 into states[index] and returns index +
     * 1, the next slot. An index outside the array throws.
     */
    public static int applyBonusHigh(SolverState[] states, int index) {
        SolverState state = states[index];
        state.hintCount = 18;
        state.undoCount = -1;
        state.dragSuit = 13;
        return index + 1;
    }

    @Override
    public final void startDealAnimation() {
    }
}
