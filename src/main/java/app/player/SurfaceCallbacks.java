/*
 * Connects Android surface lifecycle events to the owning PlayerImpl. A TextureView's texture is
 * wrapped in a new Surface, which the player records as ownedSurface, while a SurfaceHolder's
 * surface is used only when the player's surfaceHolderIsOutput is set. Destroy callbacks set the
 * output to null (for a holder, only when it was the output) and report a size of 0 x 0; size
 * changes pass width and height on.
 */
package app.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class SurfaceCallbacks implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    public final PlayerImpl owner;

    public SurfaceCallbacks(PlayerImpl player) {
        this.owner = player;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        PlayerImpl player = this.owner;
        player.getClass();
        Surface surface = new Surface(surfaceTexture);
        player.setVideoOutput(surface);
        player.ownedSurface = surface;
        player.onSurfaceSizeChanged(i, i2);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        PlayerImpl player = this.owner;
        player.setVideoOutput(null);
        player.onSurfaceSizeChanged(0, 0);
        // Returning true lets the TextureView release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        this.owner.onSurfaceSizeChanged(i, i2);
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        // Forwards width and height; the pixel-format argument is not used.
        this.owner.onSurfaceSizeChanged(i2, i3);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        PlayerImpl player = this.owner;
        if (player.surfaceHolderIsOutput) {
            player.setVideoOutput(surfaceHolder.getSurface());
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        PlayerImpl player = this.owner;
        if (player.surfaceHolderIsOutput) {
            player.setVideoOutput(null);
        }
        player.onSurfaceSizeChanged(0, 0);
    }
}
