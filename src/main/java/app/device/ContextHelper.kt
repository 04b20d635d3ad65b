/*
 * Keeps one nullable, publicly settable Context and uses it to read an asset as text, open a URL
 * in a Custom Tab, build an AdState from memoized factories, and measure the screen. The field
 * must be set before any member method is used. On a null context, readAsset and getScreenMetrics
 * fail through a non-null assertion and buildComponents throws IllegalStateException.
 * openCustomTab instead catches the resulting exception and returns false. The companion launcher
 * does the actual launch and skips null URIs.
 */
package app.device

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import chains.ChainFactory
import com.moloco.sdk.common_adapter_internal.a_2
import com.moloco.sdk.internal.MolocoLogger
import com.safedk.android.utils.Logger
import compound.CompoundFactory
import derived.DerivedFactory
import modes.ModeFactory
import pairs.PairFactory
import sources.Memoizer
import triples.TripleFactory
import v4.QuadFactory
import values.ValueFactory
import java.io.IOException

class ContextHelper {
    @JvmField
    var context: Context? = null

    constructor(context: Context?, flag: Boolean) {
        this.context = context
    }

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Leaves context null, so callers must assign the field before calling any method here.
     */
    constructor()

    @Throws(IOException::class)
    fun readAsset(filename: String): String {
        // Reads the whole asset as text with Kotlin's default UTF-8 decoding; use closes the
        // reader even when reading fails, and a missing asset surfaces as IOException.
        return this.context!!.getAssets().open(filename).bufferedReader().use { it.readText() }
    }

    fun openCustomTab(uri: String): Boolean {
        val currentContext = this.context
        try {
            val builder = CustomTabsIntent.Builder()
            builder.f(true)
            val intent = builder.build()
            // Starting an activity from a context that is not an Activity requires NEW_TASK, so
            // the tab can open from an application context.
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launchCustomTab(intent, currentContext, Uri.parse(uri))
            return true
        } catch (e: Exception) {
            // Any failure is logged and reported as false, including a null context or no activity
            // able to handle the intent.
            MolocoLogger.error("Xenoss", "tryStartCustomTabs exception", e)
            return false
        }
    }

    // Wires the component graph around the application context.
    fun buildComponents(): AdState {
        val currentContext = this.context
        if (currentContext == null) {
            throw IllegalStateException("${Context::class.java.canonicalName} must be set")
        }

        val state = AdState()
        // Each shared dependency is created once here and the same object is handed to every
        // consumer below, so later factories share one instance.
        state.baseSource = Memoizer.memoize(DefaultFactory.INSTANCE)
        val contextFactory = ValueFactory(currentContext, 1)
        state.contextFactory = contextFactory
        val contextDerived = DerivedFactory(contextFactory, 0)
        state.contextSource = Memoizer.memoize(PairFactory(10, contextFactory, contextDerived))
        // Reads back the fields just assigned, so these reads must stay after their assignments or
        // the later factories would receive unset values.
        val storedContextFactory = state.contextFactory
        state.derivedFactory = DerivedFactory(storedContextFactory, 2)
        val secondarySource = Memoizer.memoize(DerivedFactory(storedContextFactory, 1))
        val storedDerivedFactory = state.derivedFactory
        val sharedSource = Memoizer.memoize(PairFactory(18, storedDerivedFactory, secondarySource))
        state.sharedSource = sharedSource
        val modeFactory = ModeFactory(10)
        val latestContextFactory = state.contextFactory
        val tripleFactory = TripleFactory(latestContextFactory, sharedSource, modeFactory, 6)
        val baseSource = state.baseSource
        val contextSource = state.contextSource
        // sharedSource fills several slots in this and the next two constructors, so all of them
        // see one memoized object.
        val chainFactory = ChainFactory(baseSource, contextSource, tripleFactory, sharedSource, sharedSource)
        val compoundFactory = CompoundFactory(
            latestContextFactory,
            contextSource,
            sharedSource,
            tripleFactory,
            baseSource,
            sharedSource,
            sharedSource,
            3
        )
        val quadFactory = QuadFactory(baseSource, sharedSource, tripleFactory, sharedSource, 8)
        // The three top-level factories are combined last because each depends on everything built
        // above.
        state.combinedSource = Memoizer.memoize(TripleFactory(chainFactory, compoundFactory, quadFactory, 4))
        return state
    }

    fun getScreenMetrics(): a_2 {
        val currentContext = this.context
        // Without a WindowManager, every field of the result is zero.
        val wm = ContextCompat.getSystemService(currentContext!!, WindowManager::class.java)
            ?: return a_2(0.0f, 0, 0, 0.0f, 0.0f, 0)
        val displayMetrics: DisplayMetrics
        // From API 30 the size comes from the current window's bounds, with density from
        // resources; earlier versions use the default display's real, full-screen metrics.
        if (Build.VERSION.SDK_INT >= 30) {
            val dm = DisplayMetrics()
            val resourceMetrics = currentContext.getResources()!!.getDisplayMetrics()
            val density = resourceMetrics.density
            dm.density = density
            val densityDpi = resourceMetrics.densityDpi
            dm.densityDpi = densityDpi
            val width = wm.getCurrentWindowMetrics()!!.getBounds().width()
            dm.widthPixels = width
            val height = wm.getCurrentWindowMetrics()!!.getBounds().height()
            dm.heightPixels = height
            displayMetrics = dm
        } else {
            val dm = DisplayMetrics()
            val default = wm.getDefaultDisplay()!!
            default.getRealMetrics(dm)
            displayMetrics = dm
        }
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        val density = displayMetrics.density
        val densityDpi = displayMetrics.densityDpi
        // Converts pixels to dp, e.g. 1080 px at density 2.75 gives about 392.7 dp.
        val widthDp = widthPixels.toFloat() / density
        val heightDp = heightPixels.toFloat() / density
        // Argument order is width dp, width px, height px, height dp, density, dpi.
        return a_2(widthDp, widthPixels, heightPixels, heightDp, density, densityDpi)
    }

    companion object {
        @JvmStatic
        fun launchCustomTab(intent: CustomTabsIntent, context: Context?, uri: Uri?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V")
            // A null URI ends the call without launching; a null context throws instead.
            if (uri == null) {
                return
            }
            intent.launchUrl(context!!, uri)
        }
    }
}
