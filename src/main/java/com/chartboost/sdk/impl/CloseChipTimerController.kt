/*
 * Runs one TimerChip at a time inside the composite close chip view; pause, resume, reset and
 * cancel pass through to the latest timer and do nothing before the first start.
 */
package com.chartboost.sdk.impl

class CloseChipTimerController(private val compositeCloseChipView: CompositeCloseChipView) {

    var timer: TimerChip? = null
        private set

    private var closeListener: O7.a_2? = null

    fun setListener(listener: O7.a_2) {
        closeListener = listener
    }

    fun start(delayMillis: Long, mode: ChipMode, text: String?, url: String?, listener: O7.a_2?) {
        // Passing null clears any listener set earlier through setListener.
        closeListener = listener

        cancel()

        val timer = TimerChip(delayMillis, closeListener)
        timer.attachView(compositeCloseChipView.timerChipView)
        timer.start(mode, text, url)

        this.timer = timer
    }

    fun pause() {
        timer?.pause()
    }

    fun resume() {
        timer?.resume()
    }

    fun reset() {
        timer?.reset()
    }

    fun cancel() {
        timer?.cancel()
    }
}
