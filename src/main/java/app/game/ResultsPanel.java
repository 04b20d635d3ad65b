/*
 * Shows a modal results panel over the current screen and routes the taps made on it.
 * setResultState picks the screen the panel belongs to, gathers up to three leaderboard ids other
 * than the player's own, and sets the header and footer text for state 1, 2 or 3. Each frame,
 * drawPanel fades in a backdrop, scales the panel in or out over 400 ms, loads its textures on
 * demand and draws the content for the current state. It also queues tap regions whose ids come
 * back through handleEvent. handleEvent opens the sticker book, the earned-sticker window or the
 * leaderboard, or starts the closing animation; when that animation ends, drawPanel calls
 * deactivate, which releases the textures. addEntry queues earned entries and collectEntries moves
 * one batch of them into stickerIds; most other state lives on the shared game object.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import j$.util.Objects;

import app.game.LayoutMath;
import text.TextComparator;

/**
 * Values shifted left by 14 are 16.14 fixed point, so 16384 is a scale of 1.0. All layout sizes
 * are fractions of panelWidth over 1300, so the design is laid out on a 1300-unit-wide panel.
 */
public final class ResultsPanel {
   /**
    * The panel rectangle in screen pixels, recomputed by every drawPanel call from the screen size
    * and the state.
    */
   public int panelX;
   public int panelY;
   public int panelWidth;
   public int panelHeight;
   /**
    * The screen this panel belongs to; isShowing only reports true while the game's current screen
    * is this one.
    */
   public InactiveAdBase screen;
   /**
    * 0 means hidden; 1, 2 and 3 are the three layouts drawPanel knows. Any other value keeps
    * isShowing true but draws only the backdrop.
    */
   public int state;
   /**
    * Chosen by setResultState for state 3: 0 friends thumbnails, 1 best world-rank bar, 2 team
    * rank badge.
    */
   public int resultKind;
   /**
    * Column of the best positive world rank (0 to 16), or -1 when none was found.
    */
   public int rankIndex;
   /**
    * The percentile for rankIndex, used as the 0 to 100 fill of the rank bar.
    */
   public int rankValue;
   /**
    * Number of ids in stickerIds. It is set by collectEntries and cleared by deactivate only when
    * the state was 1, 2 or 3.
    */
   public int newStickerCount;
   /**
    * 0 for state 1, otherwise periodIndex + 1; a value of 1 selects the friends question in state
    * 2 and a value of 2 forces the team-rank result in state 3.
    */
   public int periodOffset;
   /**
    * Start time of the backdrop fade; 0 means the next drawPanel call takes the current time.
    */
   public int timerStart;
   /**
    * Start time of the scale animation. A tap that closes the panel resets it to now, so the
    * shrink runs for the full 400 ms from that moment.
    */
   public int pressTime;
   /**
    * Milliseconds between the last two drawPanel calls, handed to the sticker book for its
    * animations.
    */
   public int frameDelta;
   public int lastFrameTime;
   /**
    * Textures owned by this panel, created and loaded lazily in drawPanel and freed by
    * releaseBitmaps.
    */
   public TiledTexture outsideFill;
   public TiledTexture outsideStroke;
   public TiledTexture insideFill;
   public TiledTexture insideStroke;
   public TiledTexture wallpaper;
   public TiledTexture instantTitle;
   public TiledTexture dailyTitle;
   public TiledTexture weeklyTitle;
   public TiledTexture closeIcon;
   public TiledTexture stickerSpace;
   public TiledTexture moreStickersButton;
   public TiledTexture stickerIcon;
   public TiledTexture leaderboardIcon;
   public TiledTexture thumbnailFrame;
   /**
    * True once a close was requested; drawPanel then reverses both animations and calls deactivate
    * when they finish.
    */
   public boolean tapped;
   /**
    * True while the earned-sticker window is drawn on top of the panel; it also gates forwardKey.
    */
   public boolean visible;
   /**
    * 0 selects the daily title and board, any other value the weekly ones.
    */
   public int periodIndex;
   /**
    * collectEntries only takes entries whose flag equals this value.
    */
   public boolean filterFlag;
   /**
    * Sticker ids taken from the entry queue; index 0 is the sticker shown on the panel.
    */
   public final short[] stickerIds;
   /**
    * Parallel queue of pending entries: an id, the tag that was current when it was added, and a
    * flag, with entryCount entries in use.
    */
   public final short[] entryIds;
   public final short[] entryTags;
   public final boolean[] entryFlags;
   public int entryCount;
   /**
    * Up to three distinct leaderboard ids for the friends thumbnails; unused slots hold -1 after a
    * logged-in setResultState.
    */
   public final int[] slotIds;
   /**
    * Counts ids in slotIds, not stickers; the sticker count is newStickerCount.
    */
   public int stickerCount;
   /**
    * collectEntries holds this lock while it moves entries out of the queue.
    */
   public final Object lock;
   public int currentTag;
   public String headerText;
   public String footerText;
   /**
    * When false, state 3 always shows the team rank.
    */
   public boolean weeklyRankKnown;
   /**
    * Running sum of frame times since setResultState, used as the animation clock of the team
    * badge.
    */
   public int scoreSum;

   /**
    * Starts hidden (state 0) with an empty queue; every array is allocated once here and reused
    * for the panel's whole life.
    */
   public ResultsPanel() {
      this.state = 0;
      this.tapped = false;
      this.visible = false;
      this.filterFlag = false;
      this.stickerIds = new short[128];
      this.entryIds = new short[128];
      this.entryTags = new short[128];
      this.entryFlags = new boolean[128];
      this.slotIds = new int[3];
      this.lock = new Object();
      this.headerText = null;
      this.footerText = null;
   }

   /**
    * Call this to open the panel in a new state. It decides the owning screen first, resets the
    * timers and flags so drawPanel replays the opening animation, and then fills headerText and
    * footerText. In state 3 it may set state back to 0 when no result can be shown. Any state
    * other than 1, 2 or 3 sets no text.
    */
   public final void setResultState(int newState) {
      // A single buffer is reused for every string built here; each string is taken with toString
      // before setLength(0) clears it.
      StringBuffer sb = new StringBuffer(1024);
      this.screen = GS60_Android_Main.game.mainMenuScreen;
      // The owning screen: rules when the daily bonus has screenId 21, the main menu for any other
      // daily bonus or when the current screen is enabled, and otherwise the current screen
      // itself.
      if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.dailyBonus) {
         if (GS60_Android_Main.game.dailyBonus.screenId == 21) {
            this.screen = GS60_Android_Main.game.rules;
         }
      } else if (GS60_Android_Main.game.currentScreen.enabled) {
         this.screen = GS60_Android_Main.game.mainMenuScreen;
      } else {
         this.screen = GS60_Android_Main.game.currentScreen;
      }

      // For the result states, a panel raised from the sticker book or, in states 2 and 3, from a
      // leaderboard screen is moved to the home screen. The source screen first receives a step
      // event.
      if (newState == 1 || newState == 2 || newState == 3) {
         if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.stickerBook) {
            GS60_Android_Main.game.stickerBook.onStep(55000);
            this.screen = GS60_Android_Main.game.homeScreen;
         } else if ((
            GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.leaderboard
               || GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.scoresScreen
               || GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.ranksScreen
         )
            && (newState == 2 || newState == 3)) {
            // Only the leaderboard child that is active gets the 70000 step; the leaderboard
            // itself gets it when neither ranks nor scores is active.
            if (GS60_Android_Main.game.leaderboard.activeChild == GS60_Android_Main.game.ranksScreen) {
               GS60_Android_Main.game.ranksScreen.onStep(70000);
            } else if (GS60_Android_Main.game.leaderboard.activeChild == GS60_Android_Main.game.scoresScreen) {
               GS60_Android_Main.game.scoresScreen.onStep(70000);
            } else {
               GS60_Android_Main.game.leaderboard.onStep(70000);
            }

            this.screen = GS60_Android_Main.game.homeScreen;
         }
      }

      // Restarting the badge clock, both animation timers and the tap flag makes drawPanel run the
      // opening animation again. Clearing selectedSticker stops a stale sticker card from being
      // drawn over the new panel.
      this.scoreSum = 0;
      this.state = newState;
      this.pressTime = 0;
      this.timerStart = 0;
      this.tapped = false;
      this.visible = false;
      GS60_Android_Main.game.stickerBook.selectedSticker = -1;
      this.stickerCount = 0;
      // When not logged in or when there is no player id, slotIds keeps its old contents but
      // stickerCount stays 0, so no friend thumbnails are drawn.
      if (ConnectionStatus.isLoggedIn() && GS60_Android_Main.game.playerId != null) {
         for (int i = 0; i < 3; i++) {
            this.slotIds[i] = -1;
         }

         // Collect up to three distinct ids from entries that are not the player's own
         for (int col = 0; col < 2; col++) {
            for (int row = 0; row < 17; row++) {
               // Scans both columns and all 17 rows until three ids are found. The id must be 0 or
               // more and the label must differ from playerId under TextComparator(21). For
               // example, ids 5, 5, 9 give slotIds [5, 9, -1] and stickerCount 2.
               for (int slot = 0; slot < GS60_Android_Main.game.leaderboard.entryCounts2[col][row] && this.stickerCount < 3; slot++) {
                  if (GS60_Android_Main.game.leaderboard.idTable[col][row][slot] >= 0
                     && Objects.compare(GS60_Android_Main.game.playerId, GS60_Android_Main.game.leaderboard.labelTexts[col][row][slot], new TextComparator(21)) != 0) {
                     boolean exists = false;

                     for (int index = 0; index < this.stickerCount; index++) {
                        if (GS60_Android_Main.game.leaderboard.idTable[col][row][slot] == this.slotIds[index]) {
                           exists = true;
                           break;
                        }
                     }

                     if (!exists) {
                        this.slotIds[this.stickerCount++] = GS60_Android_Main.game.leaderboard.idTable[col][row][slot];
                     }
                  }
               }

               // Both outer loops stop as soon as three ids are held, so later rows are never
               // read.
               if (this.stickerCount >= 3) {
                  break;
               }
            }

            if (this.stickerCount >= 3) {
               break;
            }
         }
      }

      // For example, periodIndex 1 in state 3 gives periodOffset 2, which takes the team-rank
      // branch below whatever weeklyRankKnown says.
      this.periodOffset = this.state == 1 ? 0 : this.periodIndex + 1;
      if (this.state != 1 && this.state != 2) {
         if (this.state == 3) {
            this.visible = false;
            // resultKind 2 uses the second entry of teamRanks as the rank to show.
            if (!this.weeklyRankKnown || this.periodOffset == 2) {
               sb.setLength(0);
               sb.append("Your team ranked");
               this.headerText = sb.toString();
               sb.setLength(0);
               sb.append("#").append(GS60_Android_Main.game.leaderboard.teamRanks[1]).append(" last week!");
               this.footerText = sb.toString();
               this.resultKind = 2;
               return;
            }

            // Having friend ids takes priority over the world-rank result.
            if (this.stickerCount != 0) {
               sb.setLength(0);
               sb.append("Did you beat");
               this.headerText = sb.toString();
               sb.setLength(0);
               sb.append("your friends?");
               this.footerText = sb.toString();
               this.resultKind = 0;
               return;
            }

            // Finds the smallest positive world rank among the 17 columns of row 0; values of 0 or
            // less mean no rank. For example, ranks [0, 12, 5, 5, …] pick column 2, because a tie
            // with 5 does not replace it.
            this.rankIndex = -1;
            int bestRank = 999999999;

            for (int column = 0; column < 17; column++) {
               int candidate = GS60_Android_Main.game.leaderboard.worldRanks[0][column];
               if (candidate < bestRank && candidate > 0) {
                  this.rankIndex = column;
                  bestRank = candidate;
               }
            }

            // With no positive rank there is nothing to show, so the panel returns to hidden state
            // 0 and drawPanel draws nothing.
            if (this.rankIndex == -1) {
               this.state = 0;
               return;
            }

            this.rankValue = GS60_Android_Main.game.leaderboard.percentiles[0][this.rankIndex];
            sb.setLength(0);
            sb.append("You placed highest");
            this.headerText = sb.toString();
            sb.setLength(0);
            sb.append(" in ");
            // Column 0 has a fixed label; every other column's name comes from the text table at
            // index rankIndex + 5.
            if (this.rankIndex == 0) {
               sb.append("Daily 3");
            } else {
               GS60_Android_Main.game.textTable.appendString(this.rankIndex + 5, sb);
            }

            sb.append("!");
            this.footerText = sb.toString();
            this.resultKind = 1;
            return;
         }
      } else {
         // States 1 and 2 both announce the earned stickers; newStickerCount should already hold
         // the batch size, for example 1 gives "1 new sticker!" and 3 gives "3 new stickers!".
         this.visible = false;
         sb.setLength(0);
         sb.append("You've earned");
         this.headerText = sb.toString();
         sb.setLength(0);
         sb.append(this.newStickerCount);
         sb.append(this.newStickerCount == 1 ? " new sticker!" : " new stickers!");
         this.footerText = sb.toString();
      }
   }

   /**
    * Queues an entry tagged with currentTag. An id that is already queued under the same tag is
    * ignored, so the same id may sit in the queue once per tag.
    */
   public final void addEntry(int index, boolean includeScore) {
      for (int i = 0; i < this.entryCount; i++) {
         if (this.entryIds[i] == index && this.entryTags[i] == this.currentTag) {
            return;
         }
      }

      // The flag and tag are written before entryCount is incremented in the last step, so all
      // three arrays describe the same slot.
      this.entryFlags[this.entryCount] = includeScore;
      this.entryTags[this.entryCount] = (short)this.currentTag;
      this.entryIds[this.entryCount++] = (short)index;
   }

   /**
    * Hides the panel and frees its textures. From states 1 to 3 it also clears newStickerCount,
    * which lets collectEntries take the next batch; from state 0 it does nothing.
    */
   public final void deactivate() {
      if (this.state != 0) {
         if (this.state == 1 || this.state == 2 || this.state == 3) {
            this.newStickerCount = 0;
         }

         this.state = 0;
         this.visible = false;
         this.releaseBitmaps();
      }
   }

   /**
    * Moves one batch out of the queue into stickerIds: every entry whose flag equals filterFlag
    * and whose tag matches the first such entry, in queue order. It does nothing while a batch is
    * still held. Example with filterFlag false and queue (3,f,1),(7,t,1),(4,f,2),(8,f,1): the
    * result is stickerIds [3, 8], with (7,t,1) and (4,f,2) left queued.
    */
   public final void collectEntries() {
      synchronized (this.lock) {
         if (this.newStickerCount == 0) {
            // This local shadows the field currentTag; -1 means no tag has been picked yet, so the
            // first matching entry picks it.
            short currentTag = -1;
            int i = 0;

            while (i < this.entryCount) {
               // The tag is fixed by the first entry taken, which is when newStickerCount is still
               // 0.
               if (this.entryFlags[i] == this.filterFlag && (currentTag == -1 || this.entryTags[i] == currentTag)) {
                  if (this.newStickerCount == 0) {
                     currentTag = this.entryTags[i];
                  }

                  this.stickerIds[this.newStickerCount++] = this.entryIds[i];

                  // Remove the taken entry; the next one moves into slot i
                  for (int j = i; j < this.entryCount - 1; j++) {
                     this.entryIds[j] = this.entryIds[j + 1];
                     this.entryFlags[j] = this.entryFlags[j + 1];
                     this.entryTags[j] = this.entryTags[j + 1];
                  }

                  this.entryCount--;
                  // i is not advanced, because the following entry has just shifted into slot i.
                  continue;
               }

               i++;
            }
         }
      }
   }

   /**
    * True only while a state is set and the game is on the owning screen; drawPanel draws nothing
    * otherwise.
    */
   public final boolean isShowing() {
      return this.state != 0 && this.screen == GS60_Android_Main.game.currentScreen;
   }

   /**
    * Input reaches the sticker book's bottom buttons only while the earned window is visible;
    * otherwise it is dropped.
    */
   public final void forwardKey(int key) {
      if (this.visible) {
         GS60_Android_Main.game.stickerBook.bottomButtons.handleTouch(key);
      }
   }

   /**
    * Handles the region ids queued by drawPanel and those sent by the sticker book. 80000
    * (backdrop and close icon) starts closing; 80001 and 80002 open the earned window; 55201 to
    * 60000 select a sticker; 80003 and 55003 go to the sticker book; 55004 and 55005 go there in
    * mode 2; 80004 opens the leaderboard. Other ids fall through without effect.
    */
   public final void handleEvent(int event) {
      if (event == 80000) {
         this.tapped = true;
         // pressTime restarts the scale animation from the closing tap, and timerStart 0 lets
         // drawPanel restart the backdrop fade on its next frame.
         this.pressTime = (int)SystemClock.uptimeMillis();
         this.timerStart = 0;
      } else if (event != 80002 && event != 80001) {
         if (event == 17804) {
            // The busy flag and its start time are only set once; a repeated event does not
            // restart the time.
            if (!GS60_Android_Main.game.stickerBook.busy) {
               GS60_Android_Main.game.stickerBook.startTime7a = (int)SystemClock.uptimeMillis();
               GS60_Android_Main.game.stickerBook.busy = true;
            }
         } else if (event == 55001) {
            if (!GS60_Android_Main.game.stickerBook.closing) {
               GS60_Android_Main.game.stickerBook.closing = true;
               GS60_Android_Main.game.stickerBook.cursor2 = (int)SystemClock.uptimeMillis();
            }
         } else if (event >= 55201 && event <= 60000) {
            // A sticker was tapped: select it and clear its bit in the flag mask
            GS60_Android_Main.game.stickerBook.cursor2 = (int)SystemClock.uptimeMillis();
            // For example, event 55240 gives sticker 39, which clears bit 7 of newBits[1].
            int sticker = event - 55201;
            GS60_Android_Main.game.stickerBook.selectedSticker = sticker;
            GS60_Android_Main.game.stickerBook.newBits[sticker / 32] &= ~(1 << sticker % 32);
         } else if (event == 80003 || event == 55003) {
            // Already on the sticker book: the panel closes and leaves no return screen. Elsewhere
            // the current screen is kept as the return screen before the book opens, except over a
            // shown board on the rules screen, where the panel closes and the menu screen is the
            // return screen.
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.stickerBook) {
               if (!GS60_Android_Main.game.stickerBook.busy) {
                  GS60_Android_Main.game.stickerBook.startTime7a = (int)SystemClock.uptimeMillis();
                  GS60_Android_Main.game.stickerBook.busy = true;
               }

               this.tapped = true;
               this.pressTime = (int)SystemClock.uptimeMillis();
               GS60_Android_Main.game.stickerBook.returnScreen = null;
            } else {
               if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.rules && GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.currentBoard.shown) {
                  this.tapped = true;
                  this.pressTime = (int)SystemClock.uptimeMillis();
                  GS60_Android_Main.game.stickerBook.returnScreen = GS60_Android_Main.game.menuScreen;
               } else {
                  GS60_Android_Main.game.stickerBook.returnScreen = GS60_Android_Main.game.currentScreen;
               }

               GS60_Android_Main.game.showStickerBook();
            }
         } else if (event != 55004 && event != 55005) {
            if (event == 80004) {
               // The leaderboard is not opened while it is paused or while its elapsedStamp is
               // above the fixed limit; an error is shown instead.
               if (GS60_Android_Main.game.leaderboard.elapsedStamp > 74973184 || GS60_Android_Main.game.leaderboard.paused) {
                  GS60_Android_Main.game.showBoardError();
                  return;
               }

               // The panel closes before the board opens only on the scores screen with its detail
               // shown or on the rules screen with a shown board; elsewhere it stays set behind
               // the board.
               if (GS60_Android_Main.game.currentScreen != GS60_Android_Main.game.scoresScreen || !GS60_Android_Main.game.leaderboard.detailShown) {
                  if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.rules
                     && GS60_Android_Main.game.currentBoard != null
                     && GS60_Android_Main.game.currentBoard.shown) {
                     this.tapped = true;
                     this.pressTime = (int)SystemClock.uptimeMillis();
                  }
               } else {
                  this.tapped = true;
                  this.pressTime = (int)SystemClock.uptimeMillis();
               }

               // The showBoard arguments: in state 3 on the daily period, 1,0 without friend ids
               // or 2,0 with them; in state 3 on any other period, 0,1; in every other state, 1
               // followed by periodIndex.
               if (this.state == 3) {
                  if (this.periodIndex == 0) {
                     if (this.stickerCount == 0) {
                        GS60_Android_Main.game.leaderboard.showBoard(1, 0);
                     } else {
                        GS60_Android_Main.game.leaderboard.showBoard(2, 0);
                     }
                  } else {
                     GS60_Android_Main.game.leaderboard.showBoard(0, 1);
                  }
               } else {
                  GS60_Android_Main.game.leaderboard.showBoard(1, this.periodIndex);
               }
            }
         } else {
            // Same flow as 80003, but it first plays an effect, puts the sticker book in mode 2,
            // records the calling screen and resets the book before showing it.
            GS60_Android_Main.game.playEffect(4, 300, 0);
            GS60_Android_Main.game.stickerBook.mode = 2;
            GS60_Android_Main.game.stickerBook.callerScreen = GS60_Android_Main.game.currentScreen;
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.stickerBook) {
               if (!GS60_Android_Main.game.stickerBook.closing) {
                  GS60_Android_Main.game.stickerBook.closing = true;
                  GS60_Android_Main.game.stickerBook.cursor2 = (int)SystemClock.uptimeMillis();
               }

               this.tapped = true;
               this.pressTime = (int)SystemClock.uptimeMillis();
               GS60_Android_Main.game.stickerBook.returnScreen = null;
            } else {
               if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.rules
                  && GS60_Android_Main.game.currentBoard != null
                  && GS60_Android_Main.game.currentBoard.shown) {
                  this.tapped = true;
                  this.pressTime = (int)SystemClock.uptimeMillis();
                  GS60_Android_Main.game.stickerBook.returnScreen = GS60_Android_Main.game.menuScreen;
               } else {
                  GS60_Android_Main.game.stickerBook.returnScreen = GS60_Android_Main.game.currentScreen;
               }

               GS60_Android_Main.game.stickerBook.reset();
               GS60_Android_Main.game.showStickerBook();
            }
         }
      } else {
         // Opens the earned window: drawPanel draws it while visible is true. The sticker book's
         // timing, scroll and key state are reset and its layout marked changed, so it starts
         // fresh.
         this.visible = true;
         GS60_Android_Main.game.stickerBook.startTime7a = (int)SystemClock.uptimeMillis();
         GS60_Android_Main.game.stickerBook.busy = false;
         GS60_Android_Main.game.stickerBook.startTime7a = (int)SystemClock.uptimeMillis();
         GS60_Android_Main.game.stickerBook.lastScrollDelta = 0;
         GS60_Android_Main.game.stickerBook.lastKey = 0;
         GS60_Android_Main.game.stickerBook.layoutChanged = true;
      }
   }

   /**
    * Call once per frame. It does nothing unless isShowing. Both animations run for 400 ms from
    * their start times, and the tap regions it queues drive handleEvent. The applyTransform at the
    * panel centre is popped at the very end, so every push inside the state block must be popped
    * within it.
    */
   public final void drawPanel() {
      if (this.isShowing()) {
         int time = (int)SystemClock.uptimeMillis();
         // A start time of 0 is taken as unset. A clock earlier than the start time also restarts
         // the fade, so elapsed never goes negative.
         if (this.timerStart == 0) {
            this.timerStart = time;
         }

         int elapsed = time - this.timerStart;
         if (elapsed < 0) {
            this.timerStart = time;
            elapsed = 0;
         }

         // The backdrop fades up to alpha 192 in 400 ms, or down from 192 when closing. For
         // example, 200 ms in gives 200*192/400 = 96, both opening and closing. After 400 ms a
         // closing backdrop stays at 0.
         int alpha = this.tapped ? 0 : 192;
         if (elapsed < 400) {
            alpha = elapsed * 192 / 400;
            if (this.tapped) {
               alpha = 192 - alpha;
            }

            // While an animation runs, maxFps is lowered to 16 if it is higher; it is never raised
            // here.
            if (16 < GS60_Android_Main.game.maxFps) {
               GS60_Android_Main.game.maxFps = 16;
            }
         }

         GS60_Android_Main.game.graphics.alpha = alpha;
         GS60_Android_Main.game.drawLayer = 0;
         // The backdrop is drawn in layout mode 0 at full screen size, and the previous mode is
         // restored straight after.
         int oldLayout = GS60_Android_Main.game.applyLayoutMode(0, false);
         GS60_Android_Main.game.drawQuad(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight);
         GS60_Android_Main.game.applyLayoutMode(oldLayout, true);
         GS60_Android_Main.game.graphics.alpha = 255;
         GS60_Android_Main.game.drawOffsetX = 0;
         GS60_Android_Main.game.drawOffsetY = 0;
         // Width is 1300/1537 of the screen and height follows the design aspect, 1940 tall in
         // state 2 and 1440 otherwise. If the height would pass 90% of the screen, the height is
         // capped and the width rescaled. Example: screen 1537x2000 in state 2 gives 1300x1940,
         // capped to 1800 with width 1800*1300/1940 = 1206.
         this.panelWidth = GS60_Android_Main.game.screenWidth * 1300 / 1537;
         if (this.state == 2) {
            this.panelHeight = this.panelWidth * 1940 / 1300;
         } else {
            this.panelHeight = this.panelWidth * 1440 / 1300;
         }

         int maxHeight = GS60_Android_Main.game.screenHeight * 9 / 10;
         if (this.panelHeight > maxHeight) {
            this.panelHeight = maxHeight;
            if (this.state == 2) {
               this.panelWidth = this.panelHeight * 1300 / 1940;
            } else {
               this.panelWidth = this.panelHeight * 1300 / 1440;
            }
         }

         // The panel is centred; integer halving can leave it one pixel off centre.
         this.panelX = (GS60_Android_Main.game.screenWidth - this.panelWidth) / 2;
         this.panelY = (GS60_Android_Main.game.screenHeight - this.panelHeight) / 2;
         oldLayout = GS60_Android_Main.game.applyLayoutMode(15, false);
         time = (int)SystemClock.uptimeMillis();
         if (this.pressTime == 0) {
            this.pressTime = time;
            this.lastFrameTime = time;
         }

         // Same unset and negative handling as the fade timer, for the scale animation.
         elapsed = time - this.pressTime;
         if (elapsed < 0) {
            this.pressTime = time;
            elapsed = 0;
         }

         this.frameDelta = time - this.lastFrameTime;
         this.lastFrameTime = time;
         if (elapsed < 400) {
            if (16 < GS60_Android_Main.game.maxFps) {
               GS60_Android_Main.game.maxFps = 16;
            }

            // easeValue turns the 0 to 400 ms progress into a 16.14 scale for the panel; the third
            // argument is true when opening and false when closing.
            elapsed = GameState.easeValue(elapsed, 400, !this.tapped);
         } else {
            // Once a closing animation is done, deactivate sets state 0 and frees the textures.
            // The rest of this frame then skips the state block, but the centre transform below is
            // still applied and popped.
            if (this.tapped) {
               this.deactivate();
            }

            elapsed = 16384;
         }

         // The same elapsed value is used for the x and y scale, about the panel centre in 16.14
         // fixed point.
         GS60_Android_Main.game.graphics.applyTransform(elapsed, elapsed, this.panelX + this.panelWidth / 2 << 14, this.panelY + this.panelHeight / 2 << 14, 0);
         if (this.state == 1 || this.state == 2 || this.state == 3) {
            // Each texture is created on first use and reloaded on any frame where its loaded flag
            // is false; the same pattern is used for every texture below.
            if (this.outsideFill == null || !this.outsideFill.loaded) {
               if (this.outsideFill == null) {
                  this.outsideFill = new TiledTexture();
               }

               this.outsideFill.loadFromPath("/m2_window_outside_fill_color.png");
            }

            if (this.outsideStroke == null || !this.outsideStroke.loaded) {
               if (this.outsideStroke == null) {
                  this.outsideStroke = new TiledTexture();
               }

               this.outsideStroke.loadFromPath("/m2_window_outside_stroke_color.png");
            }

            if (this.insideFill == null || !this.insideFill.loaded) {
               if (this.insideFill == null) {
                  this.insideFill = new TiledTexture();
               }

               this.insideFill.loadFromPath("/m2_window_inside_fill_color.png");
            }

            if (this.insideStroke == null || !this.insideStroke.loaded) {
               if (this.insideStroke == null) {
                  this.insideStroke = new TiledTexture();
               }

               this.insideStroke.loadFromPath("/m2_window_inside_stroke_color.png");
            }

            if (this.wallpaper == null || !this.wallpaper.loaded) {
               if (this.wallpaper == null) {
                  this.wallpaper = new TiledTexture();
               }

               this.wallpaper.loadFromPath("/m2_wallpaper_pattern_1.png");
            }

            // ox, oy, dueW and dueH are reused throughout for positions and sizes; their meaning
            // changes from section to section.
            int ox = this.panelX;
            int oy = this.panelY;
            int dueW = this.panelWidth;
            int dueH = this.panelHeight;
            int w = this.outsideFill.width;
            int h = this.outsideFill.height;
            // The outer frame is drawn under a scale of 19660/16384, about 1.2, anchored at the
            // panel corner. Its size is divided by the same factor, so it still covers the panel:
            // for example, dueW 1200 is passed as 1200*16384/19660 = 1000.
            GS60_Android_Main.game.graphics.applyTransform(19660, 19660, ox << 14, oy << 14, 0);
            GS60_Android_Main.game.searchDefault(
               this.outsideFill,
               ox,
               oy,
               (int)(((long)(dueW << 14) << 14) / 19660L) >> 14,
               (int)(((long)(dueH << 14) << 14) / 19660L) >> 14,
               w,
               h,
               w / 3,
               h / 3,
               1,
               1730427
            );
            GS60_Android_Main.game.searchDefault(
               this.outsideStroke,
               ox,
               oy,
               (int)(((long)(dueW << 14) << 14) / 19660L) >> 14,
               (int)(((long)(dueH << 14) << 14) / 19660L) >> 14,
               this.outsideStroke.width,
               this.outsideStroke.height,
               this.outsideStroke.width / 3,
               this.outsideStroke.height / 3,
               1,
               10404819
            );
            // Pops the 1.2 scale, so the inner frame below is drawn at plain panel scale.
            GS60_Android_Main.game.graphics.popMatrix();
            // The inner frame is inset by 40/1300 of the panel width on every side, using the
            // width for the vertical inset as well; a 1300 panel loses 80 from each dimension.
            ox += this.panelWidth * 40 / 1300;
            oy += this.panelWidth * 40 / 1300;
            dueW -= this.panelWidth * 40 / 1300 * 2;
            dueH -= this.panelWidth * 40 / 1300 * 2;
            w = this.insideFill.width;
            h = this.insideFill.height;
            GS60_Android_Main.game.searchDefault(this.insideFill, ox, oy, dueW, dueH, w, h, w / 3, h / 3, 1, 13954278);
            // Both paddings come from the inner fill texture's width: 21/180 of it insets the
            // wallpaper clip, and 25/180 of it places the close icon.
            int slidePaddingW = w * 21 / 180;
            int insetPaddingW = w * 25 / 180;
            GS60_Android_Main.game.graphics.setClip(ox + slidePaddingW, oy + slidePaddingW, dueW - slidePaddingW * 2, dueH - slidePaddingW * 2, 1);
            // The wallpaper is scaled so one image width spans a twelfth of the inner width. For
            // example, dueW 1200 and an image 200 wide give (100<<14)/200 = 8192, a scale of 0.5.
            elapsed = (dueW / 12 << 14) / this.wallpaper.width;
            GS60_Android_Main.game.graphics.applyTransform(elapsed, elapsed, ox << 14, oy << 14, 0);
            // Pattern size in the scaled space (16.14 fixed point)
            long inverseScale = (int)(268435456L / elapsed);
            int patternW = (int)((dueW << 14) * inverseScale >> 14) >> 14;
            int patternH = (int)((dueH << 14) * inverseScale >> 14) >> 14;
            GS60_Android_Main.game.graphics
               .drawTexture(
                  this.wallpaper,
                  ox << 14,
                  oy << 14,
                  ox + patternW << 14,
                  oy << 14,
                  ox << 14,
                  oy + patternH << 14,
                  ox + patternW << 14,
                  oy + patternH << 14,
                  0,
                  0,
                  patternW << 14,
                  patternH << 14,
                  13493213
               );
            // The wallpaper scale and clip are undone before the inner stroke is drawn over the
            // wallpaper edge.
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.clearClip();
            GS60_Android_Main.game.searchDefault(this.insideStroke, ox, oy, dueW, dueH, this.insideStroke.width, this.insideStroke.height, this.insideStroke.width / 3, this.insideStroke.height / 3, 1, 16777215);
            // Tap regions: the whole screen carries id 80000, so a tap outside the panel closes
            // it, while the panel rectangle is queued with id 0.
            GS60_Android_Main.game.graphics.clipAndQueue(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight, 80000, 24);
            GS60_Android_Main.game.graphics.clipAndQueue(this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0, 280);
            if (this.closeIcon == null || !this.closeIcon.loaded) {
               if (this.closeIcon == null) {
                  this.closeIcon = new TiledTexture();
               }

               this.closeIcon.loadFromPath("/m2_x2.png");
            }

            // The close icon is 182/1300 of the panel width, anchored at the inner top-right
            // corner set by the inset padding.
            int closew = this.panelWidth * 182 / 1300;
            int closex = this.panelX + this.panelWidth - insetPaddingW;
            int closey = this.panelY + insetPaddingW;
            if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
               ox = com.explorestack.protobuf.a_2.h(closew, 50, 100, closex);
               oy = com.explorestack.protobuf.a_2.h(closew, 50, 100, closey);
            } else {
               ox = com.explorestack.protobuf.a_2.h(closew, 50, 100, closex);
               oy = com.explorestack.protobuf.a_2.h(closew, 58, 100, closey);
            }

            // The close icon's tap region also sends 80000, the same close request as tapping
            // outside the panel.
            GS60_Android_Main.game.drawImageClipped(ox, oy, closew, closew, ox, oy, closew, closew, 80000, 50, closew / 3, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 280);
            GS60_Android_Main.game.graphics
               .drawTexture(
                  this.closeIcon,
                  ox << 14,
                  oy << 14,
                  ox + closew << 14,
                  oy << 14,
                  ox << 14,
                  oy + closew << 14,
                  ox + closew << 14,
                  oy + closew << 14,
                  0,
                  0,
                  this.closeIcon.width << 14,
                  this.closeIcon.height << 14,
                  16777215
               );
            GS60_Android_Main.game.graphics.popMatrix();
            int titleW;
            int titleH;
            // The title image depends on the state and the period: instant for state 1, otherwise
            // daily for periodIndex 0 and weekly for any other period. Each is 1456/1300 of the
            // panel width, so it is wider than the panel, centred on it, with its height kept to
            // the image aspect.
            if (this.state == 1) {
               if (this.instantTitle == null || !this.instantTitle.loaded) {
                  if (this.instantTitle == null) {
                     this.instantTitle = new TiledTexture();
                  }

                  this.instantTitle.loadFromPath("/m2_instant_sticker_title.png");
               }

               w = this.instantTitle.width;
               h = this.instantTitle.height;
               titleW = this.panelWidth * 1456 / 1300;
               titleH = titleW * h / w;
               ox = LayoutMath.centerOffset(this.panelWidth, titleW, 2, this.panelX);
               oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 80 : 88, 1300, this.panelY);
               dueW = ox + titleW;
               dueH = oy + titleH;
               GS60_Android_Main.game.graphics
                  .drawTexture(this.instantTitle, ox << 14, oy << 14, dueW << 14, oy << 14, ox << 14, dueH << 14, dueW << 14, dueH << 14, 0, 0, w << 14, h << 14, 16777215);
            } else if (this.periodIndex == 0) {
               if (this.dailyTitle == null || !this.dailyTitle.loaded) {
                  if (this.dailyTitle == null) {
                     this.dailyTitle = new TiledTexture();
                  }

                  this.dailyTitle.loadFromPath("/m2_return_results_dailly_title.png");
               }

               w = this.dailyTitle.width;
               h = this.dailyTitle.height;
               titleW = this.panelWidth * 1456 / 1300;
               titleH = titleW * h / w;
               ox = LayoutMath.centerOffset(this.panelWidth, titleW, 2, this.panelX);
               oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 80 : 88, 1300, this.panelY);
               dueW = ox + titleW;
               dueH = oy + titleH;
               GS60_Android_Main.game.graphics
                  .drawTexture(this.dailyTitle, ox << 14, oy << 14, dueW << 14, oy << 14, ox << 14, dueH << 14, dueW << 14, dueH << 14, 0, 0, w << 14, h << 14, 16777215);
            } else {
               if (this.weeklyTitle == null || !this.weeklyTitle.loaded) {
                  if (this.weeklyTitle == null) {
                     this.weeklyTitle = new TiledTexture();
                  }

                  this.weeklyTitle.loadFromPath("/m2_return_results_weekly_title.png");
               }

               w = this.weeklyTitle.width;
               h = this.weeklyTitle.height;
               titleW = this.panelWidth * 1456 / 1300;
               titleH = titleW * h / w;
               ox = LayoutMath.centerOffset(this.panelWidth, titleW, 2, this.panelX);
               oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 80 : 88, 1300, this.panelY);
               dueW = ox + titleW;
               dueH = oy + titleH;
               GS60_Android_Main.game.graphics
                  .drawTexture(this.weeklyTitle, ox << 14, oy << 14, dueW << 14, oy << 14, ox << 14, dueH << 14, dueW << 14, dueH << 14, 0, 0, w << 14, h << 14, 16777215);
            }

            StringBuffer sb = new StringBuffer(1024);
            // Text line height is 133/1300 of the panel width and the text box is 842/1300 wide.
            // In this block ox is derived from panelY and oy from panelX, and oy is passed to
            // drawText first.
            w = this.panelWidth * 133 / 1300;
            ox = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 324, 1300, this.panelY);
            oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 229, 1300, this.panelX);
            dueW = this.panelWidth * 842 / 1300;
            // State 3 moves and widens the text box by result kind: it is narrower for the team
            // rank, and for the other kinds it sits lower when there are no friend ids.
            if (this.state == 3) {
               if (this.resultKind == 2) {
                  oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 239, 1300, this.panelX);
                  dueW = this.panelWidth * 802 / 1300;
               } else {
                  oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 179, 1300, this.panelX);
                  dueW = this.panelWidth * 962 / 1300;
                  if (this.stickerCount == 0) {
                     ox = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 450, 1300, this.panelY);
                  } else {
                     ox = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 388, 1300, this.panelY);
                  }
               }
            }

            GS60_Android_Main.game.font.setColor(0, 4875359);
            GS60_Android_Main.game.drawText(this.headerText, oy, ox, dueW, w, 1);
            ox = androidx.compose.ui.input.pointer.a_2.F(w, 9, 10, ox);
            GS60_Android_Main.game.drawText(this.footerText, oy, ox, dueW, w, 1);
            // State 2 adds a second text pair lower down. periodOffset 1 (daily) asks about
            // friends or placement depending on whether friend ids were found; any other period
            // repeats the team-rank line built from teamRanks.
            if (this.state == 2) {
               ox = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 1370, 1300, this.panelY);
               if (this.periodOffset == 1) {
                  GS60_Android_Main.game.drawText(this.stickerCount == 0 ? "How high did" : "Did you beat", oy, ox, dueW, w, 1);
                  ox = androidx.compose.ui.input.pointer.a_2.F(w, 8, 10, ox);
                  GS60_Android_Main.game.drawText(this.stickerCount == 0 ? "you place?" : "your friends?", oy, ox, dueW, w, 1);
               } else {
                  GS60_Android_Main.game.drawText("Your team ranked", oy, ox, dueW, w, 1);
                  ox = androidx.compose.ui.input.pointer.a_2.F(w, 8, 10, ox);
                  sb.setLength(0);
                  sb.append("#").append(GS60_Android_Main.game.leaderboard.teamRanks[1]).append(" last week!");
                  GS60_Android_Main.game.drawText(sb.toString(), oy, ox, dueW, w, 1);
               }
            }

            int stickerSize;
            int stickerX;
            int iconH;
            if (this.state != 1 && this.state != 2) {
               if (this.state == 3) {
                  // The team rank shows the flag image for the current team inside the square
                  // sticker space, 420/1300 of the panel wide and centred in it. scoreSum grows by
                  // frameTime on each frame as the badge's animation clock.
                  if (this.resultKind == 2) {
                     ox = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 372, 1300, this.panelX);
                     oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 566, 1300, this.panelY);
                     dueW = this.panelWidth * 558 / 1300;
                     if (this.stickerSpace == null || !this.stickerSpace.loaded) {
                        if (this.stickerSpace == null) {
                           this.stickerSpace = new TiledTexture();
                        }

                        this.stickerSpace.loadFromPath("/m2_congrats_lb_one_sticker_space.png");
                     }

                     w = this.stickerSpace.width;
                     h = this.stickerSpace.height;
                     GS60_Android_Main.game.graphics
                        .drawTexture(this.stickerSpace, ox << 14, oy << 14, ox + dueW << 14, oy << 14, ox << 14, oy + dueW << 14, ox + dueW << 14, oy + dueW << 14, 0, 0, w << 14, h << 14, 16777215);
                     int badge = GS60_Android_Main.game.leaderboard.loadTeamMenuIcon(GS60_Android_Main.game.curState);
                     TiledTexture badgeImage = GS60_Android_Main.game.leaderboard.flagImages[badge];
                     w = badgeImage.width;
                     h = badgeImage.height;
                     int badgeW = this.panelWidth * 420 / 1300;
                     int badgeH = h * badgeW / w;
                     int badgeX = LayoutMath.centerOffset(dueW, badgeW, 2, ox);
                     int badgeY = LayoutMath.centerOffset(dueW, badgeH, 2, oy);
                     this.scoreSum += GS60_Android_Main.game.frameTime;
                     GameState.drawAnimatedImage(
                        badgeImage,
                        null,
                        badgeX << 14,
                        badgeY << 14,
                        badgeW << 14,
                        badgeH << 14,
                        GS60_Android_Main.game.leaderboard.getInterpolatedStat(0, 7, true),
                        65,
                        this.scoreSum,
                        -1
                     );
                     // Alpha is set back to 255 after the animated badge, so later draws are fully
                     // opaque.
                     GS60_Android_Main.game.graphics.alpha = 255;
                  } else if (this.resultKind == 1) {
                     // blendColor receives rankValue out of 100 as its mix; the same value sets
                     // how much of the bar drawPercentRange fills.
                     int barColor = GameState.blendColor(16538125, 11272455, this.rankValue, 100);
                     ox = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 143, 1300, this.panelX);
                     oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 738, 1300, this.panelY);
                     dueW = this.panelWidth * 1011 / 1300;
                     dueH = this.panelWidth * 240 / 1300;
                     GS60_Android_Main.game.leaderboard.drawPercentRange(ox, oy, dueW, dueH, this.rankValue, barColor, 16777215, -1);
                  } else if (this.resultKind == 0) {
                     if (this.thumbnailFrame == null || !this.thumbnailFrame.loaded) {
                        if (this.thumbnailFrame == null) {
                           this.thumbnailFrame = new TiledTexture();
                        }

                        this.thumbnailFrame.loadFromPath("/m2_congrats_lb_thumbnail_frame.png");
                     }

                     // Friend thumbnails are 310/1300 of the panel width with 70/1300 gaps,
                     // centred as a row. Example on a 1300 panel with two ids: three thumbnails,
                     // row width 3*310 + 2*70 = 1070, so the first starts 115 in from panelX.
                     int thumbSize = this.panelWidth * 310 / 1300;
                     int thumbGap = this.panelWidth * 70 / 1300;
                     oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 714, 1300, this.panelY);
                     int thumbCount = this.stickerCount;
                     int slotOffset;
                     // With fewer than three ids an extra thumbnail goes first
                     if (thumbCount < 3) {
                        thumbCount++;
                        slotOffset = 1;
                     } else {
                        slotOffset = 0;
                     }

                     ox = this.panelWidth / 2 + this.panelX - ((thumbCount - 1) * thumbGap + thumbSize * thumbCount) / 2;

                     for (int slot = 0; slot < thumbCount; slot++) {
                        if (slot == 0 && thumbCount > this.stickerCount) {
                           GS60_Android_Main.game.connectionStatus.drawAvatar(ox, oy, true, thumbSize, thumbSize, 0, 0);
                        } else {
                           GS60_Android_Main.game.connectionStatus.drawAvatar(ox, oy, true, thumbSize, thumbSize, 2, this.slotIds[slot - slotOffset]);
                        }

                        w = this.thumbnailFrame.width;
                        h = this.thumbnailFrame.height;
                        // The frame padding comes from the frame image's width scaled by uiScale
                        // in 16.14. The frame square is the thumbnail plus that padding on each
                        // side.
                        int framePad = androidx.compose.ui.input.pointer.a_2.F(
                           (int)((long)(w << 14) * GS60_Android_Main.game.uiScale >> 14) >> 14, 8, 160, 2
                        );
                        int frameSize = framePad * 2 + thumbSize;
                        GS60_Android_Main.game
                           .drawNinePatchScaled(this.thumbnailFrame, ox - framePad, oy - framePad, frameSize, frameSize, w, h, w / 3, h / 2, 1, 16777215, GS60_Android_Main.game.uiScale);
                        ox += thumbSize + thumbGap;
                     }
                  }
               }
            } else if (this.newStickerCount > 0) {
               // States 1 and 2 with stickers show only the first sticker, stickerIds[0], centred
               // in a square space 420/1300 of the panel wide.
               ox = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 372, 1300, this.panelX);
               oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 566, 1300, this.panelY);
               dueW = this.panelWidth * 558 / 1300;
               if (this.stickerSpace == null || !this.stickerSpace.loaded) {
                  if (this.stickerSpace == null) {
                     this.stickerSpace = new TiledTexture();
                  }

                  this.stickerSpace.loadFromPath("/m2_congrats_lb_one_sticker_space.png");
               }

               w = this.stickerSpace.width;
               h = this.stickerSpace.height;
               GS60_Android_Main.game.graphics
                  .drawTexture(this.stickerSpace, ox << 14, oy << 14, ox + dueW << 14, oy << 14, ox << 14, oy + dueW << 14, ox + dueW << 14, oy + dueW << 14, 0, 0, w << 14, h << 14, 16777215);
               iconH = this.panelWidth * 420 / 1300;
               int iconSpacing = (dueW - iconH) / 2;
               stickerSize = ox + iconSpacing;
               stickerX = oy + iconSpacing;
               short sticker = this.stickerIds[0];
               GS60_Android_Main.game.stickerBook.loadSticker(sticker, false, false);
               GS60_Android_Main.game.stickerBook.closeTimer = this.frameDelta;
               GS60_Android_Main.game.stickerBook.resetAwardSlots();
               // With one sticker, tapping it sends 55201 + its id, which handleEvent turns into a
               // selection. With several, it sends 80001, which opens the earned window.
               int actionId = this.newStickerCount > 1 ? 80001 : 55201 + sticker;
               // The same sticker is drawn twice, differing only in the ninth argument (1, then
               // 2).
               GS60_Android_Main.game.stickerBook.drawSticker(sticker, false, false, stickerSize + iconH / 2, stickerX + iconH / 2, iconH, actionId, stickerX, stickerX + iconH, 1, false);
               GS60_Android_Main.game.stickerBook.drawSticker(sticker, false, false, stickerSize + iconH / 2, stickerX + iconH / 2, iconH, actionId, stickerX, stickerX + iconH, 2, false);
               if (this.newStickerCount > 1) {
                  if (this.moreStickersButton == null || !this.moreStickersButton.loaded) {
                     if (this.moreStickersButton == null) {
                        this.moreStickersButton = new TiledTexture();
                     }

                     this.moreStickersButton.loadFromPath("/m2__more_stickers_button.png");
                  }

                  // In this block w is the button size, h its x and titleW its y; the names do not
                  // match their roles here.
                  w = this.panelWidth * 200 / 1300;
                  h = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 820, 1300, this.panelX);
                  titleW = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 544, 1300, this.panelY);
                  // Pulsing scale around 1.0 (16384 in 16.14 fixed point)
                  titleH = (int)(GameState.wave((int)SystemClock.uptimeMillis() * 1600 / 100) * 5 / 100 * 6553L >> 14) + 16384;
                  GS60_Android_Main.game.graphics.applyTransform(titleH, titleH, h + w / 2 << 14, w / 2 + titleW << 14, 0);
                  GS60_Android_Main.game.drawImage(h, titleW, w, w, h, titleW, w, w, 80001, 50, 0);
                  GS60_Android_Main.game.graphics
                     .drawTexture(this.moreStickersButton, h << 14, titleW << 14, h + w << 14, titleW << 14, h << 14, titleW + w << 14, h + w << 14, titleW + w << 14, 0, 0, this.moreStickersButton.width << 14, this.moreStickersButton.height << 14, 16777215);
                  // One pop undoes the pulse transform set above. The other follows the drawImage
                  // call, as after the other button drawImage calls in this method, so keep the
                  // pops in step if either call moves.
                  GS60_Android_Main.game.graphics.popMatrix();
                  GS60_Android_Main.game.graphics.popMatrix();
               }
            }

            if (this.state == 1 || this.state == 2) {
               // elapsed is reused as the event id: 80002 opens the earned window when several
               // stickers were earned, and 80003 goes to the sticker book otherwise, including
               // when none were.
               elapsed = this.newStickerCount > 1 ? 80002 : 80003;
               if (this.stickerIcon == null || !this.stickerIcon.loaded) {
                  if (this.stickerIcon == null) {
                     this.stickerIcon = new TiledTexture();
                  }

                  this.stickerIcon.loadFromPath("/m2_congrats_lb_sticker_icon.png");
               }

               // The sticker icon is 180/1300 of the panel width, 190/180 as tall, and placed at
               // 1132/1300 down the panel.
               ox = this.panelWidth * 180 / 1300;
               iconH = ox * 190 / 180;
               oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 154, 1300, this.panelX);
               dueW = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 1132, 1300, this.panelY);
               GS60_Android_Main.game.drawImage(oy, dueW, ox, iconH, oy, dueW, ox, iconH, elapsed, 50, 0);
               GS60_Android_Main.game.graphics
                  .drawTexture(this.stickerIcon, oy << 14, dueW << 14, oy + ox << 14, dueW << 14, oy << 14, dueW + iconH << 14, oy + ox << 14, dueW + iconH << 14, 0, 0, this.stickerIcon.width << 14, this.stickerIcon.height << 14, 16777215);
               GS60_Android_Main.game.graphics.popMatrix();
               // actionButton belongs to the game object and is shared, so releaseBitmaps here
               // does not free it.
               if (GS60_Android_Main.game.actionButton == null || !GS60_Android_Main.game.actionButton.loaded) {
                  if (GS60_Android_Main.game.actionButton == null) {
                     GS60_Android_Main.game.actionButton = new TiledTexture();
                  }

                  GS60_Android_Main.game.actionButton.loadFromPath("/m2_action_btn.png");
               }

               // The margin is the button image height times 16/120, scaled by uiScale in 16.14.
               // Example: height 120 at uiScale 16384 gives 16, so the label box loses 32 from its
               // height.
               stickerSize = (int)((long)(GS60_Android_Main.game.actionButton.height * 16 / 120 << 14) * GS60_Android_Main.game.uiScale >> 14) >> 14;
               ox = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 376, 1300, this.panelX);
               stickerX = dueW - (stickerSize - iconH * 2 / 74);
               dueW = this.panelWidth * 788 / 1300;
               int actionH = stickerSize * 2;
               int actionW = com.explorestack.protobuf.a_2.h(iconH, 4, 74, iconH + actionH);
               GS60_Android_Main.game.font.setColor(0, 5117187);
               GS60_Android_Main.game.drawImage(ox, stickerX, dueW, actionW, ox, stickerX, dueW, actionW, elapsed, 50, 0);
               GS60_Android_Main.game
                  .drawNinePatchScaled(GS60_Android_Main.game.actionButton, ox, stickerX, dueW, actionW, GS60_Android_Main.game.actionButton.width, GS60_Android_Main.game.actionButton.height, GS60_Android_Main.game.actionButton.width / 3, GS60_Android_Main.game.actionButton.height / 2, 1, 16777215, GS60_Android_Main.game.uiScale);
               // The label box is 9/10 of the button width and 7/10 of its height after the
               // margin, and is centred on the button.
               w = LayoutMath.scaledDifference(dueW, actionH, 9, 10);
               h = LayoutMath.scaledDifference(actionW, actionH, 7, 10);
               titleW = LayoutMath.centerOffset(dueW, w, 2, ox);
               titleH = LayoutMath.centerOffset(actionW, h, 2, stickerX);
               // The label reads "View Collection" for exactly one sticker and "Go To Stickers"
               // for any other count, including 0.
               GS60_Android_Main.game.drawText(this.newStickerCount == 1 ? "View Collection" : "Go To Stickers", titleW, titleH, w, h, 1);
               GS60_Android_Main.game.graphics.popMatrix();
            }

            // The leaderboard button sends 80004. In state 2 it sits lower, at 1618/1300, which is
            // why state 2 uses the taller 1940 panel; in state 3 it takes the 1132/1300 row that
            // states 1 and 2 give to the sticker button.
            if (this.state == 2 || this.state == 3) {
               if (this.leaderboardIcon == null || !this.leaderboardIcon.loaded) {
                  if (this.leaderboardIcon == null) {
                     this.leaderboardIcon = new TiledTexture();
                  }

                  this.leaderboardIcon.loadFromPath("/m2_congrats_lb_leaderboard_icon.png");
               }

               elapsed = this.panelWidth * 180 / 1300;
               iconH = elapsed * 190 / 180;
               oy = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 154, 1300, this.panelX);
               if (this.state == 3) {
                  dueW = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 1132, 1300, this.panelY);
               } else {
                  dueW = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 1618, 1300, this.panelY);
               }

               GS60_Android_Main.game.drawImage(oy, dueW, elapsed, iconH, oy, dueW, elapsed, iconH, 80004, 50, 0);
               GS60_Android_Main.game
                  .graphics
                  .drawTexture(this.leaderboardIcon, oy << 14, dueW << 14, oy + elapsed << 14, dueW << 14, oy << 14, dueW + iconH << 14, oy + elapsed << 14, dueW + iconH << 14, 0, 0, this.leaderboardIcon.width << 14, this.leaderboardIcon.height << 14, 16777215);
               GS60_Android_Main.game.graphics.popMatrix();
               if (GS60_Android_Main.game.actionButton == null || !GS60_Android_Main.game.actionButton.loaded) {
                  if (GS60_Android_Main.game.actionButton == null) {
                     GS60_Android_Main.game.actionButton = new TiledTexture();
                  }

                  GS60_Android_Main.game.actionButton.loadFromPath("/m2_action_btn.png");
               }

               stickerSize = (int)((long)(GS60_Android_Main.game.actionButton.height * 16 / 120 << 14) * GS60_Android_Main.game.uiScale >> 14) >> 14;
               ox = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 376, 1300, this.panelX);
               stickerX = dueW - (stickerSize - iconH * 2 / 74);
               dueW = this.panelWidth * 788 / 1300;
               int actionH = stickerSize * 2;
               int actionW = com.explorestack.protobuf.a_2.h(iconH, 4, 74, iconH + actionH);
               GS60_Android_Main.game.font.setColor(0, 5117187);
               GS60_Android_Main.game.drawImage(ox, stickerX, dueW, actionW, ox, stickerX, dueW, actionW, 80004, 50, 0);
               GS60_Android_Main.game
                  .drawNinePatchScaled(GS60_Android_Main.game.actionButton, ox, stickerX, dueW, actionW, GS60_Android_Main.game.actionButton.width, GS60_Android_Main.game.actionButton.height, GS60_Android_Main.game.actionButton.width / 3, GS60_Android_Main.game.actionButton.height / 2, 1, 16777215, GS60_Android_Main.game.uiScale);
               w = LayoutMath.scaledDifference(dueW, actionH, 9, 10);
               h = LayoutMath.scaledDifference(actionW, actionH, 7, 10);
               titleW = LayoutMath.centerOffset(dueW, w, 2, ox);
               titleH = LayoutMath.centerOffset(actionW, h, 2, stickerX);
               GS60_Android_Main.game.drawText("Previous Scores", titleW, titleH, w, h, 1);
               GS60_Android_Main.game.graphics.popMatrix();
            }

            // Overlays come last so they sit above the panel: the earned window while visible,
            // then the card of a selected sticker.
            if (this.visible) {
               GS60_Android_Main.game.stickerBook.layoutWindow();
               GS60_Android_Main.game.stickerBook.drawEarnedWindow(this.frameDelta);
            }

            if (GS60_Android_Main.game.stickerBook.selectedSticker >= 0) {
               GS60_Android_Main.game.stickerBook.layoutWindow();
               GS60_Android_Main.game.stickerBook.drawCard(GS60_Android_Main.game.stickerBook.selectedSticker);
            }
         }

         // Pops the centre scale transform from the start of the frame and restores the layout
         // mode that was in effect before layout mode 15.
         GS60_Android_Main.game.graphics.popMatrix();
         GS60_Android_Main.game.applyLayoutMode(oldLayout, true);
      }
   }

   /**
    * Frees the tiles of every panel texture that exists. The objects are kept, so the next
    * drawPanel reuses them and loads again whenever their loaded flag is false. Shared textures
    * such as the action button and the flag images are not touched.
    */
   public final void releaseBitmaps() {
      if (this.outsideFill != null) {
         this.outsideFill.releaseTiles();
      }

      if (this.outsideStroke != null) {
         this.outsideStroke.releaseTiles();
      }

      if (this.insideFill != null) {
         this.insideFill.releaseTiles();
      }

      if (this.insideStroke != null) {
         this.insideStroke.releaseTiles();
      }

      if (this.wallpaper != null) {
         this.wallpaper.releaseTiles();
      }

      if (this.instantTitle != null) {
         this.instantTitle.releaseTiles();
      }

      if (this.dailyTitle != null) {
         this.dailyTitle.releaseTiles();
      }

      if (this.weeklyTitle != null) {
         this.weeklyTitle.releaseTiles();
      }

      if (this.closeIcon != null) {
         this.closeIcon.releaseTiles();
      }

      if (this.stickerSpace != null) {
         this.stickerSpace.releaseTiles();
      }

      if (this.moreStickersButton != null) {
         this.moreStickersButton.releaseTiles();
      }

      if (this.stickerIcon != null) {
         this.stickerIcon.releaseTiles();
      }

      if (this.leaderboardIcon != null) {
         this.leaderboardIcon.releaseTiles();
      }

      if (this.thumbnailFrame != null) {
         this.thumbnailFrame.releaseTiles();
      }
   }

   // Names the screens use for the members above.

   /** Same as isShowing. */
   public final boolean isOpen() {
      // False whenever state is 0 or another screen is current.
      return isShowing();
   }

   /** Same as isShowing. */
   public final boolean isActive() {
      return isShowing();
   }

   /** A command (tapped region id) for the panel: same as handleEvent. */
   public final void handleStep(int event) {
      // Ids outside the handled ranges are ignored.
      handleEvent(event);
   }

   /** Same as handleEvent. */
   public final void handleButton(int event) {
      handleEvent(event);
   }

   /** The raw touch (0 press, 1 move, 2 release) while the panel shows: same as forwardKey. */
   public final void handleResult(int type) {
      // Dropped unless the earned window is visible.
      forwardKey(type);
   }

   /** Same as handleResult. */
   public final void handleInput(int type) {
      forwardKey(type);
   }

   /** Same as forwardKey. */
   public final void handleKey(int key) {
      forwardKey(key);
   }

   /** Same as drawPanel. */
   public final void draw() {
      // Does nothing unless isShowing; call it once per frame so both animation timers advance.
      drawPanel();
   }
}
