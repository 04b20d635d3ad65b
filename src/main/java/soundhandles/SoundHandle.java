package soundhandles;

/**
 * One sound: its SoundPool id once loaded (0 when not), and the asset path it was found at, kept
 * so the sound can be loaded again (null when not found).
 */
public final class SoundHandle {
    public int soundId;
    public String assetPath;
}
