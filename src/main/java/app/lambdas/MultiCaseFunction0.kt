/*
 * Implements a no-argument function whose behavior is chosen by kind, with each branch casting the
 * one captured object to the type it needs. The branches build an upload request factory or a
 * payload holder, format diagnostic messages, move a directory's children, run a captured action,
 * resolve a lazy loader config or compute the process start time in System.nanoTime terms. Any
 * other kind decodes an image. The decode path reads the stream through an okio buffer, first
 * peeking at it for the bounds and EXIF data, then consuming it for the real decode. It then
 * applies any EXIF flip and rotation on a Canvas and wraps the result in a DecodedImage. If kind
 * and the captured object do not match, the cast throws ClassCastException when invoke runs.
 */
package app.lambdas

import ads.MolocoNativeAdObjectData
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Process
import android.os.SystemClock
import androidx.exifinterface.media.ExifInterface
import app.game.AdState
import bitmaps.BitmapConfigs
import com.facebook.appevents.j_2
import com.moloco.sdk.internal.publisher.F
import decode.BitmapDecoder
import decode.CatchingSource
import decode.ColorSpaceCompat
import decode.DecodeUtils
import decode.DecodedImage
import decode.EnumOrdinals
import decode.ExifInfo
import decode.ExifStreamWrapper
import decode.ExifSupport
import decode.ResourceSourceMetadata
import decode.ScaleMappings
import device.DeviceSdkInfo
import deviceinfo.CrashLogTask
import fileactions.FileAction
import files.FileOps
import filetasks.FileMoveTask
import filetasks.FileTransferTask
import imageloader.LoaderState
import imagerequest.LoaderConfig
import logging.LogTarget
import messages.FileMessage
import okio.buffer
import payload.Payload
import payload.PayloadHolder
import queue.BoundedBlockingQueue
import sdkcontext.TelemetryContext
import size.TargetSize
import sizing.SizeUtils
import upload.LogUploadRequestFactory
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class MultiCaseFunction0(
    val captured: Any,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // LogsFeature.requestFactory uses this branch as its lazy initializer, so it runs
                // on the first access of that property.
                return LogUploadRequestFactory((captured as LogsFeature).storage.logger())
            }
            1 -> return PayloadHolder(captured as Payload)
            // Each message branch builds its string only when invoked, so the interpolation is
            // paid for only if the caller asks for the text.
            2 -> return "Unable to clear the NDK crash report file: ${(captured as CrashLogTask).file.absolutePath}"
            3 -> return "Couldn't acquire ${(captured as Lock).javaClass.simpleName} lock due to the exception thrown, aborting operation."
            4 -> return "Unable to find host for site ${(captured as TelemetryContext).site}; we will retry later."
            5 -> return (captured as MolocoNativeAdObjectData).provider.provide()
            6 -> {
                val task = captured as FileMoveTask
                val mover = task.mover
                val sourceDir = task.srcDir
                val target = task.destDir
                val solid = mover.logger
                val moveDirectory = j_2.m(sourceDir, solid)
                val ERROR = LogTarget.MAINTAINER
                // When j_2.m is false for the source directory, the branch reports FileMessage
                // code 7 and returns true, so the caller sees success even though nothing was
                // moved.
                if (!moveDirectory) {
                    val message = FileMessage(sourceDir, 7)
                    F.Z(mover.logger, 3, ERROR, message, null, false, 56)
                    return true
                }
                val booleanValue = java.lang.Boolean.FALSE
                val action = FileOps.verifyAccess
                val allowed = j_2.A(sourceDir, booleanValue, solid, action) as Boolean
                val TELEMETRY = LogTarget.TELEMETRY
                // The source must pass FileOps.verifyAccess; if it does not, code 8 goes to both
                // the maintainer and telemetry targets and the move returns false.
                if (allowed) {
                    // When j_2.m is false for the target, the target is created with
                    // FileOps.makeDirs, and a failure reports code 9. Otherwise the existing
                    // target must pass verifyAccess, and a failure reports code 10. Both failures
                    // return false before any child is touched.
                    if (!j_2.m(target, solid)) {
                        val allowedInternal = j_2.A(target, booleanValue, solid, FileOps.makeDirs) as Boolean
                        if (!allowedInternal) {
                            val targets = listOf(ERROR, TELEMETRY)
                            val message = FileMessage(target, 9)
                            F.a0(mover.logger, 5, targets, message, null, 56)
                            return false
                        }
                    } else {
                        val allowedInternal = j_2.A(target, booleanValue, solid, action) as Boolean
                        if (!allowedInternal) {
                            val targets = listOf(ERROR, TELEMETRY)
                            val message = FileMessage(target, 10)
                            F.a0(mover.logger, 5, targets, message, null, 56)
                            return false
                        }
                    }
                    var children: Array<File>? = j_2.t(sourceDir, solid)
                    // A null listing counts as empty, so the move returns true with nothing
                    // transferred.
                    if (children == null) {
                        children = arrayOf<File>()
                    }
                    val childCount = children.size
                    var i = 0
                    // Each child goes through FileAction kind 4 to a file of the same name under
                    // the target. The first failure returns false at once, and children handled
                    // before it stay at the target.
                    while (i < childCount) {
                        val child = children[i]
                        val newFile = File(target, child.getName())
                        val contextKey = FileAction(newFile, 4)
                        val moved = j_2.A(child, java.lang.Boolean.FALSE, solid, contextKey) as Boolean
                        if (!moved) {
                            return false
                        }
                        i += 1 + 0
                    }
                    return true
                } else {
                    val targets = listOf(ERROR, TELEMETRY)
                    val message = FileMessage(sourceDir, 8)
                    F.a0(mover.logger, 5, targets, message, null, 56)
                    return false
                }
            }
            7 -> {
                // Runs the task's action on the task's own input and returns whatever that action
                // produces.
                val call = captured as FileTransferTask
                return call.action.execute(call.input)
            }
            8 -> return "BackPressuredBlockingQueue reached capacity:${(captured as BoundedBlockingQueue).capacity}"
            9 -> return "Dropped scheduled item in LoggingScheduledThreadPoolExecutor queue: ${captured as Runnable}"
            10 -> return (captured as () -> Any?).invoke()
            11 -> {
                val flow = (captured as LoaderState).configLazy
                return flow.value as LoaderConfig
            }
            12 -> {
                val info = captured as DeviceSdkInfo
                val nanoTime: Long
                // From API 24 the process start is derived from clocks. elapsedRealtime minus
                // getStartElapsedRealtime gives the milliseconds since the process started, and
                // that span is subtracted from System.nanoTime. Example: elapsed 10,000 ms and
                // start 7,000 ms give 3,000 ms, so a nanoTime of 50,000,000,000 yields
                // 47,000,000,000.
                if (info.sdkVersion >= 24) {
                    val elapsedTime = SystemClock.elapsedRealtime()
                    val startElapsedRealtime = Process.getStartElapsedRealtime()
                    val bootTime = elapsedTime - startElapsedRealtime
                    nanoTime = System.nanoTime() - TimeUnit.MILLISECONDS.toNanos(bootTime)
                } else {
                    // Releases below API 24 lack Process.getStartElapsedRealtime, so the value
                    // held in AdState.startNanos is returned instead.
                    nanoTime = AdState.startNanos
                }
                return nanoTime
            }
            else -> {
                val options = BitmapFactory.Options()
                val request = captured as BitmapDecoder
                val source = request.source
                // After each read pass, the exception recorded on the wrapper is rethrown. A read
                // error therefore surfaces as that exception instead of as a null or partial
                // bitmap.
                val wrapper = CatchingSource(source.source())
                val buffered = wrapper.buffer()

                // Bounds-only pass to read the dimensions and MIME type
                options.inJustDecodeBounds = true
                // peek() reads ahead without consuming the buffer, so the bounds pass and the EXIF
                // read both leave the whole stream for the final decode.
                BitmapFactory.decodeStream(buffered.peek().inputStream(), null, options)
                wrapper.exception?.let { throw it }
                options.inJustDecodeBounds = false

                // Read EXIF orientation according to the decoder's policy
                val pendingMime = options.outMimeType
                // Policy 0 never reads EXIF data. Policy 1 reads it only when the MIME type is in
                // ExifSupport.mimeTypes, so a null MIME type also skips it. Policy 2 always reads
                // it.
                val policy = EnumOrdinals.ordinal(request.exifPolicy)
                val exifResult: ExifInfo =
                    if (policy == 0 || policy == 1 && (pendingMime == null || !ExifSupport.mimeTypes.contains(pendingMime))) {
                        ExifInfo.NONE
                    } else if (policy == 1 || policy == 2) {
                        val exif = ExifInterface(ExifStreamWrapper(buffered.peek().inputStream()))
                        val exifOrientation = exif.c()
                        // EXIF orientations 2, 4, 5 and 7 are the mirrored ones, so any of them
                        // marks the image as flipped.
                        val isFlipped = exifOrientation == 2 || exifOrientation == 7 || exifOrientation == 4 || exifOrientation == 5
                        ExifInfo(isFlipped, exif.l())
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                wrapper.exception?.let { throw it }

                options.inMutable = false
                val sdk = Build.VERSION.SDK_INT
                val optionsBuilder = request.options
                // The color space option is applied only from API 26, the level where
                // BitmapFactory.Options gained a preferred color space.
                if (sdk >= 26) {
                    val colorSpace = optionsBuilder.colorSpace
                    if (colorSpace != null) {
                        ColorSpaceCompat.apply(options, colorSpace)
                    }
                }
                options.inPremultiplied = optionsBuilder.premultiplied

                val rotation = exifResult.rotation
                var config = optionsBuilder.config
                val flipped = exifResult.flipped
                // Flipped or rotated images are redrawn through a software Canvas below, so a
                // missing or hardware config is replaced with ARGB_8888 for that drawing.
                if ((flipped || rotation > 0) && (config == null || BitmapConfigs.isHardware(config))) {
                    config = Bitmap.Config.ARGB_8888
                }
                // RGB_565 is chosen only for JPEG, which has no alpha channel, so halving the
                // pixel size loses no transparency.
                if (optionsBuilder.allowRgb565 && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                options.inPreferredConfig =
                    if (sdk >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }

                // Sampling
                val metadata = source.metadata()
                val isResource = metadata is ResourceSourceMetadata
                val context = optionsBuilder.context
                val size = optionsBuilder.size
                // Resources decoded at their original size are scaled by BitmapFactory from the
                // resource density to the screen density. For example, a 160 dpi resource on a 480
                // dpi screen comes out three times larger. inScaled is set here even when the two
                // densities are equal.
                if (isResource && size == TargetSize.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = (metadata as ResourceSourceMetadata).density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    val outHeight = options.outHeight
                    // Non-positive dimensions from the bounds pass leave the size unknown, so the
                    // else branch decodes without sampling or scaling.
                    if (outWidth > 0 && outHeight > 0) {
                        // For a 90 or 270 degree rotation the stored width and height are swapped,
                        // so the target is compared with the image as it will be shown.
                        val swap = rotation == 90 || rotation == 270
                        val srcWidth = if (swap) outHeight else outWidth
                        val srcHeight = if (swap) outWidth else outHeight
                        val scale = optionsBuilder.scale
                        val dstWidth = if (size == TargetSize.ORIGINAL) srcWidth else SizeUtils.toPx(size.width, scale)
                        val dstHeight = if (size == TargetSize.ORIGINAL) srcHeight else SizeUtils.toPx(size.height, scale)
                        // highestOneBit rounds each ratio down to a power of two. A source smaller
                        // than the target gives 0, which is later raised to 1. For a 4000x3000
                        // source and a 1000x1000 target the samples are 4 and 2. Mapping 1 takes
                        // the smaller one (2) and mapping 2 the larger one (4).
                        val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                        val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                        val mapping = ScaleMappings.table
                        var bounds_sampleSize = when (mapping[EnumOrdinals.ordinal(scale)]) {
                            1 -> min(widthSample, heightSample)
                            2 -> max(widthSample, heightSample)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        if (bounds_sampleSize < 1) {
                            bounds_sampleSize = 1
                        }
                        options.inSampleSize = bounds_sampleSize
                        val s2 = bounds_sampleSize.toDouble()
                        // The remaining factor is picked the opposite way. In the example, mapping
                        // 1 with sample 2 gives 0.5 and 0.667 and keeps 0.667, so the 2000x1500
                        // sampled image becomes about 1333x1000. Mapping 2 with sample 4 gives 1.0
                        // and 1.333 and keeps 1.0, an exact 1000x750.
                        val scaleW = dstWidth / (srcWidth / s2)
                        val scaleH = dstHeight / (srcHeight / s2)
                        var finalScale = when (mapping[EnumOrdinals.ordinal(scale)]) {
                            1 -> max(scaleW, scaleH)
                            2 -> min(scaleW, scaleH)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // allowInexactSize caps upscaling at 1.0, so an image smaller than the
                        // target keeps its sampled size.
                        if (optionsBuilder.allowInexactSize && finalScale > 1.0) {
                            finalScale = 1.0
                        }
                        val exact = finalScale == 1.0
                        options.inScaled = !exact
                        if (!exact) {
                            // Express the scale factor as a density ratio
                            if (finalScale > 1.0) {
                                options.inDensity = (Int.MAX_VALUE / finalScale).roundToInt()
                                options.inTargetDensity = Int.MAX_VALUE
                            } else {
                                options.inDensity = Int.MAX_VALUE
                                options.inTargetDensity = (Int.MAX_VALUE * finalScale).roundToInt()
                            }
                        }
                    } else {
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }

                // This decode reads the buffer itself rather than a peek, and use closes it
                // afterwards, so this is the last read of the source.
                val actual_bitmap = buffered.use { BitmapFactory.decodeStream(it.inputStream(), null, options) }
                wrapper.exception?.let { throw it }
                var bmp: Bitmap = actual_bitmap
                    ?: throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                // The bitmap's density is set to the display density of the same resources the
                // BitmapDrawable below is built from.
                bmp.density = context.resources.displayMetrics.densityDpi

                // Apply EXIF flip and rotation
                if (flipped || rotation > 0) {
                    // The matrix mirrors and rotates about the bitmap's center, which can move the
                    // content off the origin. mapRect finds where the content lands and
                    // postTranslate shifts it back. For a 400x200 bitmap rotated 90 degrees the
                    // mapped rect spans x 100..300 and y -100..300, so it is shifted by (-100,
                    // 100) into a 200x400 bitmap.
                    val scaleCall = Matrix()
                    val translateX = bmp.width / 2.0f
                    val translateY = bmp.height / 2.0f

                    if (flipped) {
                        scaleCall.postScale(-1.0f, 1.0f, translateX, translateY)
                    }
                    if (rotation > 0) {
                        scaleCall.postRotate(rotation.toFloat(), translateX, translateY)
                    }

                    val matrixRectF = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())
                    scaleCall.mapRect(matrixRectF)

                    if (matrixRectF.left != 0.0f || matrixRectF.top != 0.0f) {
                        scaleCall.postTranslate(-matrixRectF.left, -matrixRectF.top)
                    }

                    val newBitmapW: Int
                    val newBitmapH: Int
                    if (rotation == 90 || rotation == 270) {
                        newBitmapW = bmp.height
                        newBitmapH = bmp.width
                    } else {
                        newBitmapW = bmp.width
                        newBitmapH = bmp.height
                    }
                    // A decoded bitmap with a null config falls back to ARGB_8888 for the new
                    // bitmap.
                    val finalBitmap = Bitmap.createBitmap(newBitmapW, newBitmapH, bmp.config ?: Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(finalBitmap)

                    canvas.drawBitmap(bmp, scaleCall, DecodeUtils.paint)
                    // The decoded bitmap is recycled once it has been drawn, leaving only the
                    // transformed copy.
                    bmp.recycle()
                    bmp = finalBitmap
                }

                val resources = context.resources
                val drawable = BitmapDrawable(resources, bmp)
                // sampled is true whenever sampling or density scaling was set, including the
                // resource path, where inScaled is always true.
                val sampled = options.inSampleSize > 1 || options.inScaled
                return DecodedImage(drawable, sampled)
            }
        }
    }
}
