/*
 * Startup code and shared state for the game: the app sets up analytics, remote config, in-app
 * support and remote logging when it starts, then serves parsed remote-config values to the rest
 * of the game. In onCreate, the bundled defaults become configKeys and are written to the defaults
 * cache. When that task finishes, updateRemoteConfig rebuilds configs, adPoints and splitIds under
 * lock, and the getters read them under the same lock and return fallbacks for anything missing.
 * The companion logging helpers always write to Logcat, and they also send to the remote logger
 * once the last step of onCreate has assigned datadogLogger.
 */
package com.pellerio.sol5spdr2

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.game.AdRecord
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.helpshift.HelpshiftInstallException
import com.helpshift.UnsupportedOSVersionException
import com.moloco.sdk.internal.publisher.F
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import configstore.ConfigSnapshot
import configstore.ConfigValue
import defaults.DefaultsReader
import diagnostics.LogTarget
import executors.ImmediateExecutor
import fallback.FallbackLoggers
import feature.CoreApi
import logs.LogSink
import logs.RemoteLogSink
import logsconfig.LogsSettings
import logsfeature.LogsModule
import monitor.Monitoring
import noop.SilentLogSink
import org.json.JSONException
import org.json.JSONObject
import platform.PlatformApp
import registry.NamedRegistry
import remoteconfig.ConfigProvider
import remoteconfig.RemoteConfig
import remotelog.RemoteLogger
import sampling.PercentSampler
import sdkcore.CoreInstance
import sdkcore.FeatureHolder
import sdklog.SdkLogger
import settings.ConfigSettings
import setup.CoreOptions
import setup.SdkSettings
import support.SupportInstaller
import java.io.PrintWriter
import java.io.StringWriter
import java.util.HashMap

class GS60_Android_Application : Application() {
    /**
     * Monitor held by updateRemoteConfig, every getter and the configKeys assignment, so a reader
     * never sees configs or adPoints halfway through a rebuild.
     */
    val lock = Any()

    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Text mapping each accepted config key to its split_id, for example {"a":3, "b":1}. It stays
     * "{}" until the first update.
     */
    var splitIds: String = "{}"

    /**
     * Only its key set is used in this class, as the list of names to look up in the remote
     * config. onCreate replaces it with the bundled defaults map.
     */
    var configKeys: HashMap<String, Any> = hashMapOf()

    /**
     * Keyed by slot, which is the config key with the "ads_point_config_" prefix removed. It is
     * never cleared, so a record keeps its sequenceIndex across refreshes.
     */
    val adPoints = HashMap<String, AdRecord>()

    /**
     * Holds only values that parsed as a JSON object with an integer split_id. It is cleared and
     * refilled on every update.
     */
    val configs = HashMap<String, JSONObject>()

    companion object {
        // Stays null until the end of onCreate, so every log call made before then reaches Logcat
        // only.
        var datadogLogger: RemoteLogger? = null

        val remoteLogger: RemoteLogger? get() = datadogLogger

        lateinit var appContext: Context

        @JvmField var instance: GS60_Android_Application? = null

        // A null token is ignored and nothing is sent.
        @JvmStatic fun trackAdjustEvent(eventToken: String?) {
            eventToken?.also {
                Adjust.trackEvent(AdjustEvent(it))
            }
        }

        // Does nothing until the remote logger exists. After that it sets the monitoring user id
        // to cik and attaches description under the "cik" key.
        @JvmStatic fun logCikEvent(cik: Int, description: String) {
            datadogLogger?.let {
                val ctx = mapOf("cik" to description)
                Monitoring.getInstance(null).setUserInfo(cik.toString(), null, null, ctx)
            }
        }

        // Always writes to Logcat with tag GS60. It also sends at INFO level, with no throwable
        // and no extra attributes, when the remote logger is set.
        @JvmStatic fun log(message: String) {
            Log.i("GS60", message)
            datadogLogger?.let {
                RemoteLogger.log(it, Log.INFO, message, null, emptyMap())
            }
        }

        @JvmStatic fun logError(message: String) {
            Log.e("GS60", message)
            datadogLogger?.let {
                RemoteLogger.log(it, Log.ERROR, message, null, emptyMap())
            }
        }

        // Prints the full stack trace into a StringWriter and sends the result through logError,
        // so it reaches Logcat and, when available, the remote logger at error level.
        @JvmStatic fun logException(exception: Throwable) {
            val result = StringWriter().let {
                exception.printStackTrace(PrintWriter(it))
                "$it"
            }
            logError("--- Exception, file: GS60_Android_Application.h, line: 441 error: ${exception.message} stack: $result")
        }

        @JvmStatic fun reportException(exception: Throwable) = logException(exception)
    }

    /**
     * Returns null for a slot that has no parsed ad point.
     */
    fun getAdPoint(keyName: String): AdRecord? {
        synchronized(lock) {
            return adPoints.get(keyName)
        }
    }

    /**
     * Reads element itemIndex of the array named param in crosspromo_params_config. For example,
     * with {"w":[5,7]}, itemIndex 1 gives 7 and itemIndex 2 gives 0. It returns 0 when the config
     * or the array is missing, when the index is out of range, or when the element cannot be read
     * as an int.
     */
    fun getCrossPromoParam(itemIndex: Int, param: String) : Int {
        synchronized(lock) {
            if (configs.containsKey("crosspromo_params_config")) {
                val config = configs.get("crosspromo_params_config")
                val array = config!!.optJSONArray(param)
                if (array != null) {
                    array.optInt(itemIndex, 0).also {
                        return it
                    }
                }
            }
        }
        return 0
    }

    /**
     * Returns 0 when the config is missing or when param is not an array in it.
     */
    fun getConfigArrayLength(name: String, param: String) : Int {
        synchronized(lock) {
            if (configs.containsKey(name)) {
                val config = configs.get(name)
                val array = config!!.optJSONArray(param)
                if (array != null) {
                    return array.length()
                }
            }
        }
        return 0
    }

    /**
     * Returns "" when main_menu_buttons or its order array is missing, or when index is out of
     * range.
     */
    fun getMainMenuButton(index: Int): String {
        synchronized(lock) {
            if (configs.containsKey("main_menu_buttons")) {
                val config = configs.get("main_menu_buttons")
                val array = config!!.optJSONArray("order")
                if (array != null) {
                    return array.optString(index, "")
                }
            }
        }
        return ""
    }

    /**
     * Returns false when the config was rejected or absent, or when is_enabled is missing.
     */
    fun isConfigEnabled(configName: String): Boolean {
        synchronized(lock) {
            if (configs.containsKey(configName)) {
                val config = configs.get(configName)
                return (config!!.optBoolean("is_enabled", false))
            }
        }
        return false
    }

    /**
     * The default comes first in the parameters. It is returned when the config or the parameter
     * is missing.
     */
    fun getConfigInt(defaultValue: Int, configName: String, paramName: String): Int {
        synchronized(lock) {
            if (configs.containsKey(configName)) {
                val config = configs.get(configName)
                return config!!.optInt(paramName, defaultValue)
            }
        }
        return defaultValue
    }

    /**
     * The whole rebuild runs under lock in two passes over configKeys. The first pass validates
     * JSON configs. The second pass parses ad points whether or not the first pass accepted them.
     */
    fun updateRemoteConfig(remoteConfig: RemoteConfig) {
        synchronized(lock) {
            val values = remoteConfig.getAll()
            // Clearing first means a key that now fails validation is dropped rather than keeping
            // its old value.
            configs.clear()
            configKeys.keys.forEach { key ->
                val configValue = values.get(key) as ConfigValue?
                configValue?.let {
                    val value = it.asString()
                    // JSON Parser
                    val json: JSONObject = try {
                        JSONObject(value)
                    } catch (e: JSONException) {
                        logError("[RC] invalid parse json config: $key value: $configValue exception: ${e.message}")
                        // Works like continue: the key is skipped and the loop moves on to the
                        // next one.
                        return@forEach
                    }
                    // Valid split ID
                    if (!json.has("split_id")) {
                        logError("[RC] invalid parse json config: $key split_id is not found")
                        return@forEach
                    }
                    // Accepts only a JSON integer, so "split_id": 2 passes, while "2" or 2.5 is
                    // rejected.
                    if (json.opt("split_id") !is Int) {
                        logError("[RC] invalid parse json config: $key split_id is not an integer")
                        return@forEach
                    }
                    configs[key] = json
                } ?: run {
                    logError("[RC] invalid get value: $key in configs: ${values.keys}")
                }
            }
            // Parse Adpoints
            configKeys.keys.forEach { key ->
                val configValue = values.get(key) as ConfigValue?
                configValue?.let {
                    // 17 is the length of "ads_point_config_", so "ads_point_config_banner" gives
                    // the slot "banner".
                    if (!key.startsWith("ads_point_config_")) return@forEach
                    val slot = key.substring(17)
                    val config = util.JsonUtil.parseObject(it.asString())
                    if (config == null) {
                        logError("[RC] invalid parse json ads point: $slot value: $configValue")
                        return@forEach
                    }
                    // A new slot starts at 0. An existing slot passes its current sequenceIndex
                    // into parse.
                    var index = 0
                    if (adPoints.containsKey(slot)){
                        index = adPoints[slot]!!.sequenceIndex
                    }
                    val adPoint = AdRecord().apply {
                        typeSequence = IntArray(65)
                        parse(key, config, index)
                    }
                    // Replaces the record. A slot that later disappears from the remote config
                    // keeps its last record.
                    adPoints[slot] = adPoint
                }
            }
            // Display all split ids into a log
            val sb = StringBuffer().apply {
                append("{")
                var isFirst = true
                configs.keys.forEach { key ->
                    val config = configs.get(key)
                    if (isFirst) {
                        isFirst = false
                    } else {
                        append(", ")
                    }
                    append("\"")
                    append(key)
                    append("\"")
                    append(":")
                    append(config!!.optInt("split_id"))
                }
                append("}")
            }
            splitIds = sb.toString()
            Log.i("GS60","[RC] config split Ids: $splitIds")
        }
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/pellerio/sol5spdr2/GS60_Android_Application;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        Log.i("GS60", "GS60_Android_Application::onCreate")

        // Set before anything else, so static callers and later steps can reach the instance and
        // context.
        instance = this
        appContext = applicationContext

        PlatformApp.initialize(appContext)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        firebaseAnalytics.setUserProperty("is_development", "false")

        val firebaseRemoteConfig = PlatformApp.getDefault().getComponent(ConfigProvider::class.java) as ConfigProvider
        val remoteConfig = firebaseRemoteConfig.getDefault()

        // A minimum fetch interval of 0. The second ConfigSettings copies it, and Tasks.call
        // applies it asynchronously on the remote config's executor.
        val settingsBuilder = ConfigSettings().apply {
            val expirationTime = 0L
            minimumFetchInterval = expirationTime
        }
        val remoteConfigSettings = ConfigSettings().apply {
            minimumFetchInterval = settingsBuilder.minimumFetchInterval
        }

        Tasks.call(remoteConfig.executor) { remoteConfig.applySettings(remoteConfigSettings) }

        // Store the bundled defaults, then apply the fetched configs once done
        val defaultValues = DefaultsReader.readDefaults(remoteConfig.context)
        // updateRemoteConfig reads only the keys in configKeys: the keys that have a bundled default.
        synchronized(lock) {
            configKeys = defaultValues
        }
        // Builds a snapshot of the defaults and stores it in the defaults cache. The task resolves
        // to null either way.
        val defaultsTask: Task<Void?> = run {
            val snapshot: ConfigSnapshot
            try {
                val builder = ConfigSnapshot.builder()
                builder.defaults = JSONObject(defaultValues)
                snapshot = builder.build()
            } catch (e: JSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                // A defaults map that cannot be converted still yields a completed task, so the
                // listener below still runs.
                return@run Tasks.forResult<Void?>(null)
            }
            remoteConfig.defaultsCache.put(snapshot).onSuccessTask(ImmediateExecutor.INSTANCE) {
                Tasks.forResult<Void?>(null)
            }
        }
        // Runs on success and on failure. In this code, this is where updateRemoteConfig is
        // called.
        defaultsTask.addOnCompleteListener {
            updateRemoteConfig(remoteConfig)
        }

        val options: HashMap<String, Any> = hashMapOf()
        // Notification channel id built from the package name.
        val channelId = "NotificationChannel_" + "com.pellerio.sol5spdr2"
        // The channel the game's notifications and Helpshift's post on (Android 8 and later need it).
        if (Build.VERSION.SDK_INT >= 26) (getSystemService(NOTIFICATION_SERVICE) as android.app.NotificationManager).createNotificationChannel(
            android.app.NotificationChannel(channelId, getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_DEFAULT))
        options.put("notificationChannelId", channelId)
        options.put("enableInAppNotification", true)

        // Install failures are logged and startup continues. At this point these errors go only to
        // Logcat.
        try {
            SupportInstaller.install(this, options)
        } catch (exception: UnsupportedOSVersionException) {
            logError("[Helpshift] Android OS versions prior to Lollipop (< SDK 21) are not supported.")
        } catch (exception: HelpshiftInstallException) {
            logError("[Helpshift] Install exception: " + exception.toString())
        }

        val configuration: CoreOptions = SdkSettings.defaultCoreOptions
        val datadogConfiguration = SdkSettings(
            configuration,
            "YOUR_DATADOG_CLIENT_TOKEN",
            "prod",
            "",
            null,
            false,
            emptyMap()
        )

        // Register the default SDK instance unless one already exists
        val coreRegistry = Monitoring.registry
        // Locked on the registry so only one default instance is created and registered under
        // "_dd.sdk_core.default".
        synchronized(coreRegistry) {
            if (coreRegistry.instances["_dd.sdk_core.default"] != null) {
                F.Z(FallbackLoggers.unbound, 4, LogTarget.USER, { "SDK instance already initialized." }, null, false, 56)
            } else {
                // The instance id is a hash of "null/" plus the site name. If the hash is null, no
                // instance is created.
                val instanceId = Monitoring.hasher.hash("null/" + configuration.site.siteName)
                if (instanceId == null) {
                    F.Z(FallbackLoggers.unbound, 5, LogTarget.USER, { "Cannot create SDK instance ID." }, null, false, 56)
                } else {
                    val core = CoreInstance(appContext, instanceId, "_dd.sdk_core.default")
                    core.initialize(datadogConfiguration)
                    core.coreFeature().contextProvider.refresh()
                    val instances = coreRegistry.instances
                    if (instances.containsKey("_dd.sdk_core.default")) {
                        F.Z(coreRegistry.logger as SdkLogger, 4, LogTarget.USER, { "An SDK instance named _dd.sdk_core.default is already registered." }, null, false, 56)
                    } else {
                        instances.put("_dd.sdk_core.default", core)
                    }
                }
            }
        }

        // Starts with user id "0" until logCikEvent replaces it.
        val context = mapOf("cik" to "0")
        val cik = Monitoring.getInstance(null)
        cik.setUserInfo("0", null, null, context)

        val logBuilder = LogsSettings()
        val logsCore = Monitoring.getInstance(null) as CoreApi
        // The logs feature is registered first so the lookup by name "logs" below can find it and
        // use its dataWriter.
        logsCore.registerFeature(LogsModule(logsCore, logBuilder))

        val datadogInstance = Monitoring.getInstance(null) as CoreApi
        val loggerDatandog = datadogInstance.getFeature("logs")
        val loggerDatandogFeature = (loggerDatandog as FeatureHolder?)?.feature as LogsModule?

        val transportLocal: LogSink
        val samplingPercent = 100.0f
        if (samplingPercent > 0) {
            // If the logs feature cannot be found, the logger falls back to SilentLogSink(5) and
            // startup continues.
            if (loggerDatandogFeature == null) {
                F.Z(datadogInstance.internalLogger(), 5, LogTarget.USER, { "Logs feature is not registered, logs will not be sent." }, null, false, 56)
                transportLocal = SilentLogSink(5)
            } else {
                val logGenerator = NamedRegistry("mdxspider")
                transportLocal = RemoteLogSink(
                    "mdx",
                    logGenerator,
                    datadogInstance,
                    loggerDatandogFeature.dataWriter,
                    true,
                    true,
                    PercentSampler(100.0f),
                    -1
                )
            }
        } else {
            transportLocal = SilentLogSink(5)
        }

        val logger = RemoteLogger(transportLocal)

        try {

            // Attaches build, device and os objects to every record the logger sends.
            JSONObject()?.let {
                it.put("environment","Prod")
                it.put("is_release", true)
                val packageManager = appContext.getPackageManager()
                val packageName = appContext.getPackageName()
                // versionCode stays 0 when the package lookup fails.
                var versionCode = 0
                try {
                    packageManager.getPackageInfo(packageName, 0)?.let {
                        versionCode = it.versionCode
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
                it.put("number", versionCode)
                it.put("version", "4.78.0")
                logger.attributes.put("build", it)

                JSONObject()?.let {
                    it.put("model", Build.MODEL)
                    logger.attributes.put("device", it)
                }

                JSONObject()?.let {
                    it.put("family", "Android")
                    it.put("version","Android " + Build.VERSION.RELEASE)
                    logger.attributes.put("os", it)
                }
            }
        } catch (e: JSONException) {
            logError("[Datadog] logger JSONException: " + e.toString())
        }

        // Assigned last, so log and logError reach the remote logger only after all of startup has
        // finished.
        datadogLogger = logger
    }

}
