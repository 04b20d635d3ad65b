package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class GameHud extends InactiveAdBase
{
	public TiledTexture button;
	public TiledTexture boardView;
	public TiledTexture hudMenu;
	public TiledTexture borderImage;
	public TiledTexture frameImage;
	public TiledTexture button1;
	public TiledTexture button2;
	public TiledTexture decorImage;
	public TiledTexture boxImage;
	public TiledTexture confettiImage;
	public TiledTexture shadowLayer;
	public TiledTexture highlightLayer;
	public TiledTexture overlayLayer;
	public TiledTexture helpButton;
	public TiledTexture panelImage;
	public TiledTexture downButton;
	public TiledTexture hintButton;
	public boolean blockedByMenu;
	public boolean canSpawn;
	public boolean compactLayout;
	public boolean paused;
	public boolean blocked;
	public boolean dialogDismissed;
	public boolean flagSet;
	public boolean active;
	public boolean actionQueued;
	public int lastKey;
	public int breakState;
	public TiledTexture actionButtonImage;
	public boolean choiceMade;
	public boolean bonusShown;
	public int[] cardBuffer;
	public int highlightIndex;
	public boolean acceptingInput;
	public RenderSlot fadeAnim;
	public RenderSlot pulseAnim;
	public RenderSlot animator;
	public RenderSlot shakeAnim;
	public RenderSlot boxAnim;
	public TiledTexture buttonSize;

	/**
	 * Releases each texture that is not null, the bonus animations and tracked particles, then
	 * stops card sound, frees account resources and resets the board. Any texture may be null.
	 */
	public final void releaseAll()
	{
		if (button != null)
		{
			button.e();
		}

		if (helpButton != null)
		{
			helpButton.e();
		}

		if (panelImage != null)
		{
			panelImage.e();
		}

		if (actionButtonImage != null)
		{
			actionButtonImage.e();
		}

		if (frameImage != null)
		{
			frameImage.e();
		}

		if (borderImage != null)
		{
			borderImage.e();
		}

		if (boardView != null)
		{
			boardView.e();
		}

		if (confettiImage != null)
		{
			confettiImage.e();
		}

		if (overlayLayer != null)
		{
			overlayLayer.e();
		}

		if (buttonSize != null)
		{
			buttonSize.e();
		}

		if (button1 != null)
		{
			button1.e();
		}

		if (button2 != null)
		{
			button2.e();
		}

		if (downButton != null)
		{
			downButton.e();
		}

		if (hintButton != null)
		{
			hintButton.e();
		}

		if (borderImage != null)
		{
			borderImage.e();
		}

		if (boxImage != null)
		{
			boxImage.e();
		}

		if (decorImage != null)
		{
			decorImage.e();
		}

		if (shadowLayer != null)
		{
			shadowLayer.e();
		}

		if (highlightLayer != null)
		{
			highlightLayer.e();
		}

		if (hudMenu != null)
		{
			hudMenu.e();
		}

		// The animation slots exist only while bonusShown is set. Clearing the flag keeps a later
		// call from releasing them or unloading sheet 17 again.
		if (bonusShown)
		{
			GS60_Android_Main.engine.spriteManager.release(fadeAnim);
			GS60_Android_Main.engine.spriteManager.release(pulseAnim);
			GS60_Android_Main.engine.spriteManager.release(animator);
			GS60_Android_Main.engine.spriteManager.release(boxAnim);
			GS60_Android_Main.engine.spriteManager.release(shakeAnim);
			fadeAnim = null;
			pulseAnim = null;
			animator = null;
			boxAnim = null;
			shakeAnim = null;
			GS60_Android_Main.engine.spriteManager.unloadSheets(17);
			bonusShown = false;
		}

		for (int i = 0; i < 5; i++)
		{
			// Each set bit of highlightIndex marks a particle id held in cardBuffer.
			if (((highlightIndex >> i) & 1) == 1)
			{
				ParticleEmitter temp = GS60_Android_Main.engine.animationPlayer.findParticle(cardBuffer[i]);
				if (temp != null)
				{
					GS60_Android_Main.engine.animationPlayer.releaseParticle(temp);
				}
			}

			highlightIndex = 0;

			// Release every particle on layer 11.
			ParticleEmitter particle = (ParticleEmitter) GS60_Android_Main.engine.animationPlayer.activeParticles;
			while (particle != null)
			{
				final ParticleEmitter currentParticle = particle;
				// Take the next link before releasing, so the walk does not depend on the released
				// node's links.
				particle = particle.next;
				if (currentParticle.layer >= 11 && currentParticle.layer <= 11)
				{
					GS60_Android_Main.engine.animationPlayer.releaseParticle(currentParticle);
				}
			}
		}

		GS60_Android_Main.engine.cardSound.stop();
		GS60_Android_Main.engine.account.releaseResources();
		GS60_Android_Main.engine.boardState.reset();
	}

	@Override
	public final void onLoad()
	{
		// bestTime is set to 2 whenever in-game music starts, so a value of 2 skips restarting it
		// on reload. A stuck, unsolved menu also keeps the current music.
		if ((GS60_Android_Main.engine.activeMenu.stuck && !GS60_Android_Main.engine.activeMenu.solved)
				|| GS60_Android_Main.engine.bestTime == 2)
		{
		}
		else
		{
			GS60_Android_Main.engine.cardPainter.stopMusic();
			GS60_Android_Main.engine.bestTime = 2;
			GS60_Android_Main.engine.cardPainter.playMusic("/ingame_music");
		}

		paused = false;

		// Setting colorBlind here stops later loads from calling onModeChanged(15) again. It only
		// applies when bit 0 of difficulty2 is set and the account state is 0.
		if (!GS60_Android_Main.engine.colorBlind && !GS60_Android_Main.engine.activeMenu.frozen && !actionQueued && canSpawn)
		{
			if ((GS60_Android_Main.engine.difficulty2 & 0x01) == 0x01)
			{
				if (GS60_Android_Main.engine.account.state == 0)
				{
					GS60_Android_Main.engine.colorBlind = true;
					GS60_Android_Main.engine.account.onModeChanged(15);
				}
			}
		}

		GS60_Android_Main.engine.updatePlayTimer();
	}

	@Override
	public final void onProgress(int what)
	{
		// Code 3 returns before any resources are released.
		if (what == 3)
		{
			return;
		}

		switch (what)
		{
			case 1:
				if (compactLayout)
				{
					compactLayout = false;
					GS60_Android_Main.engine.gdprState.apply();
				}

				if (GS60_Android_Main.engine.activeMenu.slideActive && GS60_Android_Main.engine.boardState.hasPending())
				{
					GS60_Android_Main.engine.boardState.flush();
				}

				if (GS60_Android_Main.engine.boardState.hasPending())
				{
					GS60_Android_Main.engine.boardState.flush();
				}
				break;
		}

		// Runs for every code except 3, after the case-1 pending flush.
		releaseAll();
		GS60_Android_Main.engine.activeMenu.advanceSlide(true);

		// Code 0 skips the timer update and the row clears.
		if (what != 0)
		{
			GS60_Android_Main.engine.updatePlayTimer();
			GS60_Android_Main.engine.clearRow(0);
			GS60_Android_Main.engine.clearRow(3);
		}

		// A finished level drains the queue, marks cardsShown, and sets the level's bit. For
		// example, level 3 sets activeBits bit value 8. The level's flag also triggers the save
		// below.
		if (what == 2)
		{
			while (GS60_Android_Main.engine.eventQueue.size() != 0)
			{
				if (GS60_Android_Main.engine.eventQueue.size() != 0)
				{
					GS60_Android_Main.engine.cardsShown = true;
					GS60_Android_Main.engine.eventQueue.removeElementAt(0);
				}
			}

			GS60_Android_Main.engine.activeBits |= (1 << GS60_Android_Main.engine.activeMenu.level);
			GS60_Android_Main.engine.cardFlags2[GS60_Android_Main.engine.activeMenu.level] = true;
		}
		// Saves on every progress event for a flagged level, even if it was flagged earlier.
		if (GS60_Android_Main.engine.cardFlags2[GS60_Android_Main.engine.activeMenu.level])
		{
			GS60_Android_Main.engine.saveGame2();
		}
		switch (what)
		{
			case 1:
				// When dirtyFlag2 is set, the menu reference is dropped and speed is left as it
				// is. Otherwise speed returns to the default.
				if (GS60_Android_Main.engine.dirtyFlag2)
				{
					if (GS60_Android_Main.engine.activeMenu != null)
					{
						GS60_Android_Main.engine.activeMenu = null;
					}

					GS60_Android_Main.engine.dirtyFlag2 = false;
				}
				else
				{
					GS60_Android_Main.engine.currentSpeed = GS60_Android_Main.engine.defaultSpeed;
				}
				GS60_Android_Main.engine.cardSound.restart();
				break;
		}
	}

	@Override
	public final void onError(int what)
	{
		// val changes only on the hint path through handleKey(0x04). Keys 10 to 13 leave it 0.
		int val = 0;

		if (GS60_Android_Main.engine.activeMenu.frozen)
		{
			return;
		}

		if (breakState != 0)
		{
			return;
		}

		// Unless blockedByMenu is set, code 2 is read as the back key code, and the checks below
		// test that value.
		if ((what == 2) && !blockedByMenu)
		{
			what = GS60_Android_Main.engine.backKeyCode;
		}

		if (paused || GS60_Android_Main.engine.hasUndo)
		{
			return;
		}
		// Set only after the frozen, breakState, paused and hasUndo checks have passed.
		acceptingInput = true;

		if ((what == 51000) && GS60_Android_Main.engine.activeMenu.stuck)
		{
			return;
		}

		if (GS60_Android_Main.engine.highscoreOpen)
		{
			return;
		}

		if (!blockedByMenu && what != 51000)
		{
			if (what == 6)
			{
				what = 4;
			}

			boolean hint = false;
			boolean autoMove = false;

			// Codes 51001 and 1050 mean a hint until the level is flagged, and an auto move after
			// that.
			if ((what == 51001) || (what == 1050))
			{
				if (!GS60_Android_Main.engine.cardFlags2[GS60_Android_Main.engine.activeMenu.level])
				{
					hint = true;
				}
				else
				{
					autoMove = true;
				}
			}

			if ((what >= 1072) && (what <= 1074))
			{
				return;
			}

			boolean hasSlide = false;

			if ((what == 3) || (what == 1051))
			{
				hasSlide = true;
			}

			if (what == 1)
			{
				hint = true;
			}

			final boolean inputLocked = GS60_Android_Main.engine.activeMenu.frozen;

			// A frozen, finished menu only forwards keys to the queue head, advances with
			// handleKey(4), or quits. It always returns.
			if (inputLocked && GS60_Android_Main.engine.activeMenu.finished)
			{
				if (what == 1 || what == 56 || what == 53 || what == 51001 || what == 1050)
				{
					if (GS60_Android_Main.engine.eventQueue.size() != 0)
					{
						TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.engine.eventQueue.firstElement();
						temp.handleInput(what);
					}
					else
					{
						GS60_Android_Main.engine.activeMenu.handleKey(4);
					}
				}
				else if ((what == 2) || (what == 3) || (what == 1051))
				{
					quitGame();
				}
				else
				{
					if ((what == 10) || (what == 50))
					{
						if (GS60_Android_Main.engine.eventQueue.size() != 0)
						{
							TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.engine.eventQueue.firstElement();
							temp.handleInput(what);
						}
					}
				}
				return;
			}
			else
			{
				if (GS60_Android_Main.engine.activeMenu.stuck && ((GS60_Android_Main.engine.eventQueue.size() == 0) || GS60_Android_Main.engine.activeMenu.solved))
				{
					if (!GS60_Android_Main.engine.activeMenu.frozen)
					{
						GS60_Android_Main.engine.activeMenu.flushPending();
						return;
					}
				}

				if (GS60_Android_Main.engine.activeMenu.isAutoPlaying())
				{
					GS60_Android_Main.engine.activeMenu.advanceSlide(false);
					return;
				}

				// Queued tutorial items see the key first. Handling stops while any item is still
				// queued.
				if ((GS60_Android_Main.engine.eventQueue.size() != 0) || actionQueued)
				{
					int dragKey = -1;

					if (GS60_Android_Main.engine.eventQueue.size() != 0)
					{
						TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.engine.eventQueue.firstElement();
						dragKey = temp.dragCount;
					}

					if (autoMove)
					{
						if (GS60_Android_Main.engine.activeMenu.slideActive)
						{
							// While the slide is blocked, an auto-move request is handled as a
							// slide instead.
							if (GS60_Android_Main.engine.activeMenu.slideBlocked)
							{
								hasSlide = true;
								autoMove = false;
							}
						}
					}

					if (dragKey != -1)
					{
						// With drag count 1, a slide key only acts when it is code 2. The head
						// item gets the key, then the queue is drained.
						if ((dragKey == 1) && hasSlide)
						{
							if (what == 2)
							{
								TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.engine.eventQueue.firstElement();
								temp.handleInput(what);
								while (GS60_Android_Main.engine.eventQueue.size() != 0)
								{
									if (GS60_Android_Main.engine.eventQueue.size() != 0)
									{
										GS60_Android_Main.engine.cardsShown = true;
										GS60_Android_Main.engine.eventQueue.removeElementAt(0);
									}
								}
							}
						}
						else if ((dragKey == 2) && ((what == 11) || (what == 56)))
						{
						}
						else
						{
							TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.engine.eventQueue.firstElement();
							temp.handleInput(what);
						}

						// A drag count of 5 is either completed, which applies the menu's current
						// flags, or pinned to 5 on the new head item.
						if (dragKey == 5)
						{
							if (GS60_Android_Main.engine.eventQueue.size() == 0)
							{
								while (GS60_Android_Main.engine.eventQueue.size() != 0)
								{
									if (GS60_Android_Main.engine.eventQueue.size() != 0)
									{
										GS60_Android_Main.engine.cardsShown = true;
										GS60_Android_Main.engine.eventQueue.removeElementAt(0);
									}
								}
								GS60_Android_Main.engine.activeMenu.applyFlags(GS60_Android_Main.engine.activeMenu.currentFlags());
							}
							else
							{
								TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.engine.eventQueue.firstElement();
								temp.dragCount = 5;
							}
						}
					}

					if (GS60_Android_Main.engine.cardsShown)
					{
						GS60_Android_Main.engine.updateAnimationTimer(0);
					}

					if (GS60_Android_Main.engine.eventQueue.size() != 0)
					{
						return;
					}

					final boolean slideActive = GS60_Android_Main.engine.activeMenu.slideActive;

					if (slideActive)
					{
						if ((!autoMove) && (!hasSlide) && (!hint))
						{
							hint = true;
						}
					}

					// Past this point only an auto move, or a slide or hint while a slide is
					// active, goes on to the key handling below.
					final boolean second = (!autoMove) && (((!hasSlide) && (!hint)) || !slideActive);
					if (second)
					{
						return;
					}
				}

				if (GS60_Android_Main.engine.activeMenu.slideActive && (!autoMove || GS60_Android_Main.engine.activeMenu.slideBlocked))
				{
					return;
				}

				if (autoMove || hasSlide)
				{
					if (GS60_Android_Main.engine.activeMenu.gameMode != 0)
					{
						GS60_Android_Main.engine.activeMenu.cancelDrag();
						return;
					}
					else
					{
						if (autoMove)
						{
							handleTimeUp();
							choiceMade = true;
							dialogDismissed = false;
							return;
						}
					}
				}

				// Codes 10, 11, 12 and 13 map to handleKey values 2, 3, 0 and 1.
				switch (what)
				{
					case 10:
						GS60_Android_Main.engine.activeMenu.handleKey(0x02);
						break;
					case 11:
						GS60_Android_Main.engine.activeMenu.handleKey(0x03);
						break;
					case 12:
						GS60_Android_Main.engine.activeMenu.handleKey(0x00);
						break;
					case 13:
						GS60_Android_Main.engine.activeMenu.handleKey(0x01);
						break;
					default:
						if (hint)
						{
							val = GS60_Android_Main.engine.activeMenu.handleKey(0x04);
						}
						break;
				}

				// Bits are tested in priority order. 0x10, 0x02 and 0x40 produce no sound. 0x80
				// plays moveBadSound at 40 unless 0x01 is also set or the menu is idle. Otherwise
				// 0x20 plays a random sound. With val 0, no sound plays.
				if ((val & 0x10) != 0)
				{
				}
				else if ((val & 0x02) != 0)
				{
				}
				else if ((val & 0x40) != 0)
				{
				}
				else if ((val & 0x80) != 0)
				{
					// Sound failures are swallowed so the animation timer update below still runs.
					try
					{
						if ((val & 0x01) == 0)
						{
							if ((GS60_Android_Main.engine.activeMenu == null) || !GS60_Android_Main.engine.activeMenu.idle)
							{
								GS60_Android_Main.engine.cardPainter.playSound(GS60_Android_Main.engine.moveBadSound, 40);
							}
						}
					}
					catch (Exception ignored)
					{
					}
				}
				else
				{
					try
					{
						if ((val & 0x20) != 0)
						{
							GS60_Android_Main.engine.playRandomSound();
						}
					}
					catch (Exception ignored)
					{
					}
				}
				GS60_Android_Main.engine.updateAnimationTimer(0);
			}
		}
	}
}
