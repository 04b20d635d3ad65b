package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;
import org.json.JSONObject;

/**
 * Holds sticker definitions and per-sticker award state, indexed by sticker index 0 to 1023. The
 * 32-word bit sets cover the same range (32 × 32 = 1024).
 */
public final class StickerManager extends InactiveAdBase {
	public int bgCount;
	public int cbCount;
	public int cfCount;
	public int jsonVersion;
	public boolean awardsLocked;
	public boolean active;
	public int startTime;
	public int queuedCount;
	public int panelMargin;
	public int loadedCount;
	public int candidateCount;
	public final Object lock = new Object();
	public final short[] cardSuits = new short[1024];
	public final short[] cardOwners = new short[1024];
	public final Object[] stickerData = new Object[1024];
	// Bit sets with one bit per sticker
	public final int[] awardedTimes = new int[32];
	public final int[] pendingBits = new int[32];
	public final int[] rewardedBits = new int[32];
	public final int[] blockedBits = new int[32];
	public final int[] awardDailyArray = new int[32];
	public final boolean[] flags = new boolean[17];
	public final int[] bonusLevels = new int[17];
	public final int[] extraCounts = new int[17];
	public final short[] queueA = new short[64];
	public final short[] displayOrder = new short[64];
	public final short[] newStickerIds = new short[64];
	public final short[] candidates = new short[64];
	/**
	 * counts[0], [1] and [2] are the fill levels of newStickerIds, displayOrder and candidates, in
	 * the order collectCandidates reads them.
	 */
	public final int[] counts = new int[3];
	/**
	 * 192 = 3 × 64, room for every entry of the three 64-slot lists, since pass 4 can drain them
	 * all.
	 */
	public final int[] candidateIds = new int[192];
	public final byte[] candidatePriorities = new byte[192];
	public final int[] progressCounts = new int[1024];
	public final int[] comboCounts;
	public final int[] absPoints;
	public final int[] foundationCounts;
	public final boolean[] doneFlags;
	public final boolean[] claimedFlags;
	public JSONObject stickerJson;
	public boolean handled;
	public int displayCount;
	public boolean closing;
	public boolean busy;
	public int selectedSticker;
	public boolean autoPlayEnabled;
	public boolean dirty;
	public RenderSlot background;

	/**
	 * Evaluates every loaded sticker under lock and returns whether any was awarded, or false when
	 * no sticker JSON is loaded. With enable set, count-based types only mark pendingBits. With
	 * enable clear, they compare stored counters and award. tryComboGroup controls queueing and
	 * display of awards, and queueProgress controls progress queueing.
	 */
	public final boolean applyRules(boolean tryComboGroup, boolean enable, int code, int gametime, int score, int undoCount, int illegalCount, boolean winnableMode, int restartCount, int customFlags, boolean queueProgress) {
		if (this.stickerJson == null) {
			return false;
		}
		synchronized (this.lock) {
			boolean anyAwarded = false;
			boolean foundationAwarded = false;

			for (int stickerIndex = 0; stickerIndex < 1024; ++stickerIndex) { // for each sticker
				// Stickers with a negative owner are skipped in both passes, since owners index
				// the per-owner arrays.
				if (cardOwners[stickerIndex] < 0 || !canWrap(stickerIndex)) {
					continue;
				}

				// "type" must exist and be numeric, as must "count" for types 2 to 9. opt returns
				// null for a missing key and the unboxing then throws.
				int stickerType = ((Number) ((JSONObject) stickerData[stickerIndex]).opt("type")).intValue();
				int targetCount;
				if (((JSONObject) this.stickerData[stickerIndex]).has("count")) {
					targetCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
				} else {
					targetCount = 0;
				}

				int fmFoundationIndex;
				if (((JSONObject) this.stickerData[stickerIndex]).has("FM_prog")) {
					fmFoundationIndex = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("FM_prog")).intValue();
				} else {
					fmFoundationIndex = 0;
				}

				int repeatCount;
				if (((JSONObject) this.stickerData[stickerIndex]).has("FM_rep")) {
					repeatCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("FM_rep")).intValue();
				} else {
					repeatCount = 0;
				}
				boolean showProgress = ((JSONObject) this.stickerData[stickerIndex]).has("show_prog");

				boolean awarded;
				boolean knownType = true;
				short owner;

				switch (stickerType) {
					case 1: {
						boolean passedCheck = true;
						// Conditions are tested only when enable is set. With enable false,
						// passedCheck stays true.
						if (enable) {
							owner = this.cardOwners[stickerIndex];
							// Owner 0 matches any code; a nonzero owner must equal code.
							if (owner != 0 && owner != code) {
								awarded = false;
								break;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("time") && gametime > ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("time")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("time_min") && gametime < ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("time_min")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("score") && score < ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("score")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("undo") && undoCount > ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("undo")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("illegal") && illegalCount > ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("illegal")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("begin_tod")) {
								int beginTod = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("begin_tod")).intValue();
								int currentTod = GS60_Android_Main.secondsSinceMidnight();
								int endTod = ((JSONObject) this.stickerData[stickerIndex]).has("end_tod") ? ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("end_tod")).intValue() : 86400;

								// A window whose end lies before its begin wraps around midnight
								if (endTod > beginTod) {
									if (currentTod < beginTod || currentTod > endTod) {
										passedCheck = false;
									}
								} else if (currentTod < beginTod && currentTod > endTod) {
									passedCheck = false;
								}
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("max_restart") && restartCount > ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("max_restart")).intValue()) {
								passedCheck = false;
							}

							// custom_logic is a bit mask, and the sticker passes if it shares any
							// bit with customFlags: 6 with 4 passes, 6 with 1 fails.
							if (((JSONObject) this.stickerData[stickerIndex]).has("custom_logic") && (((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("custom_logic")).intValue() & customFlags) == 0) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("no_winnable") && winnableMode) {
								passedCheck = false;
							}
						}

						if (!passedCheck) {
							awarded = false;
						} else if (fmFoundationIndex != 0) {
							long progress;
							// The sign of FM_prog picks the mode. A positive value increments that
							// counter when enabled and then reads it. A negative value only reads
							// counter -FM_prog, so -5 reads counter 5.
							if (fmFoundationIndex > 0) {
								if (enable) {
									GS60_Android_Main.game.assetLoader.increment(fmFoundationIndex, 1L);
								}
								progress = GS60_Android_Main.game.assetLoader.getValue(fmFoundationIndex);
							} else {
								progress = GS60_Android_Main.game.assetLoader.getValue(-fmFoundationIndex);
							}
							// targetCount defaults to 0, so without "count" any non-negative
							// progress awards the sticker once it is not shown.
							awarded = !this.isShown(stickerIndex) && (int) progress >= targetCount;
						} else if (repeatCount != 0 && enable) {
							GS60_Android_Main.game.assetLoader.increment(repeatCount, 1L);
							awarded = true;
						} else {
							awarded = this.cardOwners[stickerIndex] == code && enable;
						}
						break;
					}
					case 2: {
						owner = this.cardOwners[stickerIndex];
						int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
						awarded = false;
						if (enable) {
							if (owner == code || owner == 0) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							}
						} else if (this.comboCounts[owner] >= requiredCount && repeatCount != 0) {
							int[] awardedArray = this.rewardedBits;
							if (((awardedArray[stickerIndex / 32] >> stickerIndex % 32) & 1) == 0) {
								awardedArray[stickerIndex / 32] |= 1 << stickerIndex % 32;
								GS60_Android_Main.game.assetLoader.increment(repeatCount, 1L);
								awarded = true;
							}
						}
						break;
					}
					case 3: {
						int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
						awarded = false;
						if (this.progressCounts[stickerIndex] < requiredCount) {
							int usedColors = 0;
							// Index 0 is not counted, only entries 1 to 16 of comboCounts.
							for (int colorID = 1; colorID < 17; ++colorID) {
								if (this.comboCounts[colorID] > 0)
									usedColors++;
							}

							if (enable) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							} else if (usedColors >= requiredCount && repeatCount != 0) {
								int[] awardedArray = this.rewardedBits;
								if (((awardedArray[stickerIndex / 32] >> stickerIndex % 32) & 1) == 0) {
									awardedArray[stickerIndex / 32] |= 1 << stickerIndex % 32;
									GS60_Android_Main.game.assetLoader.increment(repeatCount, 1L);
									awarded = true;
								}
							}
						}
						break;
					}
					case 4:
						awarded = false;
						if (!isShown(stickerIndex)) {
							owner = this.cardOwners[stickerIndex];
							if (enable) {
								if (owner == code || owner == 0) {
									this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
								}
							} else {
								int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
								if (foundationCounts[owner] >= requiredCount) {
									// Claiming the owner keeps the second pass from queueing a
									// type 13 sticker for it.
									claimedFlags[owner] = true;
									foundationAwarded = true;
									awarded = true;
								}
							}
						}
						break;
					case 5:
						owner = this.cardOwners[stickerIndex];
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							if (enable) {
								if (owner == code || owner == 0) {
									this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
								}
							} else if (absPoints[owner] >= requiredCount) {
								awarded = true;
							}
						}
						break;
					case 6:
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							if (enable) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							} else if (this.cbCount >= requiredCount) {
								awarded = true;
							}
						}
						break;
					case 7:
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							if (enable) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							} else if (this.cfCount >= requiredCount) {
								awarded = true;
							}
						}
						break;
					case 8:
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							if (enable) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							} else if (this.bgCount >= requiredCount) {
								awarded = true;
							}
						}
						break;
					case 9:
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							// Type 9 ignores enable and never sets a pending bit.
							if (GS60_Android_Main.game.bonusCounter >= requiredCount) {
								awarded = true;
							}
						}
						break;
					// Type 18 is never awarded here but stays a known type, so it can still be
					// queued for progress.
					case 18:
						awarded = false;
						break;
					default:
						awarded = false;
						knownType = false;
						break;
				}

				((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("img")).intValue();

				if (awarded) {
					toggleItem(stickerIndex);
					if (tryComboGroup) {
						// Queues hold 64 entries. Further stickers are dropped from the queue but
						// are still toggled.
						if (this.queuedCount < 64) {
							this.queueA[this.queuedCount++] = (short) stickerIndex;
						}
						// Multi-tier stickers go to queue 1, single-tier ones to newStickerIds
						// while it has room.
						if (getTierCount(stickerIndex) > 1) {
							addToQueue(1, stickerIndex);
						} else if (this.counts[0] < 64) {
							this.newStickerIds[this.counts[0]++] = (short) stickerIndex;
						}
					}
					anyAwarded = true;
				} else if (queueProgress && tracksProgress(stickerIndex) && (showProgress && (this.rewardedBits[stickerIndex / 32] >> stickerIndex % 32 & 1) == 0 || !isShown(stickerIndex))) {
					int target = getTargetCount(stickerIndex);
					owner = this.cardOwners[stickerIndex];
					if (knownType && (owner == 0 || owner == code) && this.progressCounts[stickerIndex] < target && target > 0) {
						addToQueue(2, stickerIndex);
					}
				}
			}
			commitChanges();

			boolean secondPassAwarded = false;
			for (int stickerIndex = 0; stickerIndex < 1024; ++stickerIndex) {
				if (cardOwners[stickerIndex] < 0 || !canWrap(stickerIndex)) {
					continue;
				}

				int stickerType = ((Number) ((JSONObject) stickerData[stickerIndex]).opt("type")).intValue();
				boolean showProgress = ((JSONObject) this.stickerData[stickerIndex]).has("show_prog");
				int imgIndex = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("img")).intValue();
				boolean awarded;
				boolean knownType;

				// Types 10, 11 and 13 are evaluated only after the first pass's awards are
				// committed.
				if (stickerType == 10 || stickerType == 11) {
					awarded = false;
					if (!isShown(stickerIndex)) {
						int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
						int level = getBonusLevel();
						if (enable) {
							this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
						} else if (level >= requiredCount) {
							awarded = true;
						}
					}
					knownType = true;
				} else if (stickerType == 13) {
					// Type 13 is never awarded through toggleItem. It is queued directly, at most
					// once per owner, and recorded in awardedTimes.
					if (tryComboGroup && stickerAnimExists(imgIndex)) {
						short owner = this.cardOwners[stickerIndex];
						if (!this.doneFlags[owner] && (owner == 0 || owner == code) && !this.claimedFlags[owner] && this.queuedCount < 64) {
							this.claimedFlags[owner] = true;
							this.queueA[this.queuedCount++] = (short) stickerIndex;
							this.awardedTimes[stickerIndex / 32] |= 1 << stickerIndex % 32;
						}
					}
					awarded = false;
					knownType = true;
				} else {
					awarded = false;
					knownType = false;
				}

				if (awarded) {
					toggleItem(stickerIndex);
					if (this.queuedCount < 64 && tryComboGroup) {
						this.queueA[this.queuedCount++] = (short) stickerIndex;
					}
					secondPassAwarded = true;
					anyAwarded = true;
				} else if (queueProgress && tracksProgress(stickerIndex) && (showProgress && (this.rewardedBits[stickerIndex / 32] >> stickerIndex % 32 & 1) == 0 || !isShown(stickerIndex))) {
					int target = getTargetCount(stickerIndex);
					short owner = this.cardOwners[stickerIndex];
					if (knownType && (owner == 0 || owner == code) && this.progressCounts[stickerIndex] < target && target > 0) {
						addToQueue(2, stickerIndex);
					}
				}
			}

			if (secondPassAwarded) {
				commitChanges();
			}

			// A foundation award replaces the first queued animation sticker
			if (anyAwarded && tryComboGroup && foundationAwarded) {
				for (int i = 0; i < this.queuedCount; ++i) {
					short queued = this.queueA[i];
					if (((Number) ((JSONObject) this.stickerData[queued]).opt("type")).intValue() == 13) {
						for (int j = i; j < this.queuedCount - 1; ++j) {
							this.queueA[j] = this.queueA[j + 1];
						}
						this.queuedCount--;
						break;
					}
				}
			}

			refreshState();
			if (tryComboGroup) {
				showNewAwards();
			}
			// Every slot receives the same getBonusLevel() value.
			for (int i = 0; i < 17; ++i) {
				this.bonusLevels[i] = getBonusLevel();
			}
			return anyAwarded;
		}
	}

	/**
	 * Fills candidateIds from the three lists of game.achievements3, which need not be this
	 * instance. Pass 0 takes at most one entry per list. Passes 1 and 2 fill from lists 0 and 1.
	 * Pass 3 uses list 2 only if no list-2 entry was taken yet. Pass 4 drains every list. Stops
	 * once code candidates exist.
	 */
	public final void collectCandidates(int code) {
		// Row width is 3 slots in portrait and 4 in landscape. Passes 0 to 3 stop adding once this
		// many candidates exist.
		int maxFoundationsBeforeWrap = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 3 : 4;
		int[] cursors = new int[3];
		boolean tookSecondary = false;
		this.candidateCount = 0;
		cursors[3 - 1] = cursors[1] = cursors[0] = 0;
		int prio = 0;
		while (prio < 5) {
			int color, colorCount;

			if (prio == 1) {
				color = 0;
				colorCount = color;
			} else if (prio == 2) {
				color = colorCount = 1;
			} else if (prio == 3) {
				if (tookSecondary) {
					prio += 1;
					continue;
				}
				color = colorCount = 2;
			} else {
				color = 0;
				colorCount = 2;
			}

			for (; color <= colorCount; color += 1) {
				int taken;
				do {
					StickerManager m = GS60_Android_Main.game.achievements3;
					int cursor = cursors[color];
					if (m.counts[color] <= cursor)
						break;
					short index;
					if (color == 0) {
						index = m.newStickerIds[cursor];
					} else if (color == 2) {
						index = m.candidates[cursor];
					} else {
						index = m.displayOrder[cursor];
					}
					cursors[color] = cursor + 1;
					((Number) ((JSONObject) m.stickerData[index]).opt("img")).intValue();

					int cIdx = this.candidateCount;
					candidateIds[cIdx] = index;
					taken = this.candidateCount = cIdx + 1;
					// The stored priority is the source list index (0, 1 or 2), not the pass
					// number.
					candidatePriorities[cIdx] = (byte) color;
					if (color == 2) {
						tookSecondary = true;
					}
				} while (prio == 4 || taken < maxFoundationsBeforeWrap && prio != 0);

				if (prio != 4 && candidateCount >= maxFoundationsBeforeWrap)
					break;
			}
			if (candidateCount >= code) {
				break;
			}
			prio += 1;
		}

		// Order the visible candidates by priority
		int element = 0;
		// Exchange sort over only the first min(row width, code) slots, ascending by list index,
		// so [2,0,1] becomes [0,1,2]. Later entries keep collection order.
		while (element < maxFoundationsBeforeWrap - 1 && element < code - 1) {
			for (int nextElement = element + 1; nextElement < maxFoundationsBeforeWrap && nextElement < code; nextElement += 1) {
				byte elemPrio = candidatePriorities[element];
				byte nextPrio = candidatePriorities[nextElement];
				if (elemPrio <= nextPrio)
					continue;

				candidatePriorities[nextElement] = elemPrio;
				candidatePriorities[element] = nextPrio;
				int temp = candidateIds[nextElement];
				candidateIds[nextElement] = candidateIds[element];
				candidateIds[element] = temp;
			}
			element += 1;
		}
	}

	/**
	 * Nulling the background after release lets reset run again without a second release.
	 */
	public final void reset() {
		this.selectedSticker = -1;
		if (this.background != null) {
			GS60_Android_Main.game.assets.release(this.background);
			this.background = null;
		}
	}
}
