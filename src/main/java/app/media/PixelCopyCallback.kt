/*
 * Sends PixelCopy's result code, together with the stored owner and renderer, to ab.a.
 */
package app.media

import android.view.PixelCopy
import com.inmobi.media.ab

class PixelCopyCallback(
    @JvmField val owner: kotlin.jvm.internal.F?,
    @JvmField val renderer: ab?,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        ab.a(owner, renderer, copyResult)
    }
}
