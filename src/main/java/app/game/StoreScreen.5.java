package app.game;

import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.ArrayList;

import ads.ShowNativeAdsTask;
import app.game.EventBuilder;
import tracking.INetworkCallback;

public final class StoreScreen extends InactiveAdBase {

	public int cardTop;
	public int pageXBase;
	public int pageY;
	public int pageYBase;
	public int cursorX;
	public int baseCount;
	public int dragX;
	public boolean adviceFlags;
	public int dragY;
	public boolean closing;
	public int defaultIndex;
	public boolean dirty;
	public int[] slotOffsets;         // [6] scroll offset per tab
	public int[] handCoords;          // [6]
	public int drawCount;             // previews loaded so far
	public Sprite bitmapA;
	public Sprite bitmapB;
	public Sprite bitmapC;
	public Sprite bitmapD;
	public Sprite bitmapE;
	public Sprite bitmapF;
	public Sprite bitmapG;
	public Sprite barSprite;
	public Sprite bitmapI;
	public Sprite appliedSprite;
	public Sprite applyButtonImage;
	public Sprite bitmapJ;
	public Sprite bitmapK;
	public Sprite bitmapL;
	public Sprite bitmapM;
	public Sprite bitmapN;
	public Sprite bitmapO;
	public Sprite bitmapP;
	public Sprite bitmapQ;
	public Sprite bitmapR;
	public Sprite bitmapS;
	public Sprite bitmapT;
	public Sprite bitmapU;
	public Sprite bitmapV;
	public Sprite bitmapW;
	public Sprite bitmapX;
	public Sprite bitmapY;
	public Sprite bitmapZ;
	public int frameCounter;
	public boolean dirty2;
	public int leftX, quantity;       // content-area origin
	public int contentWidth, contentHeight;
	public int baseX;
	public int cardBaseY;
	public int availableWidth;
	public int columns;
	public int padding;
	public int animFrame;
	public int cellHeight;
	public int dealIndex;
	public int panelClipWidth;
	public int animStartTime;
	public int gapSmall;
	public int scrollbarWidth;
	public int extraHeight;
	public int selectedItemId;
	public int dirtyMask;             // tabs whose scroll offset must be recomputed
	public int[] buffer;              // [tab] number of entries laid out
	public int itemCountShadow;
	public boolean animStarted;
	public int footerHeight;
	public boolean recomputeHitRects;
	public boolean index2;
	public boolean busy;
	public PanController boardState;
	public int margin;
	public int[] slotCounts;          // [6] owned items per tab
	public int contentHeight2;
	public String[] tabLabels;
	public int pendingSelectItem;
	public int[][] bitmaskRows;       // [4][32] copy of the game's bitmask table
	public int hoverSlot;
	public int[][] scratchLists;
	public short[][] grid;            // per tab, up to 8 items placed first
	public int offsetX2;              // tabs whose rows still need to be laid out
	public int autoDelay;
	public int category;              // tab currently shown
	public boolean nativeEnabled;
	public int cursor;
	public int adResult;              // number of native ads shown

	@Override
	public final void onAction(int btnId) {
		InactiveAdBase.ensureInactiveOutGame();
		AssetStore.clear();

		// Switches to menu music only when another mode is set, so reopening the store does not
		// restart the track.
		if ( GS60_Android_Main.game.bestTime != 1 ) {
			GS60_Android_Main.game.cardPainter.stop();
			GS60_Android_Main.game.bestTime = 1;
			GS60_Android_Main.game.cardPainter.play("/menu_music");
		}

		if (btnId == 1) {
			EventBuilder snapshot = INetworkCallback.createRequest(
					GS60_Android_Main.game.settings,
					"pop-up:opened", "feature",
					"game");
			snapshot.putString("popup_type", "rewarded_RS_offer");
			snapshot.putValue(GS60_Android_Main.game.clock.getFlags(), "ads_ready");
			snapshot.send();
			int interval = 0;
			// Fresh 1000-entry lists on every open; scratchLists must already hold at least three
			// rows.
			for (int k = 0; k < 3; k++) this.scratchLists[k] = new int[1000];
			this.frameCounter = 0;
			this.adviceFlags = true;
			GS60_Android_Main.game.actionCount = 0;
			this.busy = false;
			this.category = 0;
			this.initSlots();
			// Bits 0 to 3 mark tabs 0 to 3 as needing one layout pass; only the current tab is
			// built now.
			this.offsetX2 = 15;
			this.layoutRow(this.category);
			this.animStartTime = (int) SystemClock.uptimeMillis();
			if ( !GS60_Android_Main.game.allowOverflow ) {
				GS60_Android_Main.game.allowOverflow = true;
				GS60_Android_Main.game.computeDealAvailability();
			}
			this.dirty2 = false;

			int autoDelayRate = GS60_Android_Main.game.getValue(47);
			// A zero or negative value falls back to 100.
			if ( autoDelayRate <= 0 ) autoDelayRate = 100;
			this.autoDelay = autoDelayRate;

			this.nativeEnabled = true;
			boolean offerReady = GS60_Android_Main.game.account.closing
					|| GS60_Android_Main.game.account.state == 0;
			// With ads removed or game value 7 equal to 1, no native ads are placed: count 0,
			// offset 0, interval 1.
			if ( GS60_Android_Main.game.adsRemoved || GS60_Android_Main.game.getValue(7) == 1 ) {
				this.adResult = 0;
				this.pageXBase = 0;
				this.pageYBase = 1;
			} else {
				AdManager ads = GS60_Android_Main.game.clock;
				// True only while the account state is nonzero and not closing.
				boolean showNow = !offerReady;
				int shown;
				showNative: {
					noAds: {
						if (NetworkState.getType() != 0) {
							AdPlacement adPt = GS60_Android_Application.adConfig.findAdPoint("native_store");
							if (adPt == null) {
								GS60_Android_Application.log("GS60_AdMgr: Native_Show %s request ignored -- not found adPoint native_store");
							} else if (adPt.enabled) {
								long now = System.currentTimeMillis();
								// Seconds to milliseconds in int, so 30 gives 30000; values above
								// about 2147483 seconds overflow.
								int cooldown = adPt.cooldownSeconds * 1000;
								if (now - ads.lastShownAt("native_store") >= cooldown) {
									// A countdown of 0 only advances the placement; no ad is shown
									// on this visit.
									if (adPt.countdown() == 0) {
										adPt.advance();
									} else if (now - GS60_Android_Main.game.lastAdTime >= adPt.minGapMillis) {
										NativeAdBatch loaded = ads.loadedNativeAds;
										// Give up when every loaded ad is missing or expired.
										hasAd: {
											// A null loaded batch skips this check and goes on;
											// the null batch test further down then ends it with
											// shown = 0.
											if (loaded != null) {
												for (MaxAd ad : (ArrayList<MaxAd>) loaded.ads) {
													if (ad == null || ad.getNativeAd().isExpired()) {
														continue;
													}
													break hasAd;
												}
												// Reached only when the batch is non-null and no ad
												// in it is usable, so the show is dropped.
												break noAds;
											}
										}
										ads.activeNativeAds = ads.loadedNativeAds;
										if (!ads.nativeShowing) {
											ads.nativeShowing = true;
											GS60_Android_Main.game.onNativeAdShown();
											NativeAdBatch batch = ads.activeNativeAds;
											if (batch != null) {
												int maxAds = adPt.maxAds;
												try {
													batch.showReason = "native_store";
													EventBuilder event = Analytics.createEvent("ad:show:requested");
													event.putString("ad_type", "native");
													event.putString("request_reason", batch.requestReason);
													event.putValue(batch.requestId, "request_id");
													event.putString("show_reason", batch.showReason);
													event.send();
													batch.views.clear();
													shown = 0;
													// Null or expired entries are skipped and not
													// counted. A maxAds of 0 renders nothing; a negative
													// one never stops the loop early.
													for (int i = 0; i != batch.count && shown != maxAds; i++) {
														MaxAd ad = (MaxAd) batch.ads.get(i);
														if (ad != null && !ad.getNativeAd().isExpired()) {
															shown++;
															MaxNativeAdLoader loader = (MaxNativeAdLoader) batch.loaders.get(i);
															MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(2131558818)
																	.setTitleTextViewId(2131363138)
																	.setBodyTextViewId(2131362004)
																	.setStarRatingContentViewGroupId(2131363081)
																	.setAdvertiserTextViewId(2131361891)
																	.setIconImageViewId(2131362369)
																	.setMediaContentViewGroupId(2131362844)
																	.setOptionsContentViewGroupId(2131362947)
																	.setCallToActionButtonId(2131362101).build();
															MaxNativeAdView view = new MaxNativeAdView(binder,
																	GS60_Android_Main.activity);
															loader.render(view, ad);
															batch.views.add(view);
														}
													}
													GS60_Android_Main.activity.runOnUiThread(new ShowNativeAdsTask(batch, showNow));
													// Empty block: it returns only once the activity
													// lock is free, so this thread waits for any current
													// holder of that lock.
													synchronized (GS60_Android_Main.activity.lock) {}
												} catch (Exception e1) {
													GS60_Android_Application.logException(e1);
													shown = 0;
												}
												SystemClock.uptimeMillis();
												// shown is either the rendered count or 0 after an
												// exception, never negative, so the placement
												// advances after every attempt that gets this far.
												if (shown >= 0) {
													adPt.advance();
													break showNative;
												}
											}
										}
									}
								}
							}
						}
					}
					// Every path that does not break out of showNative lands here, so adResult is
					// 0 whenever nothing was handed to the UI thread.
					shown = 0;
				}
				this.adResult = shown;
				// Looked up again for the offset and then the interval; a missing or disabled
				// placement gives offset 0 and leaves interval at 0.
				AdPlacement adPt = GS60_Android_Application.adConfig.findAdPoint("native_store");
				int offset;
				if (adPt == null) {
					GS60_Android_Application.log("GS60_AdMgr: Native_GetPlaceOffset %s not found adPoint native_store");
					offset = 0;
				} else if (adPt.enabled) {
					offset = adPt.appId;
				} else {
					offset = 0;
				}
				this.pageXBase = offset;
				adPt = GS60_Android_Application.adConfig.findAdPoint("native_store");
				if (adPt == null) {
					GS60_Android_Application.log("GS60_AdMgr: Native_GetPlaceInterval %s not found adPoint native_store");
				} else if (adPt.enabled) {
					interval = adPt.slot;
				}
				this.pageYBase = interval;
			}
			// nativeEnabled was set true above, so baseCount is 1 here.
			this.baseCount = this.nativeEnabled ? 1 : 0;
		}
		// The mask lives on the game object and is reloaded whenever it is not loaded, including
		// after releaseBitmaps.
		Sprite bitmapMask = GS60_Android_Main.game.previewMask;
		if ( bitmapMask == null || !bitmapMask.loaded ) {
			if ( bitmapMask == null ) GS60_Android_Main.game.previewMask = new Sprite();
			GS60_Android_Main.game.previewMask.loadFromPath("mask__rs_preview__bg.png");
		}
		this.updateLayout();
	}

	/** Routes a key to an open dialog first, else to the scroll panel when idle. */
	@Override
	public final void onResult(int result) {
		if ( GS60_Android_Main.game.eventQueue2.isOpen() ) {
			GS60_Android_Main.game.eventQueue2.handleKey(result);
			return;
		}
		// Account keys come second; the store panel gets keys only when neither dialog takes them.
		if ( GS60_Android_Main.game.account.state != 0 ) {
			GS60_Android_Main.game.account.handleKeyEvent(result);
			return;
		}
		if ( !busy && !closing && pendingSelectItem < 0 && hoverSlot < 0 ) {
			boardState.handleTouch(result);
		}
	}

	/** Loads the preview image of a slot, preferring the downloaded copy over the bundled one. */
	public final void loadPreview(int slotIndex) {
		StringBuffer sb = new StringBuffer(1024);
		if (slotIndex < 0 || slotIndex >= GS60_Android_Main.game.assetCount) return;
		// Marks the slot before any early return, even when no preview ends up loaded: slot 37
		// sets bit 5 of word 1.
		GS60_Android_Main.game.dirtyMask[slotIndex >> 5] |= (1 << (slotIndex & 31));
		if (GS60_Android_Main.game.dealtStacks == null) return;
		if (GS60_Android_Main.game.dealtStacks[slotIndex] != null
				&& GS60_Android_Main.game.dealtStacks[slotIndex].loaded) return;

		if (GS60_Android_Main.game.itemIds == null) return;
		int itemId = GS60_Android_Main.game.itemIds[slotIndex];
		// Ids from 7000 up get no preview.
		if (itemId >= 7000) return;
		// Ids 4000 to 4999 use .jpg, all others below 7000 .png; id 4012 gives
		// /rs_preview__4012.jpg.
		String ext = (itemId >= 4000 && itemId < 5000) ? ".jpg" : ".png";
		sb.setLength(0);
		sb.append("/dl_rs_preview__");
		sb.append(GS60_Android_Main.game.itemIds[slotIndex]);
		sb.append(ext);
		String localPath = sb.toString();
		if (AssetStore.exists(localPath)) {
			if (GS60_Android_Main.game.dealtStacks[slotIndex] == null) GS60_Android_Main.game.dealtStacks[slotIndex] = new Sprite();
			GS60_Android_Main.game.dealtStacks[slotIndex].loadFromPath(localPath);
			if (GS60_Android_Main.game.dealtStacks[slotIndex] != null && GS60_Android_Main.game.dealtStacks[slotIndex].loaded) {
				// Counts only previews that actually loaded.
				drawCount++;
				// Notifies only while this store is the active screen.
				if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.activeScreen) onPreviewReady(1, slotIndex);
			}
		} else {
			sb.setLength(0);
			sb.append("/rs_preview__");
			sb.append(GS60_Android_Main.game.itemIds[slotIndex]);
			sb.append(ext);
			String bundledPath = sb.toString();
			if (AssetStore.exists(bundledPath)) {
				if (GS60_Android_Main.game.dealtStacks[slotIndex] == null) GS60_Android_Main.game.dealtStacks[slotIndex] = new Sprite();
				GS60_Android_Main.game.dealtStacks[slotIndex].loadFromPath(bundledPath);
				if (GS60_Android_Main.game.dealtStacks[slotIndex] != null && GS60_Android_Main.game.dealtStacks[slotIndex].loaded) {
					drawCount++;
					if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.activeScreen) onPreviewReady(1, slotIndex);
				}
			}
		}
	}

	public final void onPreviewReady(int code, int itemId) {
		// itemId here is the slot index passed by loadPreview and must lie within assetTypes.
		int itemType = GS60_Android_Main.game.assetTypes[itemId];
	}

	// ------------------------------------------------------------------
	// Builds the entry list of one tab, once per entry: the tab's selected
	// item first, then its own ordered picks, then every other owned item
	// of that tab. buffer[rowIdx] receives the number of entries.
	// ------------------------------------------------------------------
	public final void layoutRow(int rowIdx) {
		int bit = 1 << rowIdx;
		// The bit is cleared before building, so a repeat call does nothing until the bit is set
		// again.
		if ((offsetX2 & bit) == 0) return;
		offsetX2 &= ~bit;
		int prepended = -1; // selected item of the tab
		// Tabs 4 and 5 have no selected item to put first.
		if (rowIdx == 0) prepended = defaultIndex;
		else if (rowIdx == 1) prepended = dragY;
		else if (rowIdx == 2) prepended = cursorX;
		else if (rowIdx == 3) prepended = dragX;
		int cursor = 0;
		if ((prepended >= 0) && (insertIntoArray(prepended, 0, -1))) cursor = 1;
		for (int s = 0; s < 8; s++) {
			int itemId = grid[rowIdx][s];
			// Negative picks are empty; the selected item is skipped so it appears only once.
			if (itemId < 0 || itemId == prepended) continue;
			// cursor advances only when insertIntoArray reports a placement.
			if (insertIntoArray(itemId, cursor, -1)) cursor++;
		}
		int placed = cursor;
		// The scan starts at index cursor of activeSlots and keeps items of type rowIdx + 1 that
		// are loaded and either done or flagged; tab 0 also needs checkLine, other tabs the flag.
		for (int n = cursor; n < GS60_Android_Main.game.assetCount; n++) {
			int itemId = GS60_Android_Main.game.activeSlots[n];
			if (itemId < 0) continue;
			if (GS60_Android_Main.game.assetTypes[itemId] != (rowIdx + 1)) continue;
			// Word and bit of an item: item 70 reads bit 6 of word 2.
			if ((((GS60_Android_Main.game.assetLoaded[itemId >> 5] >> (itemId & 31)) & 1) == 1)
					&& ((((GS60_Android_Main.game.assetDone[itemId >> 5] >> (itemId & 31)) & 1) == 1) || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[itemId]))
					&& ((rowIdx != 0) ? (GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[itemId])) : (GS60_Android_Main.game.checkLine(itemId)))
					&& insertIntoArray(itemId, placed, n)) {
				placed++;
			}
		}
		// layoutSlots derives the tab's scroll offset from this count.
		buffer[rowIdx] = placed;
	}

	// ------------------------------------------------------------------
	// Sets the scroll area bounds and the content height of the current tab.
	// ------------------------------------------------------------------
	public final void layoutSlots(int clipY) {

		dirty = false;

		leftX = baseX + padding;
		quantity = cardBaseY + footerHeight + padding;
		contentWidth = availableWidth - padding * 2 - scrollbarWidth - extraHeight;
		contentHeight = GS60_Android_Main.game.screenHeight - (padding - margin) - quantity;

		boardState.begin(8);
		boardState.setBounds(leftX, quantity, contentWidth, contentHeight);

		int contHeight = 0;
		if (slotCounts[category] != 0) {
			int fixedGridRow = cellHeight - gapSmall;
			// Rows rounded up: 7 items in 3 columns with clipY 0 give 6 / 3 + 1 = 3 rows, then
			// three row heights plus one gap above and below. columns must not be 0.
			contHeight = (clipY + (slotCounts[category] - 1)) / columns + 1;
			contHeight = fixedGridRow * contHeight + gapSmall * 2;
		}
		contentHeight2 = contHeight;

		int minClip = contentHeight;
		// Content is never shorter than the visible area.
		if (contentHeight2 < minClip) contentHeight2 = minClip;

		// Computes the tab's scroll offset once, from its laid-out entry count.
		if ((dirtyMask & (1 << category)) != 0) {
			dirtyMask = dirtyMask & ~(1 << category);
			// Example: 10 entries in 4 columns give 11 / 4 + 1 = 3 rows; with a row of 90, view
			// height 400 and cell 100 the offset is 270 - 250 = 20. Short tabs can give a negative
			// offset.
			int rows = ((buffer[category] + 1) / columns) + 1;
			int fixedGridRow = cellHeight - gapSmall;
			slotOffsets[category] = fixedGridRow * rows - (minClip + cellHeight) / 2;
		}
		boardState.clampAxis(1, contentHeight2, slotOffsets[category]);
	}

	public final void initSlots() {
		// Non-positive applied ids are replaced with fixed defaults before the slot lookup.
		if (GS60_Android_Main.game.appliedBg <= 0) GS60_Android_Main.game.appliedBg = 4065;
		if (GS60_Android_Main.game.activeSlot <= 0) GS60_Android_Main.game.activeSlot = 6072;
		if (GS60_Android_Main.game.appliedCardBack <= 0) GS60_Android_Main.game.appliedCardBack = 5065;
		// Maps each applied id to its slot index; an id not found leaves the previous indices
		// unchanged.
		for (int i = 0; i < GS60_Android_Main.game.assetCount; i++) {
			int id = GS60_Android_Main.game.itemIds[i];
			if (id == GS60_Android_Main.game.appliedBg) {
				pageY = dragY = i;
			} else if (id == GS60_Android_Main.game.activeSlot) {
				cursorX = cursor = i;
			} else if (id == GS60_Android_Main.game.appliedCardBack) {
				cardTop = dragX = i;
			}
		}
		// Copied element by element, so later changes to the game's table do not reach this
		// screen; both must be at least 4 by 32.
		for (int r = 0; r < 4; r++)
			for (int b = 0; b < 32; b++) bitmaskRows[r][b] = GS60_Android_Main.game.bitmaskTable[r][b];

		defaultIndex = GS60_Android_Main.game.dealNumber;
		pendingSelectItem = -1;
		hoverSlot = -1;
		closing = false;
		GS60_Android_Main.game.quarterScore = GS60_Android_Main.game.storeVersion;
		GS60_Android_Main.game.musicOn = false;

		for (int i = 0; i < 6; i++) { slotCounts[i] = 0; slotOffsets[i] = 0; handCoords[i] = 0; }
		// Count the owned items of each tab.
		for (int i = 0; i < GS60_Android_Main.game.assetCount; i++) {
			if (GS60_Android_Main.game.assetTypes[i] == 1 && ((GS60_Android_Main.game.assetLoaded[i >> 5] >> (i & 31)) & 1) == 1 && (((GS60_Android_Main.game.assetDone[i >> 5] >> (i & 31)) & 1) == 1 || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[i]))) slotCounts[0]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 2 && ((GS60_Android_Main.game.assetLoaded[i >> 5] >> (i & 31)) & 1) == 1 && (((GS60_Android_Main.game.assetDone[i >> 5] >> (i & 31)) & 1) == 1 || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[i]))) slotCounts[1]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 3 && ((GS60_Android_Main.game.assetLoaded[i >> 5] >> (i & 31)) & 1) == 1 && (((GS60_Android_Main.game.assetDone[i >> 5] >> (i & 31)) & 1) == 1 || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[i]))) slotCounts[2]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 4 && ((GS60_Android_Main.game.assetLoaded[i >> 5] >> (i & 31)) & 1) == 1 && (((GS60_Android_Main.game.assetDone[i >> 5] >> (i & 31)) & 1) == 1 || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[i]))) slotCounts[3]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 6) {
				// Types 6 and 7 count in tab 4 without the ownership test; type 6 ids 3000 to 3999
				// also count in tab 5, as does type 8.
				slotCounts[4]++;
				if (GS60_Android_Main.game.itemIds[i] >= 3000 && GS60_Android_Main.game.itemIds[i] < 4000) slotCounts[5]++;
			} else if (GS60_Android_Main.game.assetTypes[i] == 7) slotCounts[4]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 8) slotCounts[5]++;
		}
		// Slot counts changed; layoutSlots clears this flag.
		dirty = true;
	}

	// Releases every sprite this screen holds.
	public final void releaseBitmaps() {
		if (bitmapA  != null) bitmapA.releaseTiles();
		if (bitmapB  != null) bitmapB.releaseTiles();
		if (bitmapC   != null) bitmapC.releaseTiles();
		if (bitmapD  != null) bitmapD.releaseTiles();
		if (bitmapE  != null) bitmapE.releaseTiles();
		if (bitmapF  != null) bitmapF.releaseTiles();
		if (bitmapG != null) bitmapG.releaseTiles();
		if (barSprite   != null) barSprite.releaseTiles();
		if (bitmapI   != null) bitmapI.releaseTiles();
		if (appliedSprite  != null) appliedSprite.releaseTiles();
		if (applyButtonImage    != null) applyButtonImage.releaseTiles();
		if (bitmapJ   != null) bitmapJ.releaseTiles();
		if (bitmapK != null) bitmapK.releaseTiles();
		if (bitmapL   != null) bitmapL.releaseTiles();
		if (bitmapM   != null) bitmapM.releaseTiles();
		if (bitmapN   != null) bitmapN.releaseTiles();
		if (bitmapO  != null) bitmapO.releaseTiles();
		if (bitmapP  != null) bitmapP.releaseTiles();
		if (bitmapQ != null) bitmapQ.releaseTiles();
		if (bitmapR  != null) bitmapR.releaseTiles();
		if (bitmapZ != null) bitmapZ.releaseTiles();
		if (bitmapT != null) bitmapT.releaseTiles();
		if (bitmapS != null) bitmapS.releaseTiles();
		if (bitmapU  != null) bitmapU.releaseTiles();
		if (bitmapX  != null) bitmapX.releaseTiles();
		if (bitmapY  != null) bitmapY.releaseTiles();
		// This mask belongs to the game object; onAction reloads it when it is not loaded.
		if (GS60_Android_Main.game.previewMask != null) GS60_Android_Main.game.previewMask.releaseTiles();
		if (bitmapV != null) bitmapV.releaseTiles();
		if (bitmapW != null) bitmapW.releaseTiles();
	}

}
