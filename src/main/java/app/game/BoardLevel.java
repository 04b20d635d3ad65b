/*
 * Sets up and plays two card layouts on a GameBoard, chosen by the variant given to the
 * constructor. Variant 1 builds three overlapping peaks over a row of ten with stock pile 28 and
 * waste pile 29. Any other value builds a seven-row pyramid of piles 0-27 with stock 28, waste
 * piles 29-31 and discard pile 32. Each overridden method branches on variant: case 0 holds the
 * pyramid rules, where kings or pairs summing to 13 go to pile 32. The default branch holds the
 * peaks rules, where a card one rank from the waste top (king and ace wrapping) moves onto pile
 * 29. The order array, filled once in the constructor, is what isExposed reads to find the two
 * cards covering a pile.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;
import moves.MoveRequest;

public final class BoardLevel extends GameBoard {
	private final void reset() {
	}

	public final int variant;
	/**
	 * Lists piles so that the entry just before any pile below 18 is the left one of the two piles
	 * covering it, and that entry plus one is the right one; isExposed depends on this.
	 */
	public final int[] order;

	public BoardLevel(int i) {
		super();
		variant = i;
		switch (variant) {
		case 1: {
			order = new int[28];
			// Peaks layout: slots 0-2 sit at y 0, 3-8 at 500, 9-17 at 1000 and 18-27 at 1500, with
			// stock slot 28 and waste slot 29 lower down.
			int[] thresholds = { 0, 140, 999999 };
			int[] limits = { 102, 99999999 };
			Container.SlotList slotList = new Container.SlotList(30);
			CardStyle[] styles = ((CardStyle[]) (slotList.items));
			CardStyle style0 = new CardStyle(576, 1500, 0);
			styles[0] = style0;
			CardStyle style1 = new CardStyle(576, 4500, 0);
			styles[1] = style1;
			CardStyle style2 = new CardStyle(576, 7500, 0);
			styles[2] = style2;
			CardStyle style3 = new CardStyle(576, 1000, 500);
			styles[3] = style3;
			CardStyle style4 = new CardStyle(576, 2000, 500);
			styles[4] = style4;
			CardStyle style5 = new CardStyle(576, 4000, 500);
			styles[5] = style5;
			CardStyle style6 = new CardStyle(576, 5000, 500);
			styles[6] = style6;
			CardStyle style7 = new CardStyle(576, 7000, 500);
			styles[7] = style7;
			CardStyle style8 = new CardStyle(576, 8000, 500);
			styles[8] = style8;
			CardStyle style9 = new CardStyle(576, 500, 1000);
			styles[9] = style9;
			CardStyle style10 = new CardStyle(576, 1500, 1000);
			styles[10] = style10;
			CardStyle style11 = new CardStyle(576, 2500, 1000);
			styles[11] = style11;
			CardStyle style12 = new CardStyle(576, 3500, 1000);
			styles[12] = style12;
			CardStyle style13 = new CardStyle(576, 4500, 1000);
			styles[13] = style13;
			CardStyle style14 = new CardStyle(576, 5500, 1000);
			styles[14] = style14;
			CardStyle style15 = new CardStyle(576, 6500, 1000);
			styles[15] = style15;
			CardStyle style16 = new CardStyle(576, 7500, 1000);
			styles[16] = style16;
			CardStyle style17 = new CardStyle(576, 8500, 1000);
			styles[17] = style17;
			CardStyle style18 = new CardStyle(576, 0, 1500);
			styles[18] = style18;
			CardStyle style19 = new CardStyle(576, 1000, 1500);
			styles[19] = style19;
			CardStyle style20 = new CardStyle(576, 2000, 1500);
			styles[20] = style20;
			CardStyle style21 = new CardStyle(576, 3000, 1500);
			styles[21] = style21;
			CardStyle style22 = new CardStyle(576, 4000, 1500);
			styles[22] = style22;
			CardStyle style23 = new CardStyle(576, 5000, 1500);
			styles[23] = style23;
			CardStyle style24 = new CardStyle(576, 6000, 1500);
			styles[24] = style24;
			CardStyle style25 = new CardStyle(576, 7000, 1500);
			styles[25] = style25;
			CardStyle style26 = new CardStyle(576, 8000, 1500);
			styles[26] = style26;
			CardStyle style27 = new CardStyle(576, 9000, 1500);
			styles[27] = style27;
			CardStyle style28 = new CardStyle(272448, 1000, 3000);
			styles[28] = style28;
			CardStyle style29 = new CardStyle(131072, 7000, 3000);
			styles[29] = style29;
			TableauState tableau = new TableauState(30, 0, 1);
			Card3 hiddenState = new Card3(false, (byte) 0, (byte) 0);
			Card3 shownState = new Card3(true, (byte) 0, (byte) 0);
			// The stock gets 23 hidden entries and the waste one shown entry, so 28 + 23 + 1 gives
			// 52 cards.
			tableau.setPiles(28, 23, hiddenState);
			tableau.setPiles(29, 1, shownState);
			// Game value 4 decides whether the covered peak cards start shown or hidden; the
			// bottom row of ten is always shown.
			for (int pile = 0; pile < 18; pile++) {
				if (GS60_Android_Main.game.getValue(4) == 1) {
					tableau.setPiles(pile, 1, shownState);
				} else {
					tableau.setPiles(pile, 1, hiddenState);
				}
			}
			for (int pile = 18; pile <= 27; pile++) {
				tableau.setPiles(pile, 1, shownState);
			}
			setup(slotList, tableau, 1, 10000, 4000, 5, 1, 420400,
					thresholds, limits, null, 28, 90);
			// Runs after setup, which already received the board's slot list and tableau state.
			clearPile(28);
			int[] pileOrder = order;
			// Example: pile 0 sits at position 3 and position 2 holds 3, so pile 0 is covered by
			// piles 3 and 4.
			pileOrder[0] = 18;
			pileOrder[1] = 9;
			pileOrder[2] = 3;
			pileOrder[3] = 0;
			pileOrder[4] = 19;
			pileOrder[5] = 10;
			pileOrder[6] = 4;
			pileOrder[7] = 20;
			pileOrder[8] = 11;
			pileOrder[9] = 21;
			pileOrder[10] = 12;
			pileOrder[11] = 5;
			pileOrder[12] = 1;
			pileOrder[13] = 22;
			pileOrder[14] = 13;
			pileOrder[15] = 6;
			pileOrder[16] = 23;
			pileOrder[17] = 14;
			pileOrder[18] = 24;
			pileOrder[19] = 15;
			pileOrder[20] = 7;
			pileOrder[21] = 2;
			pileOrder[22] = 25;
			pileOrder[23] = 16;
			pileOrder[24] = 8;
			pileOrder[25] = 26;
			pileOrder[26] = 17;
			pileOrder[27] = 27;
			tableauSize = 28;
		}
			break;
		default: {
			// Pyramid layout: seven rows of 1 to 7 slots, then stock 28, waste 29-31 and discard
			// 32.
			order = new int[28];
			int[] thresholds = { 0, 131, 99999999 };
			int[] limits = { 0, 99999999 };
			Container.SlotList slotList = new Container.SlotList(33);
			int row = 0;
			int slot = 0;
			while (row < 7) {
				int col = 0;
				while (col <= row) {
					// Centres each row in half-card steps: row 0 gives x 3000, and row 6 runs from
					// 0 to 6000 in steps of 1000.
					int x = ((col << 1) + 6 - row) * 1000 / 2;
					int y = row * 500;
					CardStyle style = new CardStyle(4235840, x,
							y);
					((CardStyle[]) (slotList.items))[slot] = style;
					col = col + 1;
					slot = slot + 1;
				}
				row = row + 1;
			}
			CardStyle style28 = new CardStyle(2367553, 1450,
					4300);
			((CardStyle[]) (slotList.items))[28] = style28;
			CardStyle style29 = new CardStyle(303233, 2450,
					4300);
			((CardStyle[]) (slotList.items))[29] = style29;
			CardStyle style30 = new CardStyle(303233, 3450,
					4300);
			((CardStyle[]) (slotList.items))[30] = style30;
			CardStyle style31 = new CardStyle(303233, 4450,
					4300);
			((CardStyle[]) (slotList.items))[31] = style31;
			CardStyle style32 = new CardStyle(2228232, 732805820, 0);
			((CardStyle[]) (slotList.items))[32] = style32;
			TableauState tableau = new TableauState(33, 1, 1);
			Card3 hiddenState = new Card3(false, (byte) 0, (byte) 0);
			Card3 shownState = new Card3(true, (byte) 0, (byte) 0);
			tableau.setPiles(28, 24, hiddenState);
			int pile = 0;
			while (pile <= 27) {
				tableau.setPiles(pile, 1, shownState);
				pile = pile + 1;
			}
			setup(slotList, tableau, 1, 7000, 5300, 4, 0, 534576,
					thresholds, limits, null, 28, 90);
			// Moves the slots to their mirrored spots, because the positions given above are the
			// unmirrored ones.
			if (GS60_Android_Main.game.mirrored) {
				layoutCards();
			}
			clearPile(28);
			int[] pileOrder = order;
			// Example: pile 1 sits at position 5 and position 4 holds 3, so pile 1 is covered by
			// piles 3 and 4.
			pileOrder[0] = 21;
			pileOrder[1] = 15;
			pileOrder[2] = 10;
			pileOrder[3] = 6;
			pileOrder[4] = 3;
			pileOrder[5] = 1;
			pileOrder[6] = 0;
			pileOrder[7] = 22;
			pileOrder[8] = 16;
			pileOrder[9] = 11;
			pileOrder[10] = 7;
			pileOrder[11] = 4;
			pileOrder[12] = 2;
			pileOrder[13] = 23;
			pileOrder[14] = 17;
			pileOrder[15] = 12;
			pileOrder[16] = 8;
			pileOrder[17] = 5;
			pileOrder[18] = 24;
			pileOrder[19] = 18;
			pileOrder[20] = 13;
			pileOrder[21] = 9;
			pileOrder[22] = 25;
			pileOrder[23] = 19;
			pileOrder[24] = 14;
			pileOrder[25] = 26;
			pileOrder[26] = 20;
			pileOrder[27] = 27;
			tableauSize = 28;
		}
			break;
		}
	}

	/**
	 * Fills one SolverState entry and returns the next free index, so calls can be chained along
	 * the array.
	 */
	public static int setSingleCell(SolverState[] solverState, int index) {
		SolverState state = solverState[index];
		state.kind = 9;
		state.label = -1;
		state.size = 4;
		return index + 1;
	}

	/**
	 * Fills two adjacent entries, differing only in label, and returns the index after both.
	 */
	public static int setCellPair(SolverState[] solverState, int index) {
		SolverState first = solverState[index];
		first.kind = 10;
		first.label = 82;
		first.size = 5;
		SolverState second = solverState[index + 1];
		second.kind = 10;
		second.label = 83;
		second.size = 5;
		return index + 2;
	}

	@Override
	public final void layoutCards() {
		// Recomputes the pyramid positions used in the constructor; when mirrored, the stock moves
		// to the right end and the three waste slots shift left. The peaks variant does nothing.
		switch (variant) {
		case 0: {
			int row = 0;
			int slot = 0;
			while (row < 7) {
				int col = 0;
				while (col <= row) {
					int x = ((col << 1) + 6 - row) * 1000 / 2;
					int y = row * 500;
					((CardStyle[]) (cardSlots.items))[slot].setScale(x, y);
					col = col + 1;
					slot = slot + 1;
				}
				row = row + 1;
			}
			if (GS60_Android_Main.game.mirrored) {
				((CardStyle[]) (cardSlots.items))[28].setScale(4450, 4300);
				((CardStyle[]) (cardSlots.items))[29].setScale(1450, 4300);
				((CardStyle[]) (cardSlots.items))[30].setScale(2450, 4300);
				((CardStyle[]) (cardSlots.items))[31].setScale(3450, 4300);
				((CardStyle[]) (cardSlots.items))[32]
						.setScale(732805820, 0);
			} else {
				((CardStyle[]) (cardSlots.items))[28].setScale(1450, 4300);
				((CardStyle[]) (cardSlots.items))[29].setScale(2450, 4300);
				((CardStyle[]) (cardSlots.items))[30].setScale(3450, 4300);
				((CardStyle[]) (cardSlots.items))[31].setScale(4450, 4300);
				((CardStyle[]) (cardSlots.items))[32]
						.setScale(732805820, 0);
			}
			break;
		}
		default: {
		}
		}
	}

	@Override
	public final long getHiddenMask(Board board, int pile, int index) {
		// The pyramid reports no hidden bits; the peaks variant returns a fixed mask for the first
		// 23 stock positions only.
		switch (variant) {
		case 0:
			return 0L;
		default: {
			long mask = 0L;
			if (pile == 28 && index < 23) {
				mask = 14070312861696L;
			}
			return mask;
		}
		}
	}

	// Returns 0 while a play is still available.
	@Override
	public final int getFreeSlot() {
		// Pyramid: 16 once the apex pile 0 is empty; 8 once the stock is empty and no free king or
		// free pair summing to 13 exists among piles 0-31; otherwise 0. Piles 29-31 always count
		// as free.
		switch (variant) {
		case 0: {
			int result = 0;
			if (isPileEmpty(0)) {
				result = 16;
			} else if (isPileEmpty(28)) {
				for (int first = 0; first <= 31; first++) {
					if (first != 28 && !isPileEmpty(first)) {
						byte rank = topCard(first).code;
						if (first > 27 || isAccessible(first, -1, -1)) {
							if (rank == 13) {
								return result;
							}
							for (int second = 0; second <= 31; second++) {
								if (second != 28 && !isPileEmpty(second)) {
									byte otherRank = topCard(second).code;
									if ((second > 27 || isAccessible(second, -1, -1))
											&& (otherRank == 13 || otherRank + rank == 13)) {
										return result;
									}
								}
							}
						}
					}
				}
				result = 8;
			}
			return result;
		}
		default: {
			int result = 0;
			// Peaks: 82 once all three peak tops are gone. With the stock empty, 8 is returned
			// when no exposed card is next to the waste rank. Example: waste 13 accepts 1 or 12.
			if (isPileEmpty(0) && isPileEmpty(1) && isPileEmpty(2)) {
				result = 82;
			} else if (isPileEmpty(28)) {
				byte wasteRank = topCard(29).code;
				int pile = 0;
				while (pile <= 27) {
					if (!isPileEmpty(pile) && isExposed(pile)) {
						byte rank = topCard(pile).code;
						if (wasteRank == 13) {
							if (rank == 1 || rank == 12) {
								return result;
							}
						} else if (wasteRank == 1) {
							if (rank == 13 || rank == 2) {
								return result;
							}
						} else if (rank == wasteRank + 1 || rank == wasteRank - 1) {
							return result;
						}
					}
					pile = pile + 1;
				}
				result = 8;
			}
			return result;
		}
		}
	}

	@Override
	public final int countRemainingCards() {
		// Pyramid: counts cards on piles 0-27, skipping a top card whose slot field is 29-31, then
		// returns how many of the 28 are missing. Example: 25 counted gives 3.
		switch (variant) {
		case 0: {
			int remaining = 0;
			int pile = 0;
			int onBoard = 0;
			while (pile <= 27) {
				int size = pileSize(pile);
				if (size > 0) {
					onBoard = onBoard + size;
					int origin = topCard(pile).slot;
					if (origin >= 29) {
						if (origin <= 31) {
							onBoard = onBoard + -1;
						}
					}
				}
				pile = pile + 1;
			}
			remaining = 28 - onBoard;
			return remaining;
		}
		default: {
			// Peaks: 28 minus the count cardCountUpTo(27) gives.
			int counted = cardCountUpTo(27);
			return 28 - counted;
		}
		}
	}

	@Override
	public final int scoreMove(int from, int to, int direction, int flags) {
		int scoreDelta;
		// Pyramid: positions use the last card for the stock and the first card elsewhere.
		// Direction 0 scores only moves crossing between piles 0-27 and 28+, by absolute distance
		// plus one. Otherwise a negative signed distance wraps by 10000, and crossing adds
		// 100000000. Example: from x 5000 to 3000 with direction 1 gives -2000, then 8000, then
		// 8001.
		switch (variant) {
		case 0: {
			int toCol = cardX(to, to == 28 ? pileSize(to) - 1 : 0);
			int fromCol = cardX(from, from == 28 ? pileSize(from) - 1 : 0);
			scoreDelta = 0;
			int delta = toCol - fromCol;
			boolean crossesStock = (to >= 28) != (from >= 28);
			if (direction == 0) {
				if (crossesStock) {
					if (delta < 0) {
						delta = -delta;
					}
				} else {
					return scoreDelta;
				}
			} else {
				if (direction < 0) {
					delta = -delta;
				}
				if (delta < 0) {
					delta = delta + 10000;
				}
				if (crossesStock) {
					delta = delta + 100000000;
				}
			}
			scoreDelta = delta + 1;
			return scoreDelta;
		}
		default: {
			// Peaks: both ends use their last card. A nonzero direction toward the stock gets the
			// near-maximum int score, so such moves sort last.
			int delta = cardX(to, pileSize(to) - 1) - cardX(from, pileSize(from) - 1);
			if (direction == 0) {
				if (from == 28 == (to == 28)) {
					return 0;
				}
				if (delta < 0) {
					delta = -delta;
				}
			} else if (to == 28) {
				return 2147483646;
			} else if (direction < 0) {
				delta = -delta;
			}
			if (delta < 0) {
				delta = delta + 10000;
			}
			scoreDelta = delta + 1;
			return scoreDelta;
		}
		}
	}

	@Override
	public final int applyRound(boolean flag) {
		// Pyramid always scores with a fourth value of 125 and returns 0. Peaks uses 100 when
		// focusPile[0] is 0 or 1, leaves scoring untouched for other values and returns
		// focusPile[0]. With value 1 and flag false it first flips the top card of every non-empty
		// pile 0-17.
		switch (variant) {
		case 0: {
			setScoring(1000, 0, 0, 125, 10, 75,
					600);
			return 0;
		}
		default: {
			if (focusPile[0] == 1) {
				if (!flag) {
					for (int pile = 0; pile < 18; pile++) {
						if (pileSize(pile) > 0) {
							GameBoard.flipCard(topCard(pile));
						}
					}
				}
			}
			if (focusPile[0] != 0) {
				if (focusPile[0] == 1) {
					setScoring(1000, 0, 0,
							100, 10, 75,
							600);
				}
			} else {
				setScoring(1000, 0, 0, 100, 10,
						75, 600);
			}
			return focusPile[0];
		}
		}
	}

	@Override
	public final int tryAutoMove(int pile, int index, int target) {
		// Pyramid pairing of the card at pile/index with a target: 132 for the stock, the discard
		// or an unmatched free target; 128 for an empty or covered target; 66 when the pair is
		// removed. Peaks always returns 132.
		switch (variant) {
		case 0: {
			int result = 132;
			if (target != 28) {
				if (!isPileEmpty(target)) {
					if (target == 32) {
						return result;
					}
					if (target > 27 || isAccessible(target, -1, -1)) {
						if (cardAt(pile, index).code + topCard(target).code == 13
								&& !topCard(target).isWithinRange(this)) {
							// The pair is stacked on the target and then both cards go to pile 32
							// together. A target whose top card isWithinRange of the board tick is
							// skipped.
							dropOnPile(pile, pileSize(pile) - 1, target, 32);
							moveRun(target, 32, 2, 17);
							result = 66;
						}
						return result;
					}
				}
				result = 128;
			}
			return result;
		}
		default: {
			return 132;
		}
		}
	}

	@Override
	public final boolean canStack(int pile, int index, boolean flag) {
		// Pyramid: the discard never qualifies. Piles 28-31 qualify even when empty unless flag is
		// set, while piles 0-27 must be non-empty and free. Peaks: the waste never qualifies, and
		// otherwise a non-empty stock or exposed pile does.
		switch (variant) {
		case 0: {
			boolean result = false;
			if (!(pile == 32)) {
				if (!flag || !isPileEmpty(pile)) {
					if (pile <= 27) {
						if (!isPileEmpty(pile)) {
							result = isAccessible(pile, -1, -1);
						}
					} else {
						result = true;
					}
				}
			}
			return result;
		}
		default: {
			return !(pile == 29) ? !isPileEmpty(pile) ? pile == 28 ? true
					: isExposed(pile) : false
					: false;
		}
		}
	}

	/**
	 * Piles 18 and up are the bottom row and are never covered. For a pile below 18 its position
	 * in order is found; the two covering piles, which come before it, must both be empty.
	 */
	public boolean isExposed(int pile) {
		if (pile >= 18) {
			return true;
		}
		int position = 0;
		while (position < 27) {
			if (!(order[position] == pile)) {
				position = position + 1;
				continue;
			}
			break;
		}
		if (!isPileEmpty(order[(position - 1)])) {
			return false;
		}
		return isPileEmpty(order[(position - 1)]
				+ 1);
	}

	// A pyramid card is free once both cards covering it are gone or are being removed.
	public boolean isAccessible(int pile, int removedFirst, int removedSecond) {
		// Walks the rows by index; the card at row r has covers at index+1+r and index+2+r.
		// Example: pile 1 in row 1 is covered by 3 and 4. Piles in row 6 or above 27 fall through
		// and count as free.
		int index = 0;
		int row = 0;
		while (row < 6) {
			int col = 0;
			while (col <= row) {
				if (index == pile) {
					int left = index + 1 + row;
					if (isPileEmpty(left) || left == removedFirst || left == removedSecond) {
						index = index + 2;
						int right = index + row;
						if (isPileEmpty(right) || right == removedFirst || right == removedSecond) {
							return true;
						}
					}
					return false;
				}
				index = index + 1;
				col = col + 1;
			}
			row = row + 1;
		}
		return true;
	}

	@Override
	public final int getPenalty(int pile, int index) {
		// Every variant returns the same 132.
		switch (variant) {
		case 0:
			break;
		default:
		}
		return 132;
	}

	@Override
	public final boolean tryFoundation(int from, int to, boolean flag) {
		// True when either end is a pyramid or peak pile whose card is still covered, judged by
		// isAccessible for the pyramid and isExposed for the peaks.
		switch (variant) {
		case 0:
			return from >= 0 && from <= 27 && !isAccessible(from, -1, -1)
					|| to >= 0 && to <= 27 && !isAccessible(to, -1, -1);
		default:
			return from >= 0 && from <= 27 && !isExposed(from)
					|| to >= 0 && to <= 27 && !isExposed(to);
		}
	}

	@Override
	public final int tryMove(int pile, int index) {
		switch (variant) {
		case 0: {
			int result = 132;
			// Pyramid: only a top card can act. The stock deals one card onto each of piles 29-31;
			// stockPending is set when stats are not being recorded, and the redeal count rises
			// when they are. A free king goes straight to 32 and returns 66; any other free card
			// returns 32.
			if (index >= 0 && isTopCard(pile, index)) {
				if (pile == 28) {
					if (!recordStats) {
						stockPending = true;
					}
					for (int target = 29; target <= 31; target++) {
						moveRun(28, target, 1,
								1);
					}
					if (recordStats) {
						GS60_Android_Main.game.stats.redeals++;
					}
					result = 64;
				} else {
					if (pile <= 27) {
						if (!isAccessible(pile, -1, -1)) {
							return result;
						}
						if (cardAt(pile, index).code == 13) {
							moveRun(pile, 32, 1, 17);
							return 66;
						}
					} else {
						if (pile < 29 || pile > 31) {
							return result;
						}
						if (topCard(pile).code == 13) {
							moveRun(pile, 32, 1, 9);
							return 66;
						}
					}
					result = 32;
				}
			}
			return result;
		}
		default: {
			int result = 132;
			// Peaks: the stock deals one card to the waste without any top-card check. Other piles
			// need the top card of an exposed pile other than the waste, with the same rank rule
			// as getFreeSlot.
			if (index < 0) {
				return result;
			}
			if (pile == 28) {
				moveRun(28, 29, 1, 1);
				if (recordStats) {
					GS60_Android_Main.game.stats.redeals++;
				}
				result = 64;
				return result;
			}
			if (!isTopCard(pile, index) || !(pile != 29) || !isExposed(pile)) {
				return 132;
			}
			byte wasteRank = topCard(29).code;
			byte rank = cardAt(pile, index).code;
			boolean matches = true;
			if (wasteRank == 13) {
				if (!(rank == 1)) {
					matches = rank == 12;
				}
			} else if (wasteRank == 1) {
				if (!(rank == 13)) {
					matches = rank == 2;
				}
			} else if (!(rank == wasteRank + 1)) {
				matches = rank == wasteRank - 1;
			}
			if (matches) {
				moveRun(pile, 29, 1, 33);
				// After a match, each peak card that is now exposed but whose top card is not
				// enabled gets a one-card move onto its own pile.
				for (int other = 0; other < 18; other++) {
					if (!isPileEmpty(other)) {
						if (isExposed(other)) {
							if (!topCard(other).enabled) {
								moveRun(other, other, 1, 1);
							}
						}
					}
				}
				result = 66;
				return result;
			}
			result = 128;
			return result;

		}
		}
	}

	@Override
	public void onResume() {
		// Only the pyramid deals on resume, one card from the stock to each of piles 29-31.
		switch (variant) {
		case 0:
			break;
		default:
			return;
		}
		for (int target = 29; target <= 31; target++) {
			moveRun(28, target, 1, 1);
		}
	}

	// Picks the free pyramid card that pairs with the requested card and leaves the most pairs open.
	@Override
	public final int findHintSource(final MoveRequest request) {
		switch (variant) {
		case 0:
			break;
		default:
			return -1;
		}
		// Returns -1 unless the request is the top non-king card of piles 0-27 or 29-31.
		// Candidates are free pyramid cards whose rank sums to 13 with it.
		int result = -1;
		if (request.index >= 0) {
			if (request.index == pileSize(request.pile) - 1) {
				if ((request.pile >= 29)
						&& (request.pile <= 31) || (request.pile >= 0)
						&& (request.pile <= 27)) {
					byte rank = topCard(request.pile).code;
					if (rank != 13) {
						int[] counts = new int[14];
						int best = -1;
						int bestRow = 0;
						int candidates = 0;
						int bestScore = 0;
						int bestFree = 0;
						boolean bestOnEdge = false;
						for (int pile = 0; pile <= 27; pile++) {
							if (!isPileEmpty(pile)
									&& isAccessible(pile, -1, -1)
									&& topCard(pile).code + rank == 13) {
								candidates++;
								for (int r = 0; r <= 13; r++) {
									counts[r] = 0;
								}
								// For each candidate, ranks that would be free after removing both
								// cards are tallied: waste tops, plus pyramid tops that
								// isAccessible frees once those two piles are treated as removed.
								for (int other = 29; other <= 31; other++) {
									if ((other != request.pile) && (other != pile)
											&& (!isPileEmpty(other))) {
										counts[topCard(other).code]++;
									}
								}
								for (int other = 0; other <= 27; other++) {
									if ((other != request.pile) && (other != pile)
											&& (!isPileEmpty(other))
											&& (isAccessible(other, pile, request.pile))) {
										counts[topCard(other).code]++;
									}
								}
								int free = 0;
								for (int r = 1; r <= 13; r++) {
									free += counts[r];
								}
								int pairs = 0;
								// Pairs rank r with 13-r for r 1 to 6; example: two 4s and one 9
								// make one pair. Kings are added because they clear alone.
								for (int r = 1; r <= 6; r++) {
									pairs += Math.min(counts[r], counts[(13 - r)]);
								}
								int score = pairs + counts[13];
								boolean onEdge = false;
								// Row boundaries step 0, 2, 5, 9, 14, 20, 27. A pile equal to a
								// row's last index or the next row's first index lies on an edge;
								// example: 6 starts row 3 right after 5.
								int rowStart = 0;
								for (int r = 0; r < 7; r++) {
									if ((pile == rowStart) || (pile == rowStart + 1)) {
										onEdge = true;
										break;
									}
									rowStart = rowStart + 2 + r;
								}
								int row = -1;
								int rowEnd = 0;
								// Row is the first r whose last index is at least the pile;
								// example: pile 7 gives row 3.
								for (int r = 0; r < 7; r++) {
									if (pile <= rowEnd) {
										row = r;
										break;
									}
									rowEnd = r + 2 + rowEnd;
								}
								// Ties on score go to more free cards, then a deeper row, then a
								// card off the edge over one on it.
								if (best == -1 || score > bestScore
										|| score == bestScore && (free > bestFree
												|| free == bestFree
														&& (row > bestRow
																|| row == bestRow && bestOnEdge && !onEdge))) {
									bestScore = score;
									bestFree = free;
									bestOnEdge = onEdge;
									bestRow = row;
									best = pile;
								}
							}
						}
						if (candidates > 0) {
							result = best;
						}
					}
				}
			}
		}
		return result;
	}
}
