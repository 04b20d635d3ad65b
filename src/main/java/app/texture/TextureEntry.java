package app.texture;

import app.game.TiledTexture;

/**
 * One cached particle texture, kept in ParticleSystem.textures and linked through next. The
 * texture is null when no image file has the name, and GameRenderer reloads every entry from its
 * path when the GL context is recreated.
 */
public final class TextureEntry {
    /**
     * Which cache made the entry. The particle system's texture cache uses 13.
     */
    public final int kind;
    public TiledTexture texture;
    public String path;
    public TextureEntry next;

    public TextureEntry(int kind) {
        this.kind = kind;
    }
}
