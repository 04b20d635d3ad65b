/*
 * Runs one deferred call chosen by eventType, passing the stored delegate, payload and integer
 * type to it. Most branches cast the two objects and forward them with type as an argument. Branch
 * 1 walks a set of listener entries and records type as a flag on each live entry before invoking
 * an action on it. The final branch starts a subscription purchase query, which a CrashGuard can
 * switch off and whose failures are reported instead of thrown.
 */
package app.media

import android.app.Activity
import android.content.Context

import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.profileinstaller.DeviceProfileWriter

import billing.BillingClientWrapper
import billing.BillingManager
import billing.ProductType
import billing.PurchasesListener

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.inmobi.media.O1_2
import com.inmobi.media.yc
import com.smaato.sdk.interstitial.view.InterstitialAdDelegate

import io.bidmachine.media3.common.util.ListenerSet

import listeners.ListenerAction
import listeners.ListenerEntry

import safety.CrashGuard

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

class EventRunnable(
    @JvmField val delegate: Any,
    @JvmField val type: Int,
    @JvmField val payload: Any,
    @JvmField val eventType: Int
) : Runnable {

    /**
     * Same fields as the primary constructor, with payload given before type.
     */
    constructor(delegate: Any, payload: Any, type: Int, eventType: Int) : this(delegate, type, payload, eventType)

    override fun run() {
        when (this.eventType) {
            0 -> O1_2.a(this.delegate as O1_2, this.payload as yc, this.type)
            1 -> {
                // A CopyOnWriteArraySet iterator works on a snapshot, so entries added or removed
                // while an action runs do not change this pass.
                val it = (this.delegate as CopyOnWriteArraySet<*>).iterator()
                while (it.hasNext()) {
                    val holder = it.next() as ListenerEntry
                    if (!holder.released) {
                        val i = this.type
                        // -1 means "add no flag", but the entry is still marked for flushing and
                        // invoked. With type 3, flags gets 3, pendingFlush becomes true and the
                        // action receives the entry's listener.
                        if (i != -1) {
                            holder.flags.add(i)
                        }
                        holder.pendingFlush = true
                        (this.payload as ListenerAction).invoke(holder.listener)
                    }
                }
            }
            2 -> {
                val eventDispatcher = this.delegate as DrmSessionEventListener.EventDispatcher
                // The payload's x receives the dispatcher's a and b together with type.
                val eventListener = eventDispatcher.a
                (this.payload as DrmSessionEventListener).x(eventListener, eventDispatcher.b, this.type)
            }
            3 -> {
                // This cast, used as a statement, fails fast with ClassCastException and
                // smart-casts delegate so the next line can read b.
                this.delegate as DeviceProfileWriter
                val callback = this.delegate.b
                callback.a(this.type, this.payload as Serializable)
            }
            4 -> {
                val maxAdPlacer = this.delegate as MaxAdPlacer
                val collection = this.payload as Collection<*>
                MaxAdPlacer.b(maxAdPlacer, this.type, collection)
            }
            5 -> InterstitialAdDelegate.n(this.delegate as InterstitialAdDelegate, this.payload as Activity, this.type)
            6 -> {
                this.delegate as CopyOnWriteArraySet<*>
                val event = this.payload as ListenerSet.Event<*>
                ListenerSet.a(this.delegate as CopyOnWriteArraySet<*>, this.type, event)
            }
            7 -> {
                io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher.f(
                    this.delegate as io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher,
                    this.payload as io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener,
                    this.type
                )
            }
            else -> {
                // Any eventType other than 0 to 7 lands here, so the delegate must be a K and the
                // payload a Context.
                val holder = this.delegate as kotlin.jvm.internal.K
                val i = this.type
                val context = this.payload as Context
                // When CrashGuard has disabled BillingManager, the query is skipped entirely.
                if (CrashGuard.isDisabled(BillingManager::class.java)) {
                    return
                }
                try {
                    (holder.b as BillingClientWrapper).queryPurchases(ProductType.SUBS, PurchasesListener(i, context, 1))
                } catch (th: Throwable) {
                    // Any Throwable from starting the query is reported to CrashGuard for
                    // BillingManager and not rethrown.
                    CrashGuard.report(BillingManager::class.java, th)
                }
            }
        }
    }
}
