/*
 * Drives the game's OpenGL surface. The GL thread's surface callbacks record the GL10 context, set
 * the viewport and an orthographic projection, and detect when a new context has replaced an
 * earlier one; in that case reloadTextures releases the textures, sounds, fonts and screen images
 * of GS60_Android_Main.game and loads the ones in use again. onDrawFrame paces frames by sleeping,
 * runs queued view events, plays the resume frames, reports progress changes to Firebase, frees
 * textures marked in the renderer's bitmask and then calls the game's frame update. The three GL
 * callbacks do their work inside activity.lock; the pacing sleep in onDrawFrame happens before
 * that lock is taken.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import app.texture.TextureEntry;
import util.IntMath;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL renderer of the game. When the GL context has been replaced, all textures
 * are released and loaded again.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {

	/**
	 * Owning activity. It supplies the lock the callbacks synchronize on, the surface size read by
	 * setupProjection, the resume counter and the view whose queued events are run each frame.
	 */
	public final GS60_Android_Main activity;
	/**
	 * GL10 from the most recent surface callback. A callback that arrives with a different object
	 * while this is non-null marks contextChanged.
	 */
	public GL10 gl;

	/**
	 * Set when the GL context changed after the first surface, so the textures must be rebuilt.
	 */
	public boolean contextChanged;

	/**
	 * Last progress level that was reported.
	 */
	public int lastLevel;

	/**
	 * Number of blank frames still to draw before the screen is drawn normally.
	 */
	public int pendingFrames;

	/**
	 * Starts with no context change and with lastLevel 0, so a progressId of 0 is never reported.
	 * It also starts with 100 blank frames, which onDrawFrame counts down one per normal frame.
	 */
	public GameRenderer(GS60_Android_Main activity) {
		this.activity = activity;
		this.lastLevel = 0;
		this.pendingFrames = 100;
		this.contextChanged = false;
	}


	/**
	 * Releases all textures and sounds of the game and loads the textures again,
	 * after the GL context has been replaced.
	 */
	public static void reloadTextures() {
		
		// Records the calling thread as the game thread. When called from onSurfaceChanged this is
		// the GL thread. isReady is raised for the whole reload and drops back to false only at
		// the very end, so an exception part way through leaves it set.
		GS60_Android_Main.gameThread = Thread.currentThread();
		GS60_Android_Main.isReady = true;
		GameState game = GS60_Android_Main.game;

		game.graphics.initialized = false;

		// Unloads asset groups 1 and 2 first, then releases the tiles of each standalone image;
		// null fields are skipped.
		game.assets.unloadGroup(1);
		game.assets.unloadGroup(2);

		if (game.softButtonImage != null) { game.softButtonImage.releaseTiles(); }

		if (game.bgTexture != null) { game.bgTexture.releaseTiles(); }
		if (game.hudPanelImage != null) { game.hudPanelImage.releaseTiles(); }
		if (game.navButtonImage != null) { game.navButtonImage.releaseTiles(); }

		if (game.pileNumbersImage != null) { game.pileNumbersImage.releaseTiles(); }
		if (game.suitSmallHeartImage != null) { game.suitSmallHeartImage.releaseTiles(); }
		if (game.suitSmallSpadeImage != null) { game.suitSmallSpadeImage.releaseTiles(); }
		if (game.suitSmallDiamondImage != null) { game.suitSmallDiamondImage.releaseTiles(); }
		if (game.suitSmallClubImage != null) { game.suitSmallClubImage.releaseTiles(); }

		if (game.cardBackImage != null) { game.cardBackImage.releaseTiles(); }

		if (game.hudImage != null) { game.hudImage.releaseTiles(); }
		if (game.coinsBarImage != null) { game.coinsBarImage.releaseTiles(); }

		if (game.menuBgTop != null) { game.menuBgTop.releaseTiles(); }
		if (game.menuBgBottom != null) { game.menuBgBottom.releaseTiles(); }
		if (game.adImageC != null) { game.adImageC.releaseTiles(); }
		if (game.spinnerImage != null) { game.spinnerImage.releaseTiles(); }
		if (game.scrollTrack != null) { game.scrollTrack.releaseTiles(); }
		if (game.scrollThumb != null) { game.scrollThumb.releaseTiles(); }
		if (game.frameImage != null) { game.frameImage.releaseTiles(); }
		if (game.decorLeft != null) { game.decorLeft.releaseTiles(); }
		if (game.decorRight != null) { game.decorRight.releaseTiles(); }
		if (game.decorTop != null) { game.decorTop.releaseTiles(); }
		if (game.decorBottom != null) { game.decorBottom.releaseTiles(); }
		if (game.decorCorner != null) { game.decorCorner.releaseTiles(); }
		if (game.frameMiddle != null) { game.frameMiddle.releaseTiles(); }
		if (game.borderImage != null) { game.borderImage.releaseTiles(); }
		if (game.windowFill != null) { game.windowFill.releaseTiles(); }

		if (game.secondaryTexture != null) { game.secondaryTexture.releaseTiles(); }

		if (game.windowFillOutside != null) { game.windowFillOutside.releaseTiles(); }
		if (game.windowStrokeOutside != null) { game.windowStrokeOutside.releaseTiles(); }
		if (game.ads != null) { game.ads.releaseTiles(); }
		if (game.wallpaperThree != null) { game.wallpaperThree.releaseTiles(); }
		if (game.frameLeft != null) { game.frameLeft.releaseTiles(); }
		if (game.backButtonImage != null) { game.backButtonImage.releaseTiles(); }
		if (game.flipArrowImage != null) { game.flipArrowImage.releaseTiles(); }
		if (game.gmgButton != null) { game.gmgButton.releaseTiles(); }
		if (game.stickersButton != null) { game.stickersButton.releaseTiles(); }
		if (game.leaderboardButton != null) { game.leaderboardButton.releaseTiles(); }
		if (game.shopButton != null) { game.shopButton.releaseTiles(); }
		if (game.settingsButton != null) { game.settingsButton.releaseTiles(); }
		if (game.statsButton != null) { game.statsButton.releaseTiles(); }
		if (game.rulesButton != null) { game.rulesButton.releaseTiles(); }
		if (game.tutorialButton != null) { game.tutorialButton.releaseTiles(); }
		if (game.moreCoinsButton != null) { game.moreCoinsButton.releaseTiles(); }
		if (game.moreCoinsNoNetButton != null) { game.moreCoinsNoNetButton.releaseTiles(); }
		if (game.starImageOne != null) { game.starImageOne.releaseTiles(); }
		if (game.starImageTwo != null) { game.starImageTwo.releaseTiles(); }

		// Fixed counts of 16 suit images and 6 rank images; a null slot is skipped, so both arrays
		// must be at least that long.
		for (int i = 0; i < 16; i++) {
			if (game.suitImages[i] != null) { game.suitImages[i].releaseTiles(); }
		}
		for (int i = 0; i < 6; i++) {
			if (game.rankImages[i] != null) { game.rankImages[i].releaseTiles(); }
		}

		if (game.panelLeftImage != null) { game.panelLeftImage.releaseTiles(); }
		if (game.panelRightImage != null) { game.panelRightImage.releaseTiles(); }
		if (game.panelTopImage != null) { game.panelTopImage.releaseTiles(); }
		if (game.boardImage != null) { game.boardImage.releaseTiles(); }

		// sound resources
		game.soundManager.release(game.cardSound);
		// Each sound handle goes to soundManager.release with no null check. Seven pickup sounds
		// and 19 entries of cards are released by index.
		game.soundManager.release(game.moveGood2Sound);
		game.soundManager.release(game.moveGood1Sound);
		game.soundManager.release(game.moveUndoSound);
		game.soundManager.release(game.moveScoreSound);
		game.soundManager.release(game.backSound);
		game.soundManager.release(game.launchSound);
		game.soundManager.release(game.selectSound);
		game.soundManager.release(game.boostOnSound);
		game.soundManager.release(game.boostOffSound);
		game.soundManager.release(game.applySound);
		game.soundManager.release(game.moveBadSound);
		game.soundManager.release(game.buySound);
		game.soundManager.release(game.pauseSound);
		game.soundManager.release(game.outOfMovesSound);
		game.soundManager.release(game.dealSound);
		game.soundManager.release(game.previewSound);
		game.soundManager.release(game.drStopSound);
		game.soundManager.release(game.drUpgradeSound);
		game.soundManager.release(game.drMove1Sound);
		game.soundManager.release(game.drMove2Sound);
		game.soundManager.release(game.drMove3Sound);
		for (int i = 0; i < 7; i++) {
			game.soundManager.release(game.pickupCardSounds[i]);
		}

		for (int i = 0; i < 19; i++) {
			game.soundManager.release(game.cards[i]);
		}

		if (game.actionRouter.screen != null) { game.actionRouter.screen.releaseTiles(); }

		// Only the first assetCount entries of dealtStacks are visited, and a null entry is
		// skipped.
		for (int i = 0; i < game.assetCount; i++) {
			if (game.dealtStacks[i] != null) {
				game.dealtStacks[i].releaseTiles();
			}
		}

		game.releaseResources();

		if (game.backButtonFrame != null) { game.backButtonFrame.releaseTiles(); }
		if (game.buttonImage != null) { game.buttonImage.releaseTiles(); }
		if (game.secondButtonImage != null) { game.secondButtonImage.releaseTiles(); }
		if (game.darkActionButton != null) { game.darkActionButton.releaseTiles(); }
		if (game.actionButton != null) { game.actionButton.releaseTiles(); }
		if (game.thirdBtnImage != null) { game.thirdBtnImage.releaseTiles(); }
		if (game.extraImageOne != null) { game.extraImageOne.releaseTiles(); }
		if (game.extraImageTwo != null) { game.extraImageTwo.releaseTiles(); }
		if (game.btnFillImage != null) { game.btnFillImage.releaseTiles(); }
		if (game.btnStrokeImage != null) { game.btnStrokeImage.releaseTiles(); }
		if (game.frameTopImage != null) { game.frameTopImage.releaseTiles(); }
		if (game.frameRight != null) { game.frameRight.releaseTiles(); }

		// Screen and panel objects release their own images. Three of them (dialogState,
		// gameEngine, defaultCanvas) load again at once when they are the current screen, so the
		// screen on display gets its images back within this call.
		if (game.achievements != null) {
			game.achievements.releaseResources();
		}
		if (game.dialogState != null) {
			game.dialogState.releaseImages();
			if (game.currentScreen == game.dialogState) {
				game.dialogState.loadImages2();
			}
		}
		if (game.infoPanel != null) {
			game.infoPanel.recycleImages();
		}
		if (game.themePicker != null) {
			game.themePicker.releaseImages();
		}
		if (game.ftueFlipCards != null) {
			game.ftueFlipCards.release();
		}
		if (game.account != null) {
			game.account.releaseResources();
		}
		if (game.boardState != null) {
			game.boardState.unloadResources();
		}
		if (game.eventQueue2 != null) {
			game.eventQueue2.releaseBitmaps();
		}
		if (game.gameEngine != null) {
			game.gameEngine.releaseImages();
			if (game.currentScreen == game.gameEngine) {
				game.gameEngine.loadImages();
			}
		}
		if (game.postGameScreen != null) {
			game.postGameScreen.releaseTextures();
		}
		if (game.activeScreen != null) {
			game.activeScreen.releaseBitmaps();
		}
		if (game.activeSprites != null) {
			if (game.bgTexture != null) {
				game.bgTexture.releaseTiles();
			}
		}

		if (game.adManager3 != null) {
			game.adManager3.release();
		}
		if (game.achievements3 != null) {
			game.achievements3.releaseWidgets();
		}

		if (game.pregameScreen != null) {
			game.pregameScreen.recycleImages();
		}
		if (game.defaultCanvas != null) {
			game.defaultCanvas.releaseImages();
			if (game.currentScreen == game.defaultCanvas) {
				game.loadCoinStore();
			}
		}
		if (game.dailyBonus != null) {
			game.dailyBonus.releaseAssets();
		}

		if (game.rules != null) {
			game.rules.releaseAll();
		}

		// levelState's sprites are recycled only once it reports ready.
		if (game.levelState != null && game.levelState.ready) {
			game.levelState.recycleSprites();
		}

		// release painter and fonts
		game.backgroundPainter.release();
		// The painter and all five fonts are called without null checks, so each must exist here;
		// loadFonts is called further down.
		game.fontMedium.release();
		game.fontSmall.release();
		game.fontDailyBonus.release();
		game.fontScoreSummary.release();
		game.fontLarge.release();

		for (int i = 0; i < 4; i++) {
			if (game.adImages[i] != null) {
				game.adImages[i].releaseTiles();
			}
		}
		if (game.adImageB != null) {
			game.adImageB.releaseTiles();
		}

		// These three counters are zeroed before loadAssets and the current screen's onShow run
		// below.
		game.chipLimit = 0;
		game.animStep = 0;
		game.bonusTimer = 0;

		if (game.actionRouter.cachedScreen != null) { game.actionRouter.cachedScreen.releaseTiles(); }
		if (game.actionRouter.overlayScreen != null) { game.actionRouter.overlayScreen.releaseTiles(); }

		// From here on, each image that was loaded before the context change is released and
		// loaded again from its path. Images whose loaded flag is false stay unloaded, so nothing
		// is built that was not in use.
		if (game.crossPromoSender != null && game.crossPromoSender.loaded) {
			game.crossPromoSender.releaseTiles();

			if (game.crossPromoSender == null) {
				game.crossPromoSender = new TiledTexture();
			}
			game.crossPromoSender.loadFromPath("/m2_divider.png");
		}

		if (game.levelState != null && game.levelState.mainSprite != null && game.levelState.mainSprite.loaded) {
			game.levelState.mainSprite.releaseTiles();

			if (game.levelState.mainSprite == null) {
				game.levelState.mainSprite = new TiledTexture();
			}
			game.levelState.mainSprite.loadFromPath("/m2_tutorial_arrow.png");
		}

		if (game.emptyPileImage != null && game.emptyPileImage.loaded) {
			game.emptyPileImage.releaseTiles();

			if (game.emptyPileImage == null) {
				game.emptyPileImage = new TiledTexture();
			}
			game.emptyPileImage.loadFromPath("/g2_empty_pile.png");
		}

		if (game.cardBackImage != null && game.cardBackImage.loaded) {
			game.cardBackImage.releaseTiles();

			if (game.cardBackImage == null) {
				game.cardBackImage = new TiledTexture();
			}
			// The card back path depends on appliedCardBack. A value of 5000 or more takes its
			// path from GameState.themeImage, and anything lower uses the built-in file. For
			// example, 5003 passes 5003 to themeImage, while 4999 loads the default.
			game.cardBackImage.loadFromPath(game.appliedCardBack >= 5000 ? GameState.themeImage(game.appliedCardBack) : "/g2_card_shadow.png");
		}

		if (game.pileNumbersImage != null && game.pileNumbersImage.loaded) {
			game.pileNumbersImage.releaseTiles();

			if (game.pileNumbersImage == null) {
				game.pileNumbersImage = new TiledTexture();
			}
			game.pileNumbersImage.loadFromPath("/g2_pile_numbers.png");
		}

		if (game.suitSmallHeartImage != null && game.suitSmallHeartImage.loaded) {
			game.suitSmallHeartImage.releaseTiles();

			if (game.suitSmallHeartImage == null) {
				game.suitSmallHeartImage = new TiledTexture();
			}
			game.suitSmallHeartImage.loadFromPath("/g2_suit_small_heart.png");
		}
		if (game.suitSmallSpadeImage != null && game.suitSmallSpadeImage.loaded) {
			game.suitSmallSpadeImage.releaseTiles();

			if (game.suitSmallSpadeImage == null) {
				game.suitSmallSpadeImage = new TiledTexture();
			}
			game.suitSmallSpadeImage.loadFromPath("/g2_suit_small_spade.png");
		}
		if (game.suitSmallDiamondImage != null && game.suitSmallDiamondImage.loaded) {
			game.suitSmallDiamondImage.releaseTiles();

			if (game.suitSmallDiamondImage == null) {
				game.suitSmallDiamondImage = new TiledTexture();
			}
			game.suitSmallDiamondImage.loadFromPath("/g2_suit_small_diamond.png");
		}
		if (game.suitSmallClubImage != null && game.suitSmallClubImage.loaded) {
			game.suitSmallClubImage.releaseTiles();

			if (game.suitSmallClubImage == null) {
				game.suitSmallClubImage = new TiledTexture();
			}
			game.suitSmallClubImage.loadFromPath("/g2_suit_small_club.png");
		}

		if (game.softButtonImage != null && game.softButtonImage.loaded) {
			game.softButtonImage.releaseTiles();

			if (game.softButtonImage == null) {
				game.softButtonImage = new TiledTexture();
			}
			game.softButtonImage.loadFromPath("/g2_softbuttons.png");
		}
		if (game.flipArrowImage != null && game.flipArrowImage.loaded) {
			game.flipArrowImage.releaseTiles();

			if (game.flipArrowImage == null) {
				game.flipArrowImage = new TiledTexture();
			}
			game.flipArrowImage.loadFromPath("/g2_fliparrow.png");
		}

		if (game.hudPanelImage != null && game.hudPanelImage.loaded) {
			game.hudPanelImage.releaseTiles();

			if (game.hudPanelImage == null) {
				game.hudPanelImage = new TiledTexture();
			}
			game.hudPanelImage.loadFromPath("/hud.png");
		}
		if (game.navButtonImage != null && game.navButtonImage.loaded) {
			game.navButtonImage.releaseTiles();

			if (game.navButtonImage == null) {
				game.navButtonImage = new TiledTexture();
			}
			game.navButtonImage.loadFromPath("/g2_navigation_buttons.png");
		}

		if (game.softButtonImage != null && game.softButtonImage.loaded) {
			game.softButtonImage.releaseTiles();

			if (game.softButtonImage == null) {
				game.softButtonImage = new TiledTexture();
			}
			game.softButtonImage.loadFromPath("/g2_softbuttons.png");
		}

		if (game.activeButton != null && game.activeButton.loaded) {
			game.activeButton.releaseTiles();

			if (game.activeButton == null) {
				game.activeButton = new TiledTexture();
			}
			game.activeButton.loadFromPath("A_button_now_off.png");
		}
		if (game.laterButton != null && game.laterButton.loaded) {
			game.laterButton.releaseTiles();

			if (game.laterButton == null) {
				game.laterButton = new TiledTexture();
			}
			game.laterButton.loadFromPath("A_button_later_off.png");
		}
		if (game.activeState != null && game.activeState.loaded) {
			game.activeState.releaseTiles();

			if (game.activeState == null) {
				game.activeState = new TiledTexture();
			}
			game.activeState.loadFromPath("A_button_now_on.png");
		}
		if (game.iconImage != null && game.iconImage.loaded) {
			game.iconImage.releaseTiles();

			if (game.iconImage == null) {
				game.iconImage = new TiledTexture();
			}
			game.iconImage.loadFromPath("A_button_later_on.png");
		}

		// Assets and fonts are loaded only after all the releases above. refreshButtons(true,
		// true) and the current screen's onShow then run against the rebuilt resources.
		game.loadAssets();
		game.loadFonts();

		if (game.mainMenuScreen != null) {
			game.mainMenuScreen.recycleImages();
		}
		game.refreshButtons(true, true);
		if (game.currentScreen != null) {
			game.currentScreen.onShow();
		}

		if (GS60_Android_Main.game != null && game.clock != null && game.clock.bannerLoader != null) {
			game.clock.bannerLoader.releaseTiles();
		}

		// decode the PNG images packed in the asset files
		if (game.assets != null)
		{
			// lastIndex is inclusive, so frames[0] through frames[lastIndex] are visited. Each
			// non-null frame has its file bytes read under AssetStore.lock and holds imageCount
			// PNG images stored back to back from bodyOffset.
			for (int fileNum = 0; fileNum <= game.assets.lastIndex; fileNum++)
			{
				if (game.assets.frames[fileNum] != null)
				{
					byte[] buffer = null;
					synchronized (AssetStore.lock) {
						buffer = AssetStore.loadBytes(game.assets.frames[fileNum].name, false);
					}
					// A file that cannot be read (null buffer) is skipped whole, leaving that
					// frame's images as they were.
					if (buffer != null) {

						int offset = game.assets.frames[fileNum].bodyOffset;
						// offset marks the start of the current PNG. After each image it moves to
						// the byte after that image's IEND CRC, which is where the next PNG
						// begins.
						for (int i = 0; i < game.assets.frames[fileNum].imageCount; i++) {

							// step through the chunks up to the IEND chunk
							int index = offset;
							// index sits just past a chunk's four-byte type. The first step skips
							// the 8-byte signature plus the first chunk's length and type (8+4+4 =
							// 16). Later steps pass IntMath.sumOfFour the big-endian chunk length
							// read from the four bytes before the type, together with 12 and
							// index. The loop stops when the last four bytes spell IEND; a PNG
							// with no IEND inside the buffer makes the reads run past its end and
							// throw.
							do
							{
								if (index == offset) {
									index += 16;
								} else {
									index = IntMath.instance.sumOfFour(((buffer[index - 8] & 0xff) << 24) + ((buffer[index - 7] & 0xff) << 16)
											+ ((buffer[index - 6] & 0xff) << 8), buffer[index - 5] & 0xff, 12, index);
								}
							} while ((buffer[index - 4] != 'I') || (buffer[index - 3] != 'E') ||
										(buffer[index - 2] != 'N') || (buffer[index - 1] != 'D'));

							if (game.assets.frames[fileNum].images[i] != null)
							{
								game.assets.frames[fileNum].images[i].releaseTiles();
							}
							if (game.assets.frames[fileNum].images[i] == null)
							{
								game.assets.frames[fileNum].images[i] = new TiledTexture();
							}
							// Decodes exactly one image, from offset through IEND's 4-byte CRC, so
							// the length is index + 4 - offset. For offset 100 and IEND ending at
							// index 900 that is 804 bytes. A failed decode (null bitmap) leaves
							// the slot without an upload, but the scan still advances.
							Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, offset, (index + 4 - offset));
							if (bitmap != null) {
								game.assets.frames[fileNum].images[i].uploadBitmap(bitmap);
							}

							offset = index + 4;
						}
					}
				}
			}
		}

		// Walks the animation player's TextureEntry list through next, releasing and reloading
		// each texture from its stored path. A null head skips the loop.
		for (TextureEntry sprite = (TextureEntry) game.animationPlayer.textures; sprite != null; sprite = sprite.next) {
			if (sprite.texture != null) {
				sprite.texture.releaseTiles();
			}
			if (sprite.texture == null) {
				sprite.texture = new TiledTexture();
			}
			sprite.texture.loadFromPath(sprite.path);
		}

		// From here to the end, images are only released, not loaded again.
		game.connectionStatus.releasePictures();
		if (game.connectionStatus.icon != null) { game.connectionStatus.icon.releaseTiles(); }

		for (int i = 0; i < 6; i++) {
			if (game.adState.images[i] != null) {
				game.adState.images[i].releaseTiles();
			}
		}

		// game.crossPromo must be non-null here, and its adSprites array must have at least two
		// slots.
		CrossPromo promo = game.crossPromo;
		if (promo.logoSprite != null) {
			promo.logoSprite.releaseTiles();
		}
		if (promo.adSprites[0] != null) {
			promo.adSprites[0].releaseTiles();
		}
		if (promo.adSprites[1] != null) {
			promo.adSprites[1].releaseTiles();
		}

		// Cleared last, so isReady is true only while the reload is running.
		GS60_Android_Main.isReady = false;
	}


	/**
	 * This changes the projection matrix (lines up an orthographic camera
	 * for 2D rendering).
	 */
	public final void setupProjection() {
		// Nothing happens until GS60_Android_Main.game exists, since every GL call goes through
		// game.graphics.
		GameState game = GS60_Android_Main.game;
		if (game == null) {
			return;
		}

		// cover the whole surface
		SpriteRenderer renderer = game.graphics;
		// The surface size comes from the activity, so setSurfaceSize must run first, as
		// onSurfaceChanged does.
		int width = activity.surfaceWidth;
		int height = activity.surfaceHeight;
		renderer.gl.glViewport(0, 0, width, height);

		// setup a flat pixel coordinate system
		if (renderer.matrixMode != GL10.GL_PROJECTION) {
			// The renderer caches the matrix mode and, in pointerState, the shade model.
			// glMatrixMode and glShadeModel are issued only when the cache differs, so the cache
			// must be reset whenever the real GL state may differ, such as on a new context.
			renderer.matrixMode = GL10.GL_PROJECTION;
			renderer.gl.glMatrixMode(GL10.GL_PROJECTION);
		}
		renderer.gl.glLoadIdentity();
		// Top and bottom are swapped, so y grows downward like screen pixels. On a 1080x1920
		// surface, (0,0) is the top-left corner and (1080,1920) the bottom-right; depth spans 0 to
		// 1.
		renderer.gl.glOrthof(0.0f, width, height, 0.0f, 0.0f, 1.0f);

		// setup 2D modelview matrix
		if (renderer.matrixMode != GL10.GL_MODELVIEW) {
			// Left in modelview mode so later transforms apply to the modelview matrix; unlike the
			// projection, it is not reset to identity here.
			renderer.matrixMode = GL10.GL_MODELVIEW;
			renderer.gl.glMatrixMode(GL10.GL_MODELVIEW);
		}

		// flat shading
		if (renderer.pointerState != GL10.GL_FLAT) {
			renderer.pointerState = GL10.GL_FLAT;
			renderer.gl.glShadeModel(GL10.GL_FLAT);
		}
	}


	/**
	 * Called for each new OpenGL surface.
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
	  synchronized (activity.lock) {
		// GL context has changed, if not the initial GL surface then textures were probably orphaned
		if (!contextChanged) {
			// Sticky flag: once set, it stays true until onSurfaceChanged has reloaded. The first
			// surface (this.gl still null) never sets it, and a callback with the same GL10 leaves
			// it unchanged.
			contextChanged = (this.gl != null && this.gl != gl);
		}
		// Stored after the comparison, so the next callback compares against this context.
		this.gl = gl;
		// record this thread as the gameThread.
		GS60_Android_Main.gameThread = Thread.currentThread();
	  }
	}


	/**
	 * Called when the surface changes dimensions.
	 */
	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
	  synchronized (activity.lock) {
		// GL context has changed, if not the initial GL surface then textures were probably orphaned
		if (!contextChanged) {
			// Same check as in onSurfaceCreated, so a context change is caught even if only this
			// callback sees the new GL10.
			contextChanged = (this.gl != null && this.gl != gl);
		}
		this.gl = gl;

		// Order matters here. setSurfaceSize feeds setupProjection's viewport, and initGame runs
		// before the game's renderer is rebound below.
		activity.setSurfaceSize(width, height);
		setupProjection();
		activity.initGame(gl);

		// rebind to the newly created graphics driver
		GameState game = GS60_Android_Main.game;
		if (game != null) {
			SpriteRenderer renderer = game.graphics;
			// The renderer's GL handle and cached state are replaced, and pendingInit is raised on
			// GS60_Android_Main.instance.
			renderer.gl = gl;
			renderer.resetState();
			GS60_Android_Main.instance.pendingInit = true;
		}

		if (contextChanged) {
			// The reload runs inside activity.lock, after the renderer holds the new GL10. The
			// flag is cleared only after reloadTextures returns, so an exception leaves it set for
			// the next callback.
			reloadTextures();
			contextChanged = false;
		}
	  }
	}

	/**
	 * Called for each rendering pass.
	 */
	@Override
	public final void onDrawFrame(GL10 gl) {
		GameState game = GS60_Android_Main.game;

		// wait until the next frame time, between 5 and 100 ms
		if (game != null && ! game.fastMode2 && activity.resumeState <= 0) {
			// Pacing runs only for a live game outside fast mode with no resume frames pending.
			// The wait is game.cardWidth minus the current uptime, clamped to 5..100 ms: 16 sleeps
			// 16 ms, -3 sleeps 5 ms and 250 sleeps 100 ms. Both values are ints, so the truncated
			// uptime still gives the right difference when it wraps, as long as the true gap fits
			// in an int.
			int uptime = (int) SystemClock.uptimeMillis();
			int frameTime = (game.cardWidth - uptime);
			if (frameTime > 100) {
				frameTime = 100;
			}
			try {
				// An interrupted sleep is ignored and the frame carries on.
				Thread.sleep((frameTime < 5) ? 5 : frameTime);
			} catch (Exception e) { }
		}

		// do per-frame input processing (button events, etc)
	  synchronized (activity.lock) {
		// Queued view events run first and inside the lock, so input is applied before the game is
		// read again and drawn.
		if (activity.glView != null) {
			activity.glView.processQueuedEvents();
		}

		// Read again under the lock instead of reusing the value from before the sleep. A null
		// game or a nonzero frameTick ends the frame here.
		game = GS60_Android_Main.game;
		if (game == null) {
			return;
		}
		if (game.frameTick != 0) {
			return;
		}

		SpriteRenderer renderer = game.graphics;
		// Each frame on this path decrements resumeState. While it is still 1 or more after the
		// decrement, the frame only clears a square whose side is the larger screen dimension,
		// then returns. With resumeState 3, the next two frames are blank and the third falls
		// through. A finished game with resumeState 0 also decrements, to -1.
		if (game.isFinished || activity.resumeState > 0) {

			// skip frames on resume
			if (--activity.resumeState >= 1) {

				// clear the entire screen before resuming
				game.clearColor = 0;
				int top = game.screenWidth;
				if (game.screenHeight > top) {
					top = game.screenHeight;
				}
				game.drawQuad(0, 0, top, top);
				return;
			}
			// depth2 is raised to at least 8 before onResume and to at least 4 after it. If
			// onResume leaves isFinished set, the flag is cleared here, the current screen is
			// reset, and the animation timer and canvas are updated. Either way, the frame
			// continues to the normal path below in the same call.
			if (game.isFinished) {

				if (game.depth2 < 8) {
					game.depth2 = 8;
				}
				game.onResume();

				// if the game is still finished, resume the game
				if (game.isFinished) {
					game.isFinished = false;
					if (game.currentScreen != null) {
						game.currentScreen.onReset();
					}
					game.updateAnimationTimer(5);
					game.switchCanvas(true);
				}

				if (game.depth2 < 4) {
					game.depth2 = 4;
				}
			}
		}

		// report a new progress level
		if (lastLevel != game.progressId) {
			// Only changes are reported. lastLevel starts at 0, so a progressId of 0 is not sent;
			// a progressId of 42 is sent once, as the user id "42", to both Firebase Analytics and
			// Crashlytics.
			lastLevel = game.progressId;

			String value = "" + game.progressId;
			GS60_Android_Application.instance.firebaseAnalytics.setUserId(value);
			FirebaseCrashlytics.getInstance().setUserId(value);
		}

		if (game.isFinished) {
		} else {

			// handle fast mode shutdown
			if (game.fastMode2) {
				// Fast mode skips the pacing sleep above and, on the first normal frame, destroys
				// the game and ends the frame.
				activity.destroyGame();
				return;
			}

			// Cleared before syncViewport runs, so the call happens once each time
			// activity.pendingInit is raised.
			if (activity.pendingInit) {
				activity.pendingInit = false;
				game.syncViewport();
			}

			// unload dirty textures, then perform main rendering
			if (renderer.textureCount > 0) {
				// textureRefs is a bitmask with one bit per texture index, 32 per int: index 70 is
				// word 70/32 = 2, bit 70%32 = 6. Each index from textureLimit through textureCount
				// inclusive whose bit is set has that bit cleared and freeTexture called, on the
				// GL thread.
				int limit = renderer.textureLimit;
				for (int row = limit; row <= renderer.textureCount; row++) {
					int mod = row / 32;
					int bit = row % 32;
					if ((renderer.textureRefs[mod] & (1 << bit)) != 0) {
						renderer.textureRefs[mod] &= ~(1 << bit);

						// free the texture from graphics memory
						renderer.freeTexture(row);
					}
				}
				// reset the dirty range
				renderer.textureLimit = 1024;
				// With textureCount at 0 the outer check fails, so no scan happens until
				// textureCount is raised again.
				renderer.textureCount = 0;
			}
			// Pending tiles are drained on every normal frame, after the frees above and before
			// any drawing.
			TiledTexture.drainPendingTiles();

			// blank the screen for the first frames
			if (pendingFrames > 0) {
				// The first 100 normal frames draw a full-screen quad with clearColor 0 before
				// updateFrame, which still runs on each of those frames.
				pendingFrames--;
				game.clearColor = 0;
				game.drawQuad(0, 0, game.screenWidth, game.screenHeight);
			}

			// Reached only when the game is not finished, the frame was not skipped and fast mode
			// is off.
			game.updateFrame();
		}
	  }
	}



}
