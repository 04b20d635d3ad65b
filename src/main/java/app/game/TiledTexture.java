/*
 * Turns an image into one or more texture tiles. loadFromPath hands http and https URLs to a
 * TileLoaderThread; otherwise it reads the first existing asset among the .png and .jpg forms of
 * the name. uploadBitmap pads the decoded bitmap, copies its pixels into a direct buffer and
 * slices it row by row into TextureUpload tiles of at most tileSize per side. drainPendingTiles
 * empties a shared linked list of TextureUploads under poolLock and calls getTextureId on each one
 * that still holds pixels.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import loaders.TileLoaderThread;
import app.game.MathUtil.Interpolator;

public final class TiledTexture {
	public static final String[] imageExtensions = {".png", ".jpg"};
	public static int tileSize;
	public static TextureUpload pendingHead = null;
	public static final Object poolLock = new Object();

	/**
	 * The lock is held only while a node is unlinked; getTextureId runs outside it.
	 */
	public static void drainPendingTiles() {
		while (true) {
			TextureUpload tile;
			synchronized (poolLock) {
				tile = pendingHead;
				if (tile == null) break;
				pendingHead = tile.nextPending;
				tile.nextPending = null;
			}
			if (tile.pixels == null)
				continue;
			tile.getTextureId();
		}
	}

	public TextureUpload[] tiles;
	public int tileCount;
	public int width, height, tilesX, tilesY;
	public boolean loaded;
	
	public TiledTexture() {
		loaded = false;
		tiles = null;
		tileCount = 0;
	}
	
	/**
	 * Only the part before the last dot is kept, so a name without a dot makes substring throw.
	 */
	public static boolean hasImageFile(String filename) {
		if (filename.charAt(0) == '/') {
			filename = filename.substring(1);
		}
		String baseName = filename.substring(0, filename.lastIndexOf('.'));
		for (int i = 0; i < imageExtensions.length; i++) {
			if (AssetStore.exists(baseName + imageExtensions[i])) {
				return true;
			}
		}
		return false;
	}
	
	public final void loadFromPath(String filename) {
		releaseTiles();
		// For a URL this returns at once, with the texture still unloaded.
		if (filename.startsWith("http://") || filename.startsWith("https://")) {
			new TileLoaderThread(this, filename).start();
			return;
		}
		if (filename.charAt(0) == '/') {
			filename = filename.substring(1);
		}
		String baseName = filename.substring(0, filename.lastIndexOf('.'));
		for (int i = 0; i < imageExtensions.length; i++) {
			String candidate = baseName + imageExtensions[i];
			byte[] imgBytes = null;
			int requestedWidth = 0;
			// Bytes are read under AssetStore.lock. The first extension found wins, and if
			// decoding fails the texture stays unloaded without trying the next one.
			synchronized (AssetStore.lock) {
				imgBytes = AssetStore.loadBytes(candidate, false);
				requestedWidth = (imgBytes != null) ? imgBytes.length : 0;
			}
			if (imgBytes != null) {
				Bitmap bm = BitmapFactory.decodeByteArray(imgBytes, 0, requestedWidth);
				if (bm != null) {
					uploadBitmap(bm);
				}
				break;
			}
		}
	}
	
	public final void uploadBitmap(Bitmap bm) {
		int imgWidth = bm.getWidth();
		int imgHeight = bm.getHeight();
		// Pad to power-of-two sizes; larger images are split into tiles of tileSize.
		int mainWidth = GS60_Android_Main.game.nextPowerOfTwo(imgWidth);
		int mainHeight = GS60_Android_Main.game.nextPowerOfTwo(imgHeight);
		if (mainWidth < 8) mainWidth = 8;
		if (mainHeight < 8) mainHeight = 8;
		// Wider than one tile: full tiles plus a padded remainder, so tileSize 512 and width 1000
		// give 512 * 1 plus the padded size of 999 % 512 = 487.
		if (imgWidth > TiledTexture.tileSize) {
			mainWidth = TiledTexture.tileSize * ((imgWidth - 1) / TiledTexture.tileSize);
			mainWidth += GS60_Android_Main.game.nextPowerOfTwo((imgWidth - 1) % TiledTexture.tileSize);
		}
		if (imgHeight > TiledTexture.tileSize) {
			mainHeight = TiledTexture.tileSize * ((imgHeight - 1) / TiledTexture.tileSize);
			mainHeight += GS60_Android_Main.game.nextPowerOfTwo((imgHeight - 1) % TiledTexture.tileSize);
		}
		Bitmap paddedBitmap;
		// The caller's bitmap is recycled in both branches (here, or as paddedBitmap below), so it
		// must not be used after this call.
		if (imgWidth == mainWidth && imgHeight == mainHeight) {
			paddedBitmap = bm;
		} else {
			paddedBitmap = Bitmap.createBitmap(mainWidth, mainHeight, Bitmap.Config.ARGB_8888);
			Canvas drawCanvas = new Canvas(paddedBitmap);
			drawCanvas.drawBitmap(bm, 0.0F, 0.0F, null);
			bm.recycle();
		}
		// ARGB_8888 takes four bytes per pixel.
		ByteBuffer rawPixels = ByteBuffer.allocateDirect(mainWidth * mainHeight * 4);
		paddedBitmap.copyPixelsToBuffer(rawPixels);
		paddedBitmap.recycle();
		// Frees the tiles of any earlier image before they are replaced.
		releaseTiles();
		width = imgWidth;
		height = imgHeight;
		// Width 1000 with tileSize 512 gives (999 / 512) + 1 = 2 columns.
		tilesX = ((imgWidth - 1) / TiledTexture.tileSize) + 1;
		tilesY = Interpolator.offsetQuotient(imgHeight, 1, TiledTexture.tileSize, 1);
		tileCount = tilesX * tilesY;
		tiles = new TextureUpload[tileCount];
		if (tileCount == 1) {
			tiles[0] = new TextureUpload();
			// A single tile keeps the whole padded buffer and its full size.
			tiles[0].setPixelData(rawPixels, mainWidth, mainHeight, 0, 0, imgWidth, imgHeight, 0);
		} else {
			byte[] rowBuf = new byte[4 * TiledTexture.tileSize];
			int y = 0;
			while (y < tilesY) {
				int tileH;
				if (y == tilesY - 1) {
					// The last row and column take the remainder, as in 1000 % 512 = 488; an exact
					// multiple gives 0, which is treated as a full tile.
					tileH = height % TiledTexture.tileSize;
				} else {
					tileH = TiledTexture.tileSize;
				}
				if (tileH == 0) tileH = TiledTexture.tileSize;
				int srcY = TiledTexture.tileSize * y;
				for (int x = 0; x < tilesX; x++) {
					int tileW;
					int srcX = x * TiledTexture.tileSize;
					if (x == tilesX - 1) {
						tileW = width % TiledTexture.tileSize;
					} else {
						tileW = TiledTexture.tileSize;
					}
					if (tileW == 0) tileW = TiledTexture.tileSize;
					int texW = GS60_Android_Main.game.nextPowerOfTwo(tileW);
					int texH = GS60_Android_Main.game.nextPowerOfTwo(tileH);
					int idx = (tilesX * y) + x;
					tiles[idx] = new TextureUpload();
					ByteBuffer tileBuf = ByteBuffer.allocateDirect(texW * texH * 4);
					tileBuf.order(ByteOrder.BIG_ENDIAN);
					// Each row copies texW * 4 bytes of the padded image, starting at the tile's
					// corner; rowBuf holds tileSize pixels, so texW must not exceed tileSize.
					for (int row = 0; row < texH; row++) {
						rawPixels.position(((row + srcY) * mainWidth + srcX) * 4);
						rawPixels.get(rowBuf, 0, texW * 4);
						tileBuf.put(rowBuf, 0, texW * 4);
					}
					// Receives the padded tile size, the tile's source position and its real size.
					tiles[idx].setPixelData(tileBuf, texW, texH, srcX, srcY, tileW, tileH, 0);
				}
				y++;
			}
		}
		loaded = true;
	}
	
	public final void releaseTiles() {
		if (tiles != null) {
			for (int i = 0; i < tileCount; i++) {
				if (tiles[i] != null) {
					tiles[i].release();
					tiles[i] = null;
				}
			}
		}
		tiles = null;
		tileCount = 0;
		loaded = false;
	}
	
	public final boolean isLoaded() {
		return loaded;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final int getWidth() {
		return width;
	}

	// The screens load and free textures under these names.
	public static boolean exists(String filename) {
		return hasImageFile(filename);
	}

	public final void load(String filename) {
		loadFromPath(filename);
	}

	public final void release() {
		releaseTiles();
	}

	public final void dispose() {
		releaseTiles();
	}

	public final void loadBitmap(Bitmap bm) {
		uploadBitmap(bm);
	}
}
