/*
 * Trims a video file to a millisecond range and feeds the result to a MuxerWrapper, copying whole
 * groups of pictures where a sync sample lines up and re-encoding the leading part otherwise. It
 * also holds unrelated top-level helpers: parcel and file utilities, ad-timing checks stored in
 * shared preferences, chunked stream reading, a mosaic layout search, and GL shader and
 * program-binary caching. The trim path opens several short-lived MediaExtractors in turn, one for
 * formats, one to find sync samples, one per copy pass and one for audio, and releases each in a
 * finally block. The load and save of program binaries must agree on one header layout.
 */
@file:JvmName("MediaHelper")

package app.media.trim

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.opengl.GLES20
import android.opengl.GLES30
import android.os.Parcel
import android.os.Parcelable
import android.util.AtomicFile
import app.ads.AdConfigManager
import app.builders.ListBuilder
import app.camera.MuxerWrapper
import app.camera.TrimResult
import app.checks.ArgumentChecks
import app.core.InputStreamAdapter
import app.media.reencode.VideoReencoder
import app.media.writer.SampleWriter
import app.mosaic.CostEvaluator
import app.mosaic.MosaicLayout
import app.sort.CellOrderComparator
import app.text.KeyBuilder
import ads.ConsentManager
import com.google.common.util.concurrent.j
import org.telegram.messenger.UserConfig
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.BuildVars
import org.telegram.messenger.TrimParams
import org.telegram.messenger.Utilities
import org.telegram.tgnet.ConnectionsManager
import org.telegram.ui.ActionBar.ThemeDescriptionCallback
import org.telegram.ui.ActionBar.SettingsThemeDescription
import org.telegram.ui.Components.RunnableAction
import org.telegram.ui.TrackBuffers
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.ref.Reference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections

/**
 * Registers audio before video and writes all video before any audio. Every sample is shifted by
 * -startUs so output time starts at zero. Example: sync samples at 0, 2000000 and 4000000 µs with
 * ts1=1500 and ts2=5000 give keyframeTs=0 and nextIFrameTs=2000000. Re-encoding covers 1500000 to
 * 2000000, then source samples from 2000000 are copied.
 */
@Throws(IOException::class)
fun trimMedia(file: File, writer: MuxerWrapper, ts1: Long, ts2: Long, withAudio: Boolean, params: TrimParams): TrimResult {
    val startUs = Math.max(0L, ts1 * 1000L)
    // Clamping keeps the range non-negative and never inverted; equal bounds produce an empty
    // range.
    val endUs = Math.max(startUs, ts2 * 1000L)
    var videoFormat: MediaFormat? = null
    var audioFormat: MediaFormat? = null
    val meta = MediaExtractor()
    try {
        meta.setDataSource(file.absolutePath)
        val videoTrack = findTrackIndex(meta, true)
        val audioTrack = findTrackIndex(meta, false)
        // Video is always required; audio only when it is going to be copied.
        if (videoTrack < 0 || withAudio && audioTrack < 0) {
            throw IOException("Source file has no required tracks")
        }
        videoFormat = meta.getTrackFormat(videoTrack)
        if (withAudio) {
            audioFormat = meta.getTrackFormat(audioTrack)
        }
    } finally {
        meta.release()
    }
    val rotation = params.rotation
    // Rotation is set under the writer's own lock, so other threads synchronizing on the same
    // writer see a consistent value.
    synchronized(writer) {
        writer.rotation = rotation
    }
    if (audioFormat != null) {
        writer.addTrack(audioFormat, false)
    }
    var keyframeTs = Long.MIN_VALUE
    var nextIFrameTs = Long.MAX_VALUE
    val pass = MediaExtractor()
    try {
        pass.setDataSource(file.absolutePath)
        val videoTrack = findTrackIndex(pass, true)
        if (videoTrack >= 0) {
            pass.selectTrack(videoTrack)
            // The scan records the last sync sample at or before startUs and the first one after
            // it. It stops at endUs, so a sync sample past the range is never used.
            while (pass.sampleTime >= 0L) {
                val sampleTs = pass.sampleTime
                val isKeyframe = (pass.sampleFlags and 1) != 0
                if (sampleTs >= endUs) {
                    break
                }
                if (isKeyframe) {
                    // A sync sample exactly at startUs is taken as keyframeTs, which selects the
                    // plain copy path below.
                    if (sampleTs > startUs) {
                        nextIFrameTs = sampleTs
                        break
                    }
                    keyframeTs = sampleTs
                }
                pass.advance()
            }
        }
    } finally {
        pass.release()
    }
    // This also fails when the first sync sample lies after startUs, because that case only sets
    // nextIFrameTs.
    if (keyframeTs == Long.MIN_VALUE) {
        throw IOException("Trim range has no video sync sample")
    }

    val writeMode: String
    if (keyframeTs == startUs) {
        writer.addTrack(videoFormat!!, true)
        copySamplesInRange(file, writer, startUs, startUs, endUs)
        writeMode = "copy"
    } else {
        // Re-encoding stops at the next sync sample, where copying can take over, or at endUs if
        // that comes first.
        val encodedEndUs = Math.min(nextIFrameTs, endUs)
        val encoded = TrackBuffers().apply {
            buffers = ArrayList<Any>()
            infos = ArrayList<Any>()
        }
        VideoReencoder.reencode(file, keyframeTs, startUs, encodedEndUs, params.width, params.height, params.rotation, encoded)
        val encodedFormat = encoded.format as MediaFormat?
        if (encodedFormat == null || (encoded.buffers as ArrayList<*>).isEmpty()) {
            throw IOException("Re-encoded trim start produced no frames")
        }
        // The result decides which format the video track is registered with and whether copied
        // source samples may follow the re-encoded ones in the same track.
        val sourceFormatMatches = MuxerWrapper.formatsMatch(videoFormat!!, encodedFormat, "csd-0", "csd-1")
        // The whole range fits inside one group of pictures, so the re-encoded frames are the
        // complete video.
        if (encodedEndUs >= endUs) {
            writer.addTrack(if (sourceFormatMatches) videoFormat else encodedFormat, true)
            writeBuffers(writer, encoded, startUs)
            writeMode = "reencode-range-in-gop"
        } else if (sourceFormatMatches) {
            writer.addTrack(videoFormat, true)
            writeBuffers(writer, encoded, startUs)
            copySamplesInRange(file, writer, nextIFrameTs, startUs, endUs)
            writeMode = "reencode-head"
        } else {
            VideoReencoder.reencode(file, keyframeTs, startUs, endUs, params.width, params.height, params.rotation, SampleWriter(writer, startUs))
            writeMode = "reencode-all"
        }
    }
    if (withAudio) {
        val audio = MediaExtractor()
        val info = MediaCodec.BufferInfo()
        val buf = ByteBuffer.allocateDirect(2097152)
        try {
            audio.setDataSource(file.absolutePath)
            val at = findTrackIndex(audio, false)
            if (at < 0) {
                throw IOException("Source track disappeared")
            }
            audio.selectTrack(at)
            // Seeking lands on a sync sample at or before startUs; the loop below then skips
            // samples earlier than startUs.
            audio.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            while (audio.sampleTime >= 0L && audio.sampleTime < startUs) {
                audio.advance()
            }
            while (audio.sampleTime >= 0L && audio.sampleTime < endUs) {
                buf.clear()
                val sz = audio.readSampleData(buf, 0)
                if (sz < 0) {
                    break
                }
                info.set(0, sz, audio.sampleTime, audio.sampleFlags)
                writer.writeSample(false, buf, info, -startUs)
                audio.advance()
            }
        } finally {
            audio.release()
        }
    }
    // Returns the clamped start in milliseconds, the writer's byte count, and the name of the path
    // taken.
    return TrimResult(startUs / 1000L, writer.getBytesWritten(), writeMode)
}

/**
 * Copies video samples in [seekToUs, endUs) unchanged and shifts their times by -startUs. Seeking
 * to the previous sync sample and then skipping earlier samples means copying starts exactly at
 * seekToUs. trimMedia always passes a sync sample time there.
 */
@Throws(IOException::class)
fun copySamplesInRange(file: File, writer: MuxerWrapper, seekToUs: Long, startUs: Long, endUs: Long) {
    val extractor = MediaExtractor()
    val info = MediaCodec.BufferInfo()
    // One reusable direct buffer holds each sample; a sample larger than it cannot be read into
    // it.
    val buf = ByteBuffer.allocateDirect(2097152)
    try {
        extractor.setDataSource(file.absolutePath)
        val videoTrack = findTrackIndex(extractor, true)
        if (videoTrack < 0) {
            throw IOException("Source track disappeared")
        }
        extractor.selectTrack(videoTrack)
        extractor.seekTo(seekToUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        while (extractor.sampleTime >= 0L) {
            val sampleTs = extractor.sampleTime
            if (sampleTs >= endUs) {
                return
            }
            if (sampleTs >= seekToUs) {
                buf.clear()
                val sz = extractor.readSampleData(buf, 0)
                if (sz < 0) {
                    return
                }
                info.set(0, sz, sampleTs, extractor.sampleFlags)
                writer.writeSample(true, buf, info, -startUs)
            }
            extractor.advance()
        }
    } finally {
        extractor.release()
    }
}

/**
 * Pairs buffers[i] with infos[i], so both lists must be the same length, and subtracts epochUs
 * from each timestamp.
 */
fun writeBuffers(writer: MuxerWrapper, buffers: TrackBuffers, epochUs: Long) {
    val data = buffers.buffers as ArrayList<*>
    for (i in 0 until data.size) {
        writer.writeSample(true, data[i] as ByteBuffer, (buffers.infos as ArrayList<*>)[i] as MediaCodec.BufferInfo, -epochUs)
    }
}

/**
 * Returns the first track whose mime starts with the prefix, or -1 when none does. Tracks without
 * a mime are skipped.
 */
fun findTrackIndex(extractor: MediaExtractor, video: Boolean): Int {
    val prefix = if (video) "video/" else "audio/"
    for (i in 0 until extractor.trackCount) {
        val mime = extractor.getTrackFormat(i).getString("mime")
        if (mime != null && mime.startsWith(prefix)) {
            return i
        }
    }
    return -1
}

/**
 * Builds one description per name in argument order; every entry shares the same callback.
 */
fun createMenuItems(menuClickListener: ThemeDescriptionCallback, vararg names: Int): ArrayList<SettingsThemeDescription> {
    val arrayList = ArrayList<SettingsThemeDescription>(names.size)
    for (name in names) {
        arrayList.add(SettingsThemeDescription(null, 0, null, null, null, menuClickListener, name))
    }
    return arrayList
}

/**
 * Reads the format written by writeNullableParcelable: an int flag, then the body. Any nonzero
 * flag counts as present.
 */
fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
    return if (parcel.readInt() != 0) {
        creator.createFromParcel(parcel)
    } else {
        null
    }
}

/**
 * Truncates before deleting so the content is gone even if the delete fails. IOExceptions from
 * opening or truncating are ignored.
 */
fun truncateAndDelete(file: File?) {
    try {
        RandomAccessFile(file, "rw").use { raf -> raf.setLength(0L) }
    } catch (ignored: IOException) {
    }
    if (file!!.exists()) {
        file.delete()
    }
}

/**
 * The returned list has a fixed size; add or remove calls throw UnsupportedOperationException.
 */
fun singletonList2(element: Any?): MutableList<Any?> {
    return Collections.singletonList(element)
}

/**
 * Writes 1 plus the body, or just 0; readNullableParcelable must read the flag first.
 */
fun writeNullableParcelable(parcel: Parcel, parcelable: Parcelable?, flags: Int) {
    if (parcelable != null) {
        parcel.writeInt(1)
        parcelable.writeToParcel(parcel, flags)
    } else {
        parcel.writeInt(0)
    }
}

/**
 * Walks backward so removeAt never shifts unvisited entries. Cleared references met on the way are
 * pruned too. Only the last match is removed, and cleared ones before it stay.
 */
fun removeReference(list: ArrayList<out Reference<*>>, obj: Any?) {
    for (i in list.size - 1 downTo 0) {
        val reference = list[i].get()
        if (reference == null || reference === obj) {
            list.removeAt(i)
            if (reference === obj) {
                return
            }
        }
    }
}

/**
 * The license call runs on every invocation, and the result is always 0.
 */
fun getAdConfigValue(type: Int, account: Int): Int {
    ConnectionsManager.native_checkLicense(UserConfig.getInstance(account).clientUserId.toLong())
    // The condition is constant, so this block never runs.
    if (1 == 0) {
        val consentManager = ConsentManager.instance
        if (consentManager != null && consentManager.initStarted.get() && ConsentManager.instance.consentRequested.get()) {
            val forceSettings = AdConfigManager.forceSettings
            if (forceSettings != null) {
                val value: Int
                if (type == 0) {
                    value = if (forceSettings.forceDeleteAccount) 1 else 0
                } else {
                    if (type != 2) {
                        return 0
                    }
                    value = forceSettings.backAndForthLimit
                }
                return value
            }
        }
    }
    return 0
}

/**
 * True while the current time is less than errorGap minutes after the time recordError stored.
 * Types without settings never cool down. A missing key reads as 0, so the check passes.
 */
fun isInErrorCooldown(type: Int): Boolean {
    val adSettings = AdConfigManager.getSettings(type)
    if (adSettings == null) {
        return false
    }
    val key = KeyBuilder.buildKey(type, "has_error_")
    val sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("advertisement_helper", 0)
    val errorCooldownMs = adSettings.errorGap * 60000
    val lastErrorTime = sharedPreferences.getLong(key, 0L)
    return System.currentTimeMillis() < lastErrorTime + errorCooldownMs
}

/**
 * commit writes synchronously, so an immediate isInErrorCooldown call sees the new time.
 */
fun recordError(type: Int) {
    val key = KeyBuilder.buildKey(type, "has_error_")
    ApplicationLoader.applicationContext.getSharedPreferences("advertisement_helper", 0).edit().putLong(key, System.currentTimeMillis()).commit()
}

/**
 * Inside the block, the results mean 0 do not show, 1 show, and the probability draw or 2 while
 * inside displayDuration for some types.
 */
fun getAdShowDecision(type: Int, account: Int, checkConsent: Boolean): Int {
    ConnectionsManager.native_checkLicense(UserConfig.getInstance(account).clientUserId.toLong())
    // The condition is constant, so this block never runs.
    if (1 == 0) {
        if (checkConsent) {
            val consentManager = ConsentManager.instance
            if (consentManager == null || !consentManager.initStarted.get() || !ConsentManager.instance.consentRequested.get()) {
                return 0
            }
        }
        if (type == 4) {
            return 1
        }
        val adSettings = AdConfigManager.getSettings(type)
        val currentTime = System.currentTimeMillis()
        if (BuildVars.DEBUG_VERSION || currentTime - ApplicationLoader.applicationContext.getSharedPreferences("love_telegraph", 0).getLong("app_first_open_time", System.currentTimeMillis()) >= (if (adSettings == null) 0 else adSettings.startGap) * 60000L) {
            val sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("advertisement_helper", 0)
            var baseTime = 0L
            val lastShowTime = sharedPreferences.getLong("last_show_time$type", 0L)
            val dailyLimit = if (adSettings == null) 0 else adSettings.dailyLimit
            if (dailyLimit > 0) {
                val dailyShowCount: Int
                // Dividing by 86400000 gives a day number, so a new day resets the count. Example:
                // times one minute apart on either side of a day boundary give different
                // quotients.
                if (lastShowTime / 86400000L != currentTime / 86400000L) {
                    sharedPreferences.edit().putInt("daily_show_count$type", 0).commit()
                    dailyShowCount = 0
                } else {
                    dailyShowCount = sharedPreferences.getInt("daily_show_count$type", 0)
                }
                if (dailyShowCount >= dailyLimit) {
                    return 0
                }
            }
            val showProb = if (adSettings == null) 1.0f else adSettings.probability
            val passesProb = if (Utilities.random.nextFloat() <= showProb) 1 else 0
            val intervalMin = if (adSettings == null) -1 else adSettings.displayGap
            if (intervalMin >= 0) {
                val grayDelayMs = intervalMin * 60000
                // A stored time in the future is dropped and baseTime stays 0, so the interval
                // check compares against the epoch.
                if (currentTime < lastShowTime) {
                    sharedPreferences.edit().remove("last_show_time$type").commit()
                } else {
                    baseTime = lastShowTime
                }
                if (currentTime > grayDelayMs + baseTime) {
                    return passesProb
                }
                if (type != 1 && type != 8 && type != 0 && currentTime <= baseTime + adSettings!!.displayDuration * 60000) {
                    return 2
                }
            }
        }
    }
    return 0
}

/**
 * Stores the show time and increments the daily count read from the daily_show_count key.
 */
fun recordAdShown(type: Int) {
    val sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("advertisement_helper", 0)
    sharedPreferences.edit().putLong(KeyBuilder.buildKey(type, "last_show_time"), System.currentTimeMillis()).putInt(KeyBuilder.buildKey(type, "daily_show_count"), sharedPreferences.getInt("daily_show_count$type", 0) + 1).commit()
}

/**
 * Reads into a queue of growing chunks until end of stream or the byte cap. At the cap, one more
 * byte means the input is too large. Chunk sizes start at 128 and go 512, 2048, 8192, then double.
 */
@Throws(IOException::class)
fun readAllBytes(input: InputStreamAdapter): ByteArray {
    val chunks = ArrayDeque<ByteArray>(20)
    // highestOneBit(0) is 0, so this always starts at 128.
    var chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
    var total = 0
    while (total < 2147483639) {
        val size = Math.min(chunkSize, 2147483639 - total)
        val chunk = ByteArray(size)
        chunks.add(chunk)
        var offset = 0
        while (offset < size) {
            val read = input.read(chunk, offset, size - offset)
            if (read == -1) {
                return joinChunks(total, chunks)
            }
            offset += read
            total += read
        }
        // Grow the next chunk, saturating at the Int range.
        val next = chunkSize.toLong() * (if (chunkSize < 4096) 4 else 2)
        chunkSize = if (next > 2147483647L) {
            Int.MAX_VALUE
        } else if (next < -2147483648L) {
            Int.MIN_VALUE
        } else {
            next.toInt()
        }
    }
    // Reaching the cap with no data left is still a valid result.
    if (input.read() != -1) {
        throw OutOfMemoryError("input is too large to fit in a byte array")
    }
    return joinChunks(2147483639, chunks)
}

/**
 * The final chunk may be only partly filled, so each copy takes min(remaining, chunk size).
 * Example: total 700 with chunks 128, 512 and 2048 copies 128, then 512, then 60 bytes.
 */
fun joinChunks(totalLength: Int, chunks: ArrayDeque<ByteArray>): ByteArray {
    if (chunks.isEmpty()) {
        return ByteArray(0)
    }
    val first = chunks.remove()
    // If one chunk holds everything, it is returned without copying.
    if (first.size == totalLength) {
        return first
    }
    var remaining = totalLength - first.size
    val result = Arrays.copyOf(first, totalLength)
    while (remaining > 0) {
        val chunk = chunks.remove()
        val count = Math.min(remaining, chunk.size)
        System.arraycopy(chunk, 0, result, totalLength - remaining, count)
        remaining -= count
    }
    return result
}

/**
 * Wraps the runnable once and shares that wrapper across every created description.
 */
fun addThemeDescriptions(list: ArrayList<SettingsThemeDescription>, runnable: Runnable, vararg names: Int) {
    list.addAll(createMenuItems(RunnableAction(runnable, 5), *names))
}

/**
 * Always marks the builder read-only, but hands back the shared EMPTY instance when it has no
 * items.
 */
fun freeze(builder: ListBuilder): ListBuilder {
    builder.ensureMutable()
    builder.readOnly = true
    if (builder.count > 0) {
        return builder
    }
    return ListBuilder.EMPTY
}

/**
 * A null handler gives null. The proxy uses AggregateStateHelper's class loader, so the given
 * interface must be visible to it.
 */
fun <T> newProxy(type: Class<T>, handler: InvocationHandler?): T? {
    if (handler == null) {
        return null
    }
    return type.cast(Proxy.newProxyInstance(AggregateStateHelper::class.java.classLoader, arrayOf<Class<*>>(type), handler))
}

/**
 * The shader is deleted before the info log is thrown, so a failed compile leaves no shader object
 * behind.
 */
fun compileShader(type: Int, source: String): Int {
    val shader = GLES20.glCreateShader(type)
    GLES20.glShaderSource(shader, source)
    GLES20.glCompileShader(shader)
    val status = IntArray(1)
    GLES20.glGetShaderiv(shader, 35713, status, 0)
    if (status[0] == 0) {
        val log = GLES20.glGetShaderInfoLog(shader)
        GLES20.glDeleteShader(shader)
        throw IllegalStateException(log)
    }
    return shader
}

/**
 * Returns the 52 stored fraction bits. Normal values get the implicit leading bit added, so 1.0
 * gives 1 shl 52. Zero and subnormals are shifted left by one.
 */
fun getSignificand(value: Double): Long {
    ArgumentChecks.checkArgument(isFinite(value), "not a normal value")
    val exponent = Math.getExponent(value)
    val bits = java.lang.Double.doubleToRawLongBits(value) and 0xfffffffffffffL
    if (exponent == -1023) {
        return bits shl 1
    }
    return bits or 0x10000000000000L
}

/**
 * Math.getExponent returns 1024 for NaN and infinities, so only finite values pass.
 */
fun isFinite(value: Double): Boolean {
    return Math.getExponent(value) <= 1023
}

/**
 * Only these five ASCII characters count; other Unicode spaces do not.
 */
fun isWhitespace(c: Char): Boolean {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\u000C'
}

/**
 * Tries every candidate order against every candidate row split, as rows and, for splits with more
 * than one group, as columns. The shared layout starts at the maximum cost and is returned after
 * all evaluations. weights must have at least as many entries as ratios.
 */
fun computeMosaicLayout(ratios: FloatArray, weights: FloatArray, minRatio: Float, maxRatio: Float, priority: IntArray?, targetRatio: Float): MosaicLayout {
    val count = ratios.size
    val layout = MosaicLayout()
    if (count == 0) {
        // With no items, the target ratio, or 1 if none is given, is clamped into [minRatio,
        // maxRatio].
        layout.ratio = Math.max(minRatio, Math.min(maxRatio, if (targetRatio > 0.0f) targetRatio else 1.0f))
        layout.sizes = FloatArray(0)
        layout.order = IntArray(0)
        layout.rows = IntArray(0)
        return layout
    }
    layout.cost = Float.MAX_VALUE
    val indices = Array(count) { it }
    if (priority != null) {
        Arrays.sort(indices, CellOrderComparator(priority, 2))
    }
    val baseOrder = IntArray(count)
    for (i in 0 until count) {
        baseOrder[i] = indices[i]
    }
    // Candidate orders: the base order plus ascending and descending by ratio.
    val orders: Array<IntArray>
    if (count <= 1) {
        orders = arrayOf(baseOrder)
    } else {
        val byRatio = Array(count) { baseOrder[it] }
        Arrays.sort(byRatio, CellOrderComparator(ratios, 3))
        val ascending = IntArray(count)
        val descending = IntArray(count)
        for (i in 0 until count) {
            ascending[i] = byRatio[i]
            descending[count - 1 - i] = byRatio[i]
        }
        // An ordering equal to the base order is dropped, so no order is evaluated twice.
        orders = if (Arrays.equals(ascending, baseOrder)) {
            arrayOf(baseOrder, descending)
        } else if (Arrays.equals(descending, baseOrder)) {
            arrayOf(baseOrder, ascending)
        } else {
            arrayOf(baseOrder, ascending, descending)
        }
    }
    // Candidate row splits: every split for small counts, balanced splits otherwise.
    val partitions: Array<IntArray>
    // Each bit of mask marks a row break between neighbours. Example: count 4 and mask 0b101 give
    // rows [1, 2, 1]. The 2^(count-1) masks cover every split.
    if (count <= 8) {
        val gaps = count - 1
        val total = 1 shl gaps
        partitions = Array(total) { mask ->
            val rowSizes = IntArray(Integer.bitCount(mask) + 1)
            var row = 0
            var size = 1
            for (bit in 0 until gaps) {
                if ((mask and (1 shl bit)) != 0) {
                    rowSizes[row] = size
                    size = 1
                    row++
                } else {
                    size++
                }
            }
            rowSizes[row] = size
            rowSizes
        }
    } else {
        // For each row count, front puts the leftover items in the first rows and back in the
        // last. Example: count 10 in 3 rows gives [4,3,3] and [3,3,4].
        val list = ArrayList<IntArray>()
        for (rowCount in 1..count) {
            val base = count / rowCount
            val extra = count % rowCount
            val front = IntArray(rowCount)
            val back = IntArray(rowCount)
            for (r in 0 until rowCount) {
                front[r] = base + (if (r < extra) 1 else 0)
                back[r] = (if (r >= rowCount - extra) 1 else 0) + base
            }
            list.add(front)
            if (extra != 0) {
                list.add(back)
            }
        }
        partitions = list.toTypedArray()
    }
    val inverseRatios = FloatArray(count)
    for (i in 0 until count) {
        val ratio = ratios[i]
        // Column evaluation uses inverted ratios; a non-positive ratio maps to 0.
        inverseRatios[i] = if (ratio > 0.0f) 1.0f / ratio else 0.0f
    }
    val weightsCopy = FloatArray(count)
    for (i in 0 until count) {
        weightsCopy[i] = weights[i]
    }
    val rowEvaluator = CostEvaluator(ratios, weightsCopy, minRatio, maxRatio, targetRatio)
    // Inverting swaps the bounds, so 1/maxRatio becomes the lower limit.
    val columnEvaluator = CostEvaluator(inverseRatios, weightsCopy, 1.0f / maxRatio, 1.0f / minRatio, if (targetRatio > 0.0f) 1.0f / targetRatio else 0.0f)
    for (order in orders) {
        var changed = 0
        for (k in order.indices) {
            if (order[k] != baseOrder[k]) {
                changed++
            }
        }
        // Each position that differs from the base order adds 0.05, favouring the requested order.
        val penalty = changed * 0.05f
        for (partition in partitions) {
            rowEvaluator.evaluate(order, partition, penalty, layout, false)
            if (partition.size > 1) {
                columnEvaluator.evaluate(order, partition, penalty, layout, true)
            }
        }
    }
    return layout
}

/**
 * Reads a header of a fixed int tag, the binary format and a length from 1 to 16777216, then
 * exactly that many bytes with nothing after. Any mismatch, exception or GL failure deletes the
 * cache file and returns false.
 */
fun loadProgramBinary(program: Int, file: AtomicFile): Boolean {
    if (!file.baseFile.isFile) {
        return false
    }
    try {
        DataInputStream(file.openRead()).use { stream ->
            if (stream.readInt() != 1145524273) {
                throw IllegalStateException("Invalid program cache")
            }
            val binaryFormat = stream.readInt()
            val length = stream.readInt()
            if (length <= 0 || length > 16777216) {
                throw IllegalStateException("Invalid binary length")
            }
            val linkStatus = IntArray(1)
            val bytes = ByteArray(length)
            stream.readFully(bytes)
            if (stream.read() != -1) {
                throw IllegalStateException("Invalid binary size")
            }
            val buffer = ByteBuffer.allocateDirect(length).order(ByteOrder.nativeOrder())
            buffer.put(bytes).position(0)
            // Clear pending GL errors before loading.
            while (GLES20.glGetError() != 0) {
            }
            GLES30.glProgramBinary(program, binaryFormat, buffer, length)
            val error = GLES20.glGetError()
            GLES20.glGetProgramiv(program, 35714, linkStatus, 0)
            // Success needs both no error from the load and a nonzero queried program status.
            if (error == 0 && linkStatus[0] != 0) {
                return true
            }
        }
    } catch (ignored: Exception) {
    }
    file.delete()
    return false
}

/**
 * Writes the header that loadProgramBinary expects. finishWrite commits the new file in one step,
 * and failWrite discards it on an exception. A zero or out-of-range length writes nothing.
 */
fun saveProgramBinary(program: Int, file: AtomicFile) {
    var stream: FileOutputStream? = null
    try {
        val length = IntArray(1)
        val binaryFormat = IntArray(1)
        GLES20.glGetProgramiv(program, 34625, length, 0)
        val binaryLength = length[0]
        if (binaryLength > 0 && binaryLength <= 16777216) {
            val buffer = ByteBuffer.allocateDirect(binaryLength).order(ByteOrder.nativeOrder())
            GLES30.glGetProgramBinary(program, length[0], length, 0, binaryFormat, 0, buffer)
            val written = length[0]
            if (written > 0) {
                val bytes = ByteArray(written)
                buffer.position(0)
                buffer.get(bytes)
                stream = file.startWrite()
                val out = DataOutputStream(stream)
                out.writeInt(1145524273)
                out.writeInt(binaryFormat[0])
                out.writeInt(written)
                out.write(bytes)
                out.flush()
                file.finishWrite(stream)
                return
            }
        }
    } catch (e: Exception) {
        if (stream != null) {
            file.failWrite(stream)
        }
    }
}

/**
 * Declares two abstract operations on j; in the shown code, only its class loader is used, by
 * newProxy.
 */
abstract class AggregateStateHelper {
    abstract fun applySet(target: j, set: Set<*>)

    abstract fun countOf(target: j): Int
}
