/*
 * Runs the lifecycle of the "logs" feature as the core calls it. onInitialize registers this
 * feature as a receiver under its name and replaces the no-op writer with a Slot wrapping a
 * MapperChain. onStop unregisters it, restores a NoOpEventWriter and clears pendingEntries.
 * MultiCaseFunction1 kind 0 reads writeStrategy each time it writes, so any write made after
 * onStop goes to the no-op writer.
 */
package app.lambdas

import android.content.Context
import core.FeatureCore
import feature.Feature
import mapping.MapperChain
import noop.NoOpEventWriter
import slots.Slot
import time.TimeProvider
import timing.TimedLogger
import writer.EventWriter
import writer.StorageSettings
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class LogsFeature(
    val storage: FeatureCore,
    val timeProvider: TimeProvider,
) : Feature {

    var writeStrategy: EventWriter = NoOpEventWriter(15)
    val stopped = AtomicBoolean(false)
    val eventMapper = Slot(null as String?)
    val pendingEntries = ConcurrentHashMap<Any, Any>()

    override val name: String = "logs"
    /**
     * The lazy initializer is MultiCaseFunction0 kind 0, which builds a LogUploadRequestFactory
     * from the storage logger the first time requestFactory is read.
     */
    val requestFactory = lazy(MultiCaseFunction0(this, 0))
    val storageSettings: StorageSettings = StorageSettings.DEFAULT

    // Registers with the core and replaces the no-op writer with the real writer chain.
    override fun onInitialize(appContext: Context) {
        storage.registerReceiver(name, this)
        val packageName: String = appContext.packageName

        val unused = TimedLogger(timeProvider, storage.logger())

        val mapper = Slot(storage.logger())
        val chain = MapperChain()
        chain.mapper = mapper
        writeStrategy = Slot(chain, storage.logger())

        stopped.set(true)
    }

    override fun onStop() {
        storage.unregisterReceiver(name)
        writeStrategy = NoOpEventWriter(15)
        stopped.set(false)
        pendingEntries.clear()
    }
}
