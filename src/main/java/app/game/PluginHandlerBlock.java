package app.game;

import org.json.JSONObject;

/**
 * One loaded animation sheet of SpriteAnimator: the node tables read from the sheet's bit-packed
 * header, its images and its JSON description. A node i draws images[imageIndex[i]] with its
 * pivot, size and offset; next[i] chains the nodes of one frame (0 ends the chain).
 */
public final class PluginHandlerBlock {
    public int id;
    public int group;
    public String name;
    public int imageCount;
    public short[] imageIndex;
    public short[] pivotX;
    public short[] pivotY;
    public short[] width;
    public short[] height;
    public short[] offsetX;
    public short[] offsetY;
    public short[] next;
    public int bodyOffset;
    public TiledTexture[] images;
    public JSONObject header;
    public Object objects;
    // 16384 is 1.0; a "Shrink" of 50 in the header gives 32768, sheets drawn at twice their size.
    public int scale;
}
