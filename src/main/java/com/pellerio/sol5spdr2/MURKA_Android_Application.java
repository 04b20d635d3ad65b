/*
 * Runs app-wide start-up and holds remote configuration state. On create it wires Firebase
 * analytics and remote config, installs Helpshift, builds a Datadog core and a remote logger, then
 * starts Play Games. updateRemoteConfig parses each remote config entry into remoteConfigs,
 * splitIds and adsPointConfigs under configLock, and the getters read those maps under the same
 * lock, falling back to defaults when an entry is absent. The static instance and logger are
 * filled in during onCreate, so receivers and workers reach the application context and remote
 * logging through them.
 */
package com.pellerio.sol5spdr2;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.helpshift.HelpshiftInstallException;
import com.helpshift.UnsupportedOSVersionException;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdsPointConfig;
import unnamed.AppRegistry;
import unnamed.CompletionListeners;
import unnamed.ConfigDefaultsParser;
import unnamed.ConfigValue;
import unnamed.CoreConfig;
import unnamed.CoreMessages;
import unnamed.DatadogAccess;
import unnamed.DefaultSdkCore;
import unnamed.EmptyAttributes;
import unnamed.FeatureCore;
import unnamed.FeatureHolder;
import unnamed.FetchSettings;
import unnamed.InlineExecutor;
import unnamed.LogDispatch;
import unnamed.LogSink;
import unnamed.LogTarget;
import unnamed.LogWriter;
import unnamed.LoggerInfo;
import unnamed.LogsFeature;
import unnamed.LogsFeatureConfig;
import unnamed.LogsMessages;
import unnamed.MessageSuppliers;
import unnamed.NoOpLogSinks;
import unnamed.RegisteredFeature;
import unnamed.RemoteConfigCallables;
import unnamed.RemoteConfigClient;
import unnamed.RemoteConfigContainer;
import unnamed.RemoteConfigContainerBuilder;
import unnamed.RemoteConfigProvider;
import unnamed.RemoteLogHandler;
import unnamed.RemoteLogger;
import unnamed.SdkConfiguration;
import unnamed.SdkIdResolver;
import unnamed.SdkLogger;
import unnamed.SdkLogging;
import unnamed.SdkRegistry;
import unnamed.SupportInstaller;
import unnamed.TaskContinuations;

public class MURKA_Android_Application extends Application
{
	/**
	 * Assigned in instrumentedOnCreate and null before it runs, so static callers such as the
	 * broadcast receiver and notification code depend on the application having started.
	 */
	public static MURKA_Android_Application instance;
	/**
	 * Set only as the very last logging step of instrumentedOnCreate; until then logError,
	 * logWarning and reportCik write nothing remotely.
	 */
	public static RemoteLogger logger;

	public FirebaseAnalytics analytics;

	/**
	 * Every getter and updateRemoteConfig synchronize on this object, and start-up also uses it to
	 * write remoteDefaults and read splitIds.
	 */
	public final Object configLock = new Object();

	/**
	 * Text form of splitIds, rebuilt by each updateRemoteConfig; starts as an empty JSON object.
	 */
	public String splitConfigJson = "{}";
	public JSONObject splitIds = new JSONObject();

	/**
	 * Maps config key to its default JSON string; its key set alone decides which keys
	 * updateRemoteConfig processes.
	 */
	public HashMap remoteDefaults = new HashMap();
	/**
	 * Keyed by the config key with the "ads_point_config_" prefix removed.
	 */
	public HashMap adsPointConfigs = new HashMap();
	/**
	 * Maps config key to its parsed JSONObject, holding only entries that parsed and carried an
	 * integer split_id.
	 */
	public HashMap remoteConfigs = new HashMap();

	public MURKA_Android_Application()
	{

	}

	/**
	 * A null token is ignored without any log.
	 */
	public static void trackAdjustEvent(String token)
	{
		if(token != null)
		{
			Adjust.trackEvent(new AdjustEvent(token));
		}
	}

	/**
	 * Sets the Datadog user id to the decimal text of commandId, with cikKey as the single "cik"
	 * attribute. It does nothing until start-up has assigned logger, and Map.of throws
	 * NullPointerException for a null cikKey.
	 */
	public static void reportCik(int commandId, String cikKey)
	{
		// Transmit CIK diagnostics
		if (logger != null) {
			String idString = String.valueOf(commandId);
			Map<String, String> attributes = Map.of("cik", cikKey);

			DatadogAccess.getInstance(null).setUser(idString, attributes);
		}
	}

	public static void logError(String message)
	{
		Log.e("SpiderApp", message);
		if (logger != null) {
			// Passes 6, the same value as android.util.Log.ERROR, as the level; logWarning passes
			// 5, the value of Log.WARN.
			RemoteLogger.log(logger, 6, message, EmptyAttributes.INSTANCE);
		}
	}

	public static void logWarning(String message)
	{
		Log.w("SpiderApp", message);
		if (logger != null) {
			RemoteLogger.log(logger, 5, message, EmptyAttributes.INSTANCE);
		}
	}

	/**
	 * Folds file, line, message, both context strings and the full stack trace into one line, e.g.
	 * "--- Exception, file: a.cpp, line: 10 error: ...", and sends it through logError to logcat
	 * and, once available, the remote logger.
	 */
	public static void logException(Exception exception, String file, int line, String ctx1, String ctx2)
	{
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		exception.printStackTrace(printWriter);

		String errorString =
				"--- Exception, file: " + file + ", line: " + line + " error: " + exception.getMessage() + " ctx1: " + ctx1
						+ " ctx2: " + ctx2 + " stack: " + result;

		MURKA_Android_Application.logError(errorString);
	}

	/**
	 * Returns null when no config has that name. The name is the key without its prefix, so key
	 * "ads_point_config_main" is looked up as "main".
	 */
	public final AdsPointConfig getAdsPointConfig(String configName)
	{
		synchronized(configLock)
		{
			return (AdsPointConfig) this.adsPointConfigs.get(configName);
		}
	}

	/**
	 * Always reads the fixed key "crosspromo_params_config". Within it, storeName selects an array
	 * and index an element. For {"gp":[3,5]}, index 1 gives 5 and index 2 gives 0, as does a
	 * missing config, array or non-numeric element.
	 */
	public final int getCrossPromoInt(int index, String storeName)
	{
		synchronized(configLock)
		{
			if(this.remoteConfigs.containsKey("crosspromo_params_config"))
			{
				JSONObject configObject = (JSONObject) this.remoteConfigs.get("crosspromo_params_config");
				JSONArray valueArray = configObject.optJSONArray(storeName);

				if (valueArray == null)
					return 0;

				return valueArray.optInt(index, 0);
			}
		}

		return 0;
	}

	/**
	 * Works like getCrossPromoInt but with the config key supplied by the caller. It returns the
	 * array's element count, or 0 when the config or array is missing.
	 */
	public final int getCrossPromoArrayLength(String magicString, String storeName)
	{
		synchronized(configLock)
		{
			if(this.remoteConfigs.containsKey(magicString))
			{
				JSONObject configObject = (JSONObject) this.remoteConfigs.get(magicString);
				JSONArray valueArray = configObject.optJSONArray(storeName);

				if (valueArray == null)
					return 0;

				return valueArray.length();
			}
		}

		return 0;
	}

	/**
	 * A missing config, array or element all yield "", so unlike getRemoteConfigStringOrNull an
	 * absent value cannot be told apart from an empty one.
	 */
	public final String getRemoteConfigString(int index, String magicString, String configName)
	{
		synchronized(configLock)
		{
			if(this.remoteConfigs.containsKey(magicString))
			{
				JSONObject configObject = (JSONObject) this.remoteConfigs.get(magicString);
				JSONArray valueArray = configObject.optJSONArray(configName);

				if (valueArray == null)
					return "";

				return valueArray.optString(index, "");
			}
		}

		return "";
	}

	/**
	 * Reads a top-level field of one config; defaultValue is returned when the config is absent or
	 * the field is missing or not boolean.
	 */
	public final boolean getRemoteConfigBoolean(String magicString, String configName, boolean defaultValue)
	{
		synchronized(configLock)
		{
			if(this.remoteConfigs.containsKey(magicString))
				return ((JSONObject) this.remoteConfigs.get(magicString)).optBoolean(configName, defaultValue);
		}

		return defaultValue;
	}

	/**
	 * The default comes first in the parameter list here, unlike getRemoteConfigBoolean where it
	 * comes last.
	 */
	public final int getRemoteConfigInt(int defaultValue, String magicString, String configName)
	{
		synchronized(configLock)
		{
			if(this.remoteConfigs.containsKey(magicString))
				return ((JSONObject) this.remoteConfigs.get(magicString)).optInt(configName, defaultValue);
		}

		return defaultValue;
	}

	/**
	 * Returns null when either the config key or the field inside it is missing.
	 */
	public final String getRemoteConfigStringOrNull(String magicString, String configName)
	{
		synchronized(configLock)
		{
			if(this.remoteConfigs.containsKey(magicString))
			{
				return ((JSONObject) this.remoteConfigs.get(magicString)).optString(configName, null);
			}
		}

		return null;
	}

	/**
	 * Rebuilds all derived state from the client under configLock. Each default key takes its
	 * remote value or default string, must parse as JSON and carry an integer split_id, and is
	 * otherwise logged and dropped. Then ads point configs are rebuilt from the surviving entries.
	 * Each map is replaced whole, so getters see either the old or the new set.
	 */
	public final void updateRemoteConfig(RemoteConfigClient remoteConfig)
	{
		synchronized(configLock)
		{
			final Map<String, ConfigValue> configs = remoteConfig.getAll();

			JSONObject newSplitIds = new JSONObject();
			HashMap newRemoteConfigs = new HashMap();

			// Keys that arrive remotely without a default are never looked at.
			for(Object item : this.remoteDefaults.keySet())
			{
				String key = (String) item;
				ConfigValue value = configs.get(key);

				// A key with no remote value uses its default string; a remote value whose source
				// is 0 uses an empty string instead of the default.
				String configString = (value == null) ?
						(String) this.remoteDefaults.get(key) :
						( (value.source == 0) ? "" : value.stringValue);

				JSONObject configJson;

				try
				{
					configJson = new JSONObject(configString);
				}
				catch(JSONException e)
				{
					String error = "[RC] invalid parse json config: " + key + " value: " + value + " exception: " + e.getMessage();
					Log.e("SpiderApp", error);
					if (logger != null) {
						RemoteLogger.log(logger, 6, error, EmptyAttributes.INSTANCE);
					}
					continue;
				}

				// split_id is mandatory; an entry without it is not stored, so getters for that
				// key return their fallback values.
				if (!configJson.has("split_id")) {
					String error = "[RC] invalid parse json config: " + key + " split_id is not found";
					Log.e("SpiderApp", error);
					if (logger != null) {
						RemoteLogger.log(logger, 6, error, EmptyAttributes.INSTANCE);
					}
					continue;
				}

				Object split_id_obj = configJson.opt("split_id");
				// Only Integer passes. In org.json, 3 parses as Integer, but 3.0, "3" or a value
				// too large for int do not, and that entry is dropped.
				if (!(split_id_obj instanceof Integer)) {
					String error = "[RC] invalid parse json config: " + key + " split_id is not an integer";
					Log.e("SpiderApp", error);
					if (logger != null) {
						RemoteLogger.log(logger, 6, error, EmptyAttributes.INSTANCE);
					}
					continue;
				}

				// A failure here is logged but has no continue, so the config is still stored
				// without its split id.
				try {
					newSplitIds.put(key, split_id_obj);
				} catch (JSONException e) {
					String error = "[RC] key: " + key + " split_id: " + split_id_obj + " exception: " + e.getMessage();
					Log.e("SpiderApp", error);
					if (logger != null) {
						RemoteLogger.log(logger, 6, error, EmptyAttributes.INSTANCE);
					}
				}

				newRemoteConfigs.put(key, configJson);
			}

			// A fresh object replaces the old one rather than mutating it, so the object attached
			// to the logger at start-up keeps its earlier values.
			this.splitIds = newSplitIds;
			this.splitConfigJson = newSplitIds.toString();
			Log.i("SpiderApp", "[RC] config split Ids: " + this.splitConfigJson);

			this.remoteConfigs = newRemoteConfigs;

			HashMap newAdsPointConfigs = new HashMap();

			for(Object key : this.remoteConfigs.keySet())
			{
				JSONObject configJson = (JSONObject) this.remoteConfigs.get(key);
				String configString = (String) key;

				if(configString.startsWith("ads_point_config_"))
				{
					// 17 is the length of "ads_point_config_", so "ads_point_config_banner"
					// becomes "banner".
					configString = configString.substring(17);

					int lastConfigId = 0;

					// lastConfigId is carried over from the previous config with the same stripped
					// name, and starts at 0 for a new name.
					if(this.adsPointConfigs.containsKey(configString))
						lastConfigId = ((AdsPointConfig) this.adsPointConfigs.get(configString)).lastConfigId;

					AdsPointConfig adsPointConfig = new AdsPointConfig();
					adsPointConfig.slots = new int[65];

					adsPointConfig.parse((String) key, configJson, lastConfigId);

					newAdsPointConfigs.put(configString, adsPointConfig);
				}
			}

			// Names no longer present in remote config disappear from the lookup.
			this.adsPointConfigs = newAdsPointConfigs;
		}
	}

	// Application start-up body, invoked through the SafeDK hook in onCreate()
	public static void instrumentedOnCreate(MURKA_Android_Application application)
	{
		// A static method cannot call super, so the private helper runs Application.onCreate
		// first.
		application.callSuperOnCreate();
		Log.i("SpiderApp", "MURKA_Android_Application::onCreate");
		// Set early because code later in this method reads instance for the context and
		// configLock.
		instance = application;

		Context context = application.getApplicationContext();

		// Must run before AppRegistry.getDefault() below.
		AppRegistry.initialize(context);

		FirebaseAnalytics analytics = application.analytics = FirebaseAnalytics.getInstance(context);

		analytics.a.zzk(null, "is_development", "false", false);

		RemoteConfigProvider firebaseRemoteConfig =
				(RemoteConfigProvider) AppRegistry.getDefault().getComponent(RemoteConfigProvider.class);

		RemoteConfigClient remoteConfig = firebaseRemoteConfig.getDefault();

		FetchSettings remoteConfigSettings = new FetchSettings(0);
		remoteConfigSettings.minimumFetchInterval = 0;

		FetchSettings secondaryConfigSettings = new FetchSettings(0);
		secondaryConfigSettings.minimumFetchInterval = remoteConfigSettings.minimumFetchInterval;

		// Runs asynchronously on the client's executor; only the secondary settings object is
		// handed over.
		Tasks.call(remoteConfig.executor, new RemoteConfigCallables(7, remoteConfig, secondaryConfigSettings));

		// Defaults are parsed twice: this copy becomes remoteDefaults, which drives
		// updateRemoteConfig, and the next one, read from the client's context, fills the client's
		// defaults cache.
		HashMap remoteConfigDefaults = ConfigDefaultsParser.parse(context);

		synchronized(application.configLock)
		{
			application.remoteDefaults = remoteConfigDefaults;
		}

		HashMap defaults = ConfigDefaultsParser.parse(remoteConfig.context);
		Task defaultsTask;

		try
		{
			RemoteConfigContainerBuilder a = RemoteConfigContainer.newBuilder();
			a.configsJson = new JSONObject(defaults);
			RemoteConfigContainer defaultsObject = a.build();

			defaultsTask = remoteConfig.defaultsCache.put(defaultsObject).onSuccessTask(InlineExecutor.INSTANCE, new TaskContinuations(13));
		}
		catch (JSONException e)
		{
			Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
			// A completed null task stands in when the defaults cannot be converted, so the
			// listener below is still attached.
			defaultsTask = Tasks.forResult((Object) null);
		}

		defaultsTask.addOnCompleteListener(new CompletionListeners(27));

		// Runs immediately on whatever values the client holds now; the fetch started above is
		// asynchronous and is not waited for.
		application.updateRemoteConfig(remoteConfig);

		// Helpshift - Start
		final Map helpshiftInstallConfigs = new HashMap();
		helpshiftInstallConfigs.put("notificationChannelId", "NotificationChannel_com.pellerio.sol5spdr2");
		helpshiftInstallConfigs.put("enableInAppNotification", true);

		try {
			// Install failures are only logged and start-up continues. logger is still null here,
			// so these errors reach logcat only.
			SupportInstaller.install(application, helpshiftInstallConfigs);

		} catch (final UnsupportedOSVersionException e) {
			final String error = "[Helpshift] Android OS versions prior to Lollipop (< SDK 21) are not supported.";
			MURKA_Android_Application.logError(error);
		} catch (final HelpshiftInstallException e) {
			final String error = "[Helpshift] Install exception: " + e.toString();
			MURKA_Android_Application.logError(error);
		}

		// Helpshift - End

		// Datadog
		CoreConfig DDConfigBuilder = SdkConfiguration.defaultCoreConfig;

		// Create SDK config
		SdkConfiguration ddConfig =
				new SdkConfiguration(DDConfigBuilder, "<DATADOG_CLIENT_TOKEN>", "prod", "", null, false, EmptyAttributes.INSTANCE, null);

		SdkRegistry datadog = DatadogAccess.registry;

		// Create and register the default SDK core unless one already exists
		synchronized (datadog) {
			// Holding the registry lock, an existing default core is kept and only a log entry is
			// written.
			if ( ((LinkedHashMap) datadog.instances).get("_dd.sdk_core.default") != null) {
				LogDispatch.log(SdkLogging.defaultLogger, 4, LogTarget.USER, CoreMessages.alreadyInitialized, null, false, 56);
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append("null/");
				sb.append(DDConfigBuilder.site.siteName);
				String sb2 = sb.toString();

				// Resolves from "null/" plus the site name; a null result logs a message and no
				// core is created.
				String userAgent = SdkIdResolver.resolve(sb2);

				if (userAgent == null) {
					LogDispatch.log(SdkLogging.defaultLogger, 5, LogTarget.USER, CoreMessages.idUnavailable, null, false, 56);
				} else {
					DefaultSdkCore sdkCoreBuilder = new DefaultSdkCore(context, userAgent, "_dd.sdk_core.default");
					sdkCoreBuilder.initialize(ddConfig);
					// The core's startup task runs synchronously on this thread.
					sdkCoreBuilder.getCoreFeature().startupTask.run();
					LinkedHashMap linkedHashMap = (LinkedHashMap) datadog.instances;
					// Checked again before inserting; if the key is already taken, the new core is
					// logged and not registered.
					if (linkedHashMap.containsKey("_dd.sdk_core.default")) {
						LogDispatch.log((SdkLogger) datadog.internalLogger, 4, LogTarget.USER,
								new MessageSuppliers("_dd.sdk_core.default", 22), null, false, 56);
					} else {
						linkedHashMap.put("_dd.sdk_core.default", sdkCoreBuilder);

					}
				}

			}
		}

		Map<String, String> cikMap = Map.of("cik", "0");
		// Starts with user "0" and cik "0"; reportCik replaces this later.
		DatadogAccess.getInstance(null).setUser("0", cikMap);

		LogsFeatureConfig coreFeatureContext = new LogsFeatureConfig();

		FeatureCore Logs = (FeatureCore) DatadogAccess.getInstance(null);

		LogsFeature logsFeatureScope;
		// The logs feature is registered and then read back by the name "logs". If that lookup
		// fails, logging falls back to a no-op sink.
		Logs.registerFeature(new LogsFeature(Logs, coreFeatureContext));

		FeatureCore Logs1 = (FeatureCore) DatadogAccess.getInstance(null);
		RegisteredFeature Logs2 = Logs1.getFeature("logs");
		if (Logs2 != null) {
			logsFeatureScope = (LogsFeature) ((FeatureHolder) Logs2).feature;
		} else {
			logsFeatureScope = null;
		}

		LogSink logHandler;
		// Fixed at 100, so the zero-rate no-op branch below is not taken with this value.
		float logSampleRate = 100.0f;

		if (logsFeatureScope != null) {
			LogWriter logBuilder = logsFeatureScope.writer;

			if (logSampleRate > 0.0f) {
				SdkRegistry samplingStrategy = new SdkRegistry(logSampleRate);
				LoggerInfo mdxInfo = new LoggerInfo("mdxspider", Logs1.getInternalLogger());
				logHandler = new RemoteLogHandler("mdx", mdxInfo, Logs1, logBuilder, true, true, samplingStrategy, -1);
			} else {
				logHandler = new NoOpLogSinks(11);
			}

		} else {
			LogDispatch.log(Logs1.getInternalLogger(), 5, LogTarget.USER, LogsMessages.featureMissing, null, false, 56);

			logHandler = new NoOpLogSinks(11);
		}


		// Kept in a local until all attributes are added, so logError cannot use a half-configured
		// logger.
		RemoteLogger builder = new RemoteLogger(logHandler);

		try {
			JSONObject build = new JSONObject();

			String env = "Prod";
			Boolean is_release = true;
			int buildNumber = 0;
			{
				Context ctx = MURKA_Android_Application.instance.getApplicationContext();
				PackageManager pm = ctx.getPackageManager();
				String packageName1 = ctx.getPackageName();
				int flags = 0;
				try {
					PackageInfo pi = pm.getPackageInfo(packageName1, flags);
					// buildNumber stays 0 if the package info lookup fails.
					buildNumber=pi.versionCode;
				} catch (PackageManager.NameNotFoundException ex) { }
			}
			// Hard-coded here, so it is independent of the package's version name.
			String version = "4.85.2";

			build.put("environment", env);
			build.put("is_release", is_release);
			build.put("number", buildNumber);
			build.put("version", version);

			builder.addAttribute("build", build);

			JSONObject device = new JSONObject();
			String deviceModel = Build.MODEL;
			device.put("model", deviceModel);

			builder.addAttribute("device", device);

			JSONObject os = new JSONObject();
			os.put("family", "Android");
			os.put("version", "Android " + Build.VERSION.RELEASE);

			builder.addAttribute("os", os);

			JSONObject remote_config;
			synchronized(MURKA_Android_Application.instance.configLock)
			{
				// Captures the split ids as they stand after the first updateRemoteConfig; later
				// updates replace the field, not this object.
				remote_config = MURKA_Android_Application.instance.splitIds;
			}

			builder.addAttribute("remote_config", remote_config);
		}
		catch (JSONException e)
		{
			String message = "[Datadog] logger JSONException: " + e.toString();
			MURKA_Android_Application.logError(message);
		}


		// From here on, logError, logWarning and reportCik also send remotely.
		logger = builder;

		// Start Google Play Games Services
		PlayGamesSdk.initialize(application);
	}

	@Override
	public final void onCreate()
	{
		Logger.d("SafeDK|SafeDK: App> Lcom/pellerio/sol5spdr2/MURKA_Android_Application;->onCreate()V");
		// The DexBridge call runs before the start-up body, which calls super.onCreate itself.
		DexBridge.appClassOnCreateBefore(this);
		instrumentedOnCreate(this);
	}

	/**
	 * Lets the static instrumentedOnCreate reach Application.onCreate.
	 */
	private void callSuperOnCreate()
	{
		super.onCreate();
	}
}
