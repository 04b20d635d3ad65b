/*
 * Plays short effects through a SoundPool, and longer clips and music through one MediaPlayer.
 * loadSound probes an asset under each extension in turn and stores either a pooled sample id or
 * an asset path in the SoundHandle. playSound plays pooled samples at once but only queues
 * path-based ones in pendingSound under pendingLock. playPending, called repeatedly, takes the
 * queued handle and prepares and starts it under playerLock, with pendingLoad set meanwhile so
 * isReadyToPlay refuses new queued sounds; playMusic uses the same queue for musicHandle.
 */
package app.game;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import soundhandles.SoundHandle;

public final class SoundPlayer {
	public boolean stateFlag;
	/**
	 * Tried in this order; the null entry ends the loop in loadSound.
	 */
	public final String[] soundExtensions = {".ogg", ".amr", ".mp3", ".mid", ".wav", null};
	/**
	 * Divisors aligned with soundExtensions: the file length divided by its divisor is compared
	 * with 1,000,000 to choose pool or stream.
	 */
	public final float[] sizeDivisors = {0.1F, 0.3F, 0.1F, 0.1F, 1.0F};
	public AssetManager assets = null;
	public SoundHandle pendingSound;
	public boolean pendingLoad;
	public final Object pendingLock = new Object();
	public final Object playerLock = new Object();
	public boolean soundEnabled = true;
	public boolean overlapAllowed = true;
	public boolean musicPlaying = false;
	public boolean stopRequested = false;
	/**
	 * Uptime in milliseconds, truncated to int, of the last queued sound; it refuses a second one
	 * in the same millisecond.
	 */
	public int lastPlayUptime = 0;
	public final SoundHandle musicHandle = new SoundHandle();
	public SoundPool soundPool;
	public final AudioManager audioManager;
	public final MediaPlayer mediaPlayer;
	/**
	 * Pool stream ids: stopAllStreams stops every id after lastStoppedStream up to lastStreamId,
	 * so 3 and 7 stop ids 4 to 7.
	 */
	public int lastStreamId;
	public int lastStoppedStream;

	public final void setOverlapAllowed(boolean allowed) {
		overlapAllowed = allowed;
	}

	public final void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	/**
	 * False while a sound is queued, while one is being prepared, or while the MediaPlayer is
	 * playing.
	 */
	public final boolean isReadyToPlay() {
		if (pendingSound != null)
			return false;
		if (pendingLoad)
			return false;
		if (mediaPlayer.isPlaying())
			return false;
		return true;
	}

	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * A leading slash is dropped and the handle released first. A missing file makes openFd throw,
	 * which is caught, and the next extension is tried; a pool load returning 0 also moves on. If
	 * nothing loads, soundId is 0 and assetPath is null.
	 */
	public final void loadSound(SoundHandle svc, String assetName) {
		if (assetName.charAt(0) == '/') {
			assetName = assetName.substring(1);
		}
		release(svc);
		svc.soundId = 0;
		for (int i = 0; soundExtensions[i] != null; i++) {
			try {
				AssetFileDescriptor afd = assets.openFd(assetName + soundExtensions[i]);
				// A 150,000-byte .ogg scales to 1,500,000 and is streamed, while a 150,000-byte
				// .wav stays at 150,000 and goes to the pool.
				if (afd != null) {
					// Small files go to the SoundPool; large ones are streamed through the MediaPlayer.
					if (((int) (((float) afd.getLength()) / sizeDivisors[i])) < 1000000) {
						svc.soundId = soundPool.load(afd, 1);
						try {
							afd.close();
						} catch (Exception e) {
						}
						if (svc.soundId != 0)
							return;
					} else {
						svc.assetPath = assetName + soundExtensions[i];
						try {
							afd.close();
							return;
						} catch (Exception e2) {
							return;
						}
					}
				} else {
					continue;
				}
			} catch (Exception e3) {
			}
		}
	}

	public final void playMusic(String assetName) {
		// Loads only when no other music is active (or a stop was requested) and this player's
		// music is not already marked playing.
		// Music switched off in the settings starts nothing.
		if (!musicOn) {
			return;
		}
		if ((!audioManager.isMusicActive() || stopRequested) && !musicPlaying) {
			stopRequested = false;
			SoundHandle svc = musicHandle;
			loadSound(svc, assetName);
			if (svc.assetPath != null) {
				musicPlaying = true;
				// Queued like a long sound: playPending starts it on the MediaPlayer.
				synchronized (pendingLock) {
					pendingSound = svc;
				}
			}
		}
	}

	public final void stopMusic() {
		if (musicPlaying) {
			// stopRequested lets the next playMusic load even while the audio manager still
			// reports music as active.
			stopRequested = true;
			mediaPlayer.stop();
			musicHandle.assetPath = null;
			musicPlaying = false;
		}
	}

	public final void playSound(SoundHandle handle, int priority) {
		// Handles without a pooled sample, or with no pool, take the streamed path. It queues only
		// when sound is on, music is off or overlap is disallowed, the last queue was not in this
		// same millisecond, and nothing else is queued or playing.
		if (soundPool == null || handle == null || handle.soundId == 0) {
			if (handle != null && handle.assetPath != null) {
				int uptime = (int) SystemClock.uptimeMillis();
				if (soundEnabled && (!musicPlaying || !overlapAllowed) && ((uptime - lastPlayUptime) > 0 || lastPlayUptime == 0)) {
					lastPlayUptime = uptime;
					if (isReadyToPlay()) {
						try {
							synchronized (pendingLock) {
								pendingSound = handle;
							}
						} catch (Exception e) {
						}
					}
				}
			}
		} else if (soundEnabled) {
			// The returned stream id is kept for stopAllStreams.
			lastStreamId = soundPool.play(handle.soundId, 1.0F, 1.0F, priority, 0, 1.0F);
		}
	}

	public final void stopAllStreams() {
		mediaPlayer.stop();
		for (int i = lastStoppedStream + 1; i <= lastStreamId; i++) {
			soundPool.stop(i);
		}
		lastStoppedStream = lastStreamId;
	}

	public final void release(SoundHandle handle) {
		if (handle != null) {
			if (handle.soundId != 0) {
				soundPool.unload(handle.soundId);
				handle.soundId = 0;
			}
			if (handle.assetPath != null) {
				handle.assetPath = null;
			}
		}
	}

	public final void playPending() {
		// Music switched off in the settings stops at the next frame.
		if (!musicOn && musicPlaying) {
			stopMusic();
		}
		SoundHandle pending = null;
		boolean playOk = true;
		// The lock is held only while taking the handle out, so playSound can queue another;
		// pendingLoad stays true until the end of this method.
		synchronized (pendingLock) {
			if (pendingSound != null) {
				pending = pendingSound;
				pendingLoad = true;
				pendingSound = null;
			}
		}
		if (pending != null) {
			synchronized (playerLock) {
				if (pendingLoad) {
					if (pending.assetPath == null) {
						playOk = false;
					}

					if (playOk) {
						try {
							AssetFileDescriptor afd = assets.openFd(pending.assetPath);
							try {
								if (afd != null) {
									// stop and reset bring the single player back to idle before
									// the new source is set; prepare runs on this thread. Any
									// failure is swallowed and the sound dropped.
									mediaPlayer.stop();
									mediaPlayer.reset();
									mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
									mediaPlayer.prepare();
									mediaPlayer.start();
								} else {
									GS60_Android_Main.game.soundPlayer.release(pending);
								}
							} finally {
								if (afd != null) {
									afd.close();
								}
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		pendingLoad = false;
	}

	public SoundPlayer() {
		assets = GS60_Android_Main.instance.getAssets();
		// At most eight pooled streams play at once; legacy stream type 3 is the music stream.
		soundPool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(3).build()).build();
		mediaPlayer = new MediaPlayer();
		audioManager = (AudioManager) GS60_Android_Main.instance.getSystemService("audio");
		lastStreamId = 0;
		lastStoppedStream = lastStreamId;
	}

	// Mirrors the music setting; playMusic starts nothing while it is false.
	public boolean musicOn = true;

	// The screens reach the methods above under these names.
	public final void play(SoundHandle handle, int priority) {
		playSound(handle, priority);
	}

	public final void schedule(SoundHandle handle, int priority) {
		playSound(handle, priority);
	}

	public final void play(String assetName) {
		playMusic(assetName);
	}

	public final void playTrack(String assetName) {
		playMusic(assetName);
	}

	public final void stop() {
		stopMusic();
	}

	// Stops the music (so the next playMusic may start another track) and every pooled stream.
	public final void stopAll() {
		stopMusic();
		stopAllStreams();
	}
}
