package loaders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.game.TiledTexture;

import com.pellerio.sol5spdr2.GS60_Android_Application;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the image of a TiledTexture from an http or https address on its own thread, so the
 * frame that asked for it is not held up. The texture stays unloaded until the image has been
 * decoded; its tiles then reach the GL thread through TiledTexture.drainPendingTiles. A failed
 * fetch is logged and leaves the texture unloaded, so the caller's next loadFromPath tries again.
 */
public final class TileLoaderThread extends Thread {
    public final TiledTexture texture;
    public final String url;

    public TileLoaderThread(TiledTexture texture, String url) {
        super("GS60_TileLoader");
        this.texture = texture;
        this.url = url;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                GS60_Android_Application.logError("TileLoader: HTTP " + status + " for " + this.url);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                body.write(buffer, 0, read);
            }
            in.close();
            byte[] data = body.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                GS60_Android_Application.logError("TileLoader: not an image: " + this.url);
                return;
            }
            this.texture.uploadBitmap(bitmap);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
