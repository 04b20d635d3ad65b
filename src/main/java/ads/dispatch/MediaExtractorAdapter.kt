/*
 * Serves several unrelated roles chosen by kind, which each constructor fixes, reusing index,
 * source and state differently for each role. Kinds 2 and 3 do timestamp search over a peekable
 * input. Kind 2 scans for frame headers matching a 16-bit start code and compares sample numbers,
 * while kind 3 scans 188-byte transport packets for one PID's timestamps. Kind 0 keeps a moving
 * cursor into a SparseArray for floor lookups, kind 1 drives a state flow built from a SpriteNode,
 * kind 4 only holds an index, an action and extras, and kind 5 renders a JSON path in toString. A
 * method called on an instance whose fields do not match its casts fails at those casts.
 */
package ads.dispatch

import android.util.SparseArray
import androidx.media3.common.C
import app.dispatch.AppHelpers
import app.undo.MediaUtil
import app.undo.ParsableBuffer
import app.undo.TimestampAdjuster
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.j_2
import extractor.PeekableInput
import extractor.SampleNumberHolder
import extractor.SearchResult
import extractor.StreamMetadata
import extractor.TimestampSeeker
import flows.CountedFlow
import flows.DataFlow
import flows.FlowOps
import flows.MutableValueFlow
import flows.StartPolicies
import flows.ValueFlow
import kinds.StructureKinds
import kotlinx.serialization.descriptors.SerialDescriptor
import paths.JsonPathMarker
import scenes.SpriteNode
import scopes.TaskScope
import support.FrameReader
import util.JsonUtil
import java.io.IOException

/**
 * All four fields are public; getFloorValue moves index and the kind 3 search refills the buffer
 * in state, so an instance carries state from one call to the next.
 */
class MediaExtractorAdapter : j_2, TimestampSeeker {
    @JvmField
    val kind: Int

    @JvmField
    var index: Int = 0

    @JvmField
    var source: Any? = null

    @JvmField
    var state: Any? = null

    /**
     * Kind 5 sets no fields; buildPath needs source to be an array of path entries, state an
     * IntArray and index the deepest level, all assigned before toString runs.
     */
    constructor() {
        this.kind = 5
    }

    @Suppress("UNCHECKED_CAST")
    constructor(index: Int, scope: TaskScope) {
        this.kind = 1
        this.index = index
        val spriteNode = SpriteNode(index, scope)
        this.source = spriteNode
        this.state = FlowOps.toStateFlow(
            CountedFlow(spriteNode.flow as DataFlow<Any?>, 1),
            scope,
            StartPolicies.eager(),
            if (index == 0) com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c_2.a
            else com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.d_2(index)
        )
    }

    constructor(index: Int, action: String?, extras: Map<*, *>?) {
        this.kind = 4
        this.index = index
        this.source = action
        this.state = extras
    }

    /**
     * index -1 marks the lookup cursor as not yet placed, and getFloorValue moves it to 0 on first
     * use.
     */
    constructor(owner: LookupOwner?) {
        this.kind = 0
        this.source = SparseArray<Any?>()
        this.state = owner
        this.index = -1
    }

    /**
     * frameStartCode is the 16-bit value findSyncOffset compares with the first two bytes of each
     * candidate frame; the holder receives the sample number that a valid header yields.
     */
    constructor(metadata: StreamMetadata?, frameStartCode: Int) {
        this.kind = 2
        this.source = metadata
        this.index = frameStartCode
        this.state = SampleNumberHolder()
    }

    /**
     * pcrPid picks whose packet timestamps count, adjustTimestamp on the adjuster is applied to
     * each before comparing, and the buffer is refilled by every search.
     */
    constructor(pcrPid: Int, adjuster: TimestampAdjuster?) {
        this.kind = 3
        this.index = pcrPid
        this.source = adjuster
        this.state = ParsableBuffer()
    }

    @Throws(IOException::class)
    override fun searchForTimestamp(h: PeekableInput, j: Long): SearchResult {
        when (this.kind) {
            2 -> {
                // Reads the sample number at the current frame and at the next frame at least
                // max(6, minFrameSize) bytes on, then classifies target j. Example with offsets
                // 100 and 120: j 110 gives 0 at the first frame's peek position, j 130 gives -2
                // with 120 and the later peek position, and j 90 gives -1 with 100 and the read
                // position.
                val position = h.readPosition
                val offset = findSyncOffset(h)
                val peekPosition = h.getPeekPosition()
                h.skipPeek(Math.max(6, (this.source as StreamMetadata).minFrameSize), false)
                val offset2 = findSyncOffset(h)
                val peekPosition2 = h.getPeekPosition()
                // -9223372036854775807 is the value of C.TIME_UNSET, the same value the found
                // results of the other branch carry.
                return if (offset <= j && offset2 > j) SearchResult(0, -9223372036854775807L, peekPosition)
                else if (offset2 <= j) SearchResult(-2, offset2, peekPosition2)
                else SearchResult(-1, offset, position)
            }
            else -> {
                val position = h.readPosition
                // At most 112800 bytes, which is 600 whole 188-byte packets, are peeked from the
                // read position, and fewer near the end of the stream.
                val bytesToSearch = Math.min(112800L, h.streamLength - position).toInt()
                val buffer = this.state as ParsableBuffer
                buffer.reset(bytesToSearch)
                h.peekFully(buffer.data, 0, bytesToSearch, false)
                val limit = buffer.limit
                var lastPacketEnd = -1L
                var lastPcrOffset = -1L
                var lastPcr = C.TIME_UNSET
                // Scan whole transport packets (sync byte 0x47, 188 bytes each) for PCR timestamps.
                while (buffer.bytesLeft() >= 188) {
                    val bArr = buffer.data
                    var start = buffer.position
                    // Moves to the next sync byte; if a full packet from there would run past
                    // limit, the scan ends.
                    while (start < limit && bArr[start] != 71.toByte()) {
                        start++
                    }
                    val end = start + 188
                    if (end > limit) {
                        break
                    }
                    // index holds the PID whose timestamps are read.
                    val pcr = JsonUtil.readPacketTimestamp(buffer, start, this.index)
                    if (pcr != C.TIME_UNSET) {
                        val adjusted = (this.source as TimestampAdjuster).adjustTimestamp(pcr)
                        // The first timestamp past j ends the search: the packet of the previous
                        // timestamp is returned when there is one, otherwise -1 with this
                        // timestamp as the too-late value.
                        if (adjusted > j) {
                            return if (lastPcr == C.TIME_UNSET) SearchResult(-1, adjusted, position)
                            else SearchResult(0, C.TIME_UNSET, position + lastPcrOffset)
                        }
                        // A timestamp less than 100000 below j counts as a hit. Example: with j
                        // 1000000, a timestamp of 950000 returns this packet, while 850000 is
                        // remembered and the scan goes on.
                        if (100000L + adjusted > j) {
                            return SearchResult(0, C.TIME_UNSET, position + start)
                        }
                        lastPcrOffset = start.toLong()
                        lastPcr = adjusted
                    }
                    buffer.setPosition(end)
                    lastPacketEnd = end.toLong()
                }
                // No timestamp reached j: the result is -2 with the last timestamp seen and the
                // offset just past the last scanned packet, or NO_RESULT when no packet carried
                // one.
                return if (lastPcr != C.TIME_UNSET) SearchResult(-2, lastPcr, position + lastPacketEnd)
                else SearchResult.NO_RESULT
            }
        }
    }

    @Throws(IOException::class)
    fun findSyncOffset(h: PeekableInput): Long {
        var length = h.streamLength
        val holder = this.state as SampleNumberHolder
        val metadata = this.source as StreamMetadata
        while (true) {
            val peekPosition = h.getPeekPosition()
            length = h.streamLength
            if (peekPosition >= length - 6L) {
                break
            }
            val framePosition = h.getPeekPosition()
            val header = ByteArray(2)
            h.peekFully(header, 0, 2, false)
            // Big-endian 16-bit code: bytes 0x12 and 0x34 give 0x1234.
            val code = (header[0].toInt() and 0xff) shl 8 or (header[1].toInt() and 0xff)
            val frameCode = this.index
            val read: Boolean
            if (code == frameCode) {
                val scratch = ParsableBuffer(16)
                System.arraycopy(header, 0, scratch.data, 0, 2)
                val data = scratch.data
                var peeked = 0
                // Up to 14 more bytes fill the 16-byte scratch after the two header bytes; a -1
                // from peekInto stops early at the end of input.
                while (peeked < 14) {
                    val count = h.peekInto(data, 2 + peeked, 14 - peeked)
                    if (count == -1) {
                        break
                    }
                    peeked += count
                }
                scratch.setLimit(peeked)
                // Rewinds the peek to the candidate frame's start, so the next step and any later
                // skip count from there.
                h.peekBufferPosition = 0
                h.skipPeek((framePosition - h.readPosition).toInt(), false)
                read = FrameReader.checkFrameHeader(scratch, metadata, frameCode, holder)
            } else {
                h.peekBufferPosition = 0
                h.skipPeek((framePosition - h.readPosition).toInt(), false)
                read = false
            }
            if (read) {
                break
            }
            // No valid header at this byte, so the scan moves on by one.
            h.skipPeek(1, false)
        }
        if (h.getPeekPosition() >= length - 6L) {
            h.skipPeek((length - h.getPeekPosition()).toInt(), false)
            return metadata.totalSamples
        }
        return holder.value
    }

    /**
     * Returns the value with the largest key not above i2, or the first entry when i2 is below
     * every key, by walking index from where the previous call left it. Example: with keys 0, 10
     * and 20, i2 15 leaves index at 1 and returns the value for 10, and a following call with 5
     * steps back to 0.
     */
    fun getFloorValue(i2: Int): Any? {
        if (this.index == -1) {
            this.index = 0
        }
        val sparseArray = this.source as SparseArray<*>
        while (this.index > 0 && i2 < sparseArray.keyAt(this.index)) {
            this.index--
        }
        while (this.index < sparseArray.size() - 1 && i2 >= sparseArray.keyAt(this.index + 1)) {
            this.index++
        }
        return sparseArray.valueAt(this.index)
    }

    fun buildPath(): String {
        // Starts at $ and appends one segment for each level from 0 to index. A list level whose
        // state is -1 adds nothing, a property level with a negative state adds nothing, and NONE
        // markers add nothing. Example: source [list descriptor, "id"] with state[0] = 2 and index
        // 1 gives $[2]['id'].
        val sb2 = StringBuilder("\$")
        val count = this.index + 1
        var i3 = 0
        while (i3 < count) {
            val obj = (this.source as Array<*>)[i3]
            if (obj is SerialDescriptor) {
                if (obj.kind == StructureKinds.LIST) {
                    val i4 = (this.state as IntArray)[i3]
                    if (i4 != -1) {
                        sb2.append("[")
                        sb2.append((this.state as IntArray)[i3])
                        sb2.append("]")
                    }
                } else {
                    val i5 = (this.state as IntArray)[i3]
                    if (i5 >= 0) {
                        sb2.append(".")
                        sb2.append(obj.f(i5))
                    }
                }
            } else if (obj !== JsonPathMarker.NONE) {
                sb2.append("['")
                sb2.append(obj)
                sb2.append("']")
            }
            i3++
        }
        return sb2.toString()
    }

    private fun noop() {
    }

    override fun onSeekFinished() {
        // Kind 2 keeps nothing between searches. Other kinds drop the scanned bytes by wrapping an
        // empty array, which needs state to be a ParsableBuffer, as only the kind 3 constructor
        // provides.
        when (this.kind) {
            2 -> {
            }
            else -> {
                val empty = MediaUtil.EMPTY_BYTES
                val y = this.state as ParsableBuffer
                y.wrap(empty, empty.size)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun reset() {
        val spriteNode = this.source as SpriteNode
        val scope = spriteNode.scope as TaskScope
        val flow = AppHelpers.launchWithScope(this.index, scope)
        val stateFlow = spriteNode.stateFlow as MutableValueFlow<Any?>
        stateFlow.updateState(null, flow)
    }

    override fun toString(): String {
        return when (this.kind) {
            5 -> buildPath()
            else -> super.toString()
        }
    }

    override fun l(): ValueFlow<*> {
        throw NullPointerException()
    }
}
