/*
 * Collects unrelated top-level helpers: parcel and bundle packing, a view press animation, a GL
 * program builder that caches linked binaries on disk, coroutine continuation starters, a 16-byte
 * block doubling, duration subtraction that saturates on overflow, and small lookups and checks.
 * They share no state except placeholderLayout, which layoutBounds fills on first call and then
 * reuses. createCachedGlProgram must run on a thread with a current GL context, because every GLES
 * call it makes depends on one.
 */
package app.gl

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.Context
import android.graphics.Rect
import android.opengl.GLES20
import android.opengl.GLES30
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AtomicFile
import android.view.View
import android.view.animation.OvershootInterpolator
import app.attach.LayoutBounds
import continuations.BaseContinuationImpl
import continuations.ContinuationImpl
import coroutines.Continuation
import coroutines.EmptyCoroutineContext
import duration.Duration
import duration.DurationUnit
import enums.EnumEntriesList
import events.TimedEvent
import functions.Function2
import hashing.HashAlgorithm
import intrinsics.RestrictedStartContinuation
import intrinsics.RestrictedWrapperContinuation
import intrinsics.StartContinuation
import intrinsics.WrapperContinuation
import ranges.Coercions
import shaders.ShaderUtils
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Shared one-character layout, created lazily by layoutBounds and handed to every LayoutBounds it
 * builds.
 */
@JvmField
var placeholderLayout: StaticLayout? = null

/**
 * Writes a 1 or 0 flag before the optional parcelable, so readNullableParcelable must read from
 * the same position in the same order.
 */
fun Parcel.writeNullableParcelable(parcelable: Parcelable?, flags: Int) {
    if (parcelable != null) {
        writeInt(1)
        parcelable.writeToParcel(this, flags)
    } else {
        writeInt(0)
    }
}

fun <T> Parcel.readNullableParcelable(creator: Parcelable.Creator<T>): T? =
    if (readInt() != 0) {
        creator.createFromParcel(this)
    } else {
        null
    }

/** Applies a scale-down + overshoot spring press animation on touch. */
fun View.applyPressAnimation() = setupPressAnimator(this, pressScale = 0.1f, overshootTension = 1.5f)

/**
 * The pressed state shrinks the view to 1 - pressScale, so the default 0.1 gives 0.9. Release
 * springs back to 1 with an overshoot. A null view is ignored.
 */
fun setupPressAnimator(view: View?, pressScale: Float, overshootTension: Float) {
    view ?: return
    val smallScale = 1f - pressScale
    val smallSet = AnimatorSet()
    smallSet.playTogether(
        ObjectAnimator.ofFloat(view, View.SCALE_X, smallScale),
        ObjectAnimator.ofFloat(view, View.SCALE_Y, smallScale)
    )
    smallSet.duration = 80

    val largeSet = AnimatorSet()
    largeSet.playTogether(
        ObjectAnimator.ofFloat(view, View.SCALE_X, 1f),
        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f)
    )
    largeSet.interpolator = OvershootInterpolator(overshootTension)
    largeSet.duration = 350

    val sla = StateListAnimator()
    // The pressed entry is added first because the empty state set matches every state, and the
    // first matching entry wins.
    sla.addState(intArrayOf(android.R.attr.state_pressed), smallSet)
    sla.addState(intArrayOf(), largeSet)
    view.stateListAnimator = sla
}

/**
 * Returns a linked program with position bound to attribute 0 and normal to attribute 1. It uses a
 * cached binary when one loads. If anything throws, the program is deleted.
 */
fun Context.createCachedGlProgram(
    vertexShader: String,
    fragmentShader: String
): Int {
    val program = GLES20.glCreateProgram()
    var vertex = 0
    var fragment = 0
    var cacheFile: AtomicFile? = null
    // The program-binary cache file is named after a hash of the shader
    // sources and the driver strings.
    if (GLES20.glGetString(GLES20.GL_VERSION)?.startsWith("OpenGL ES 3.") == true) {
        val binaryFormats = IntArray(1)
        GLES20.glGetIntegerv(GLES30.GL_NUM_PROGRAM_BINARY_FORMATS, binaryFormats, 0)
        // The cache is used only when the driver reports at least one program binary format.
        if (binaryFormats[0] != 0) {
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                listOf(
                    "gl-program-v1",
                    "diamond",
                    vertexShader,
                    fragmentShader,
                    "position",
                    "normal",
                    GLES20.glGetString(GLES20.GL_VENDOR),
                    GLES20.glGetString(GLES20.GL_RENDERER),
                    GLES20.glGetString(GLES20.GL_VERSION),
                    GLES20.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION)
                ).forEach {
                    // A zero byte follows each string, so ("ab","c") and ("a","bc") hash
                    // differently. A null driver string throws here, and the catch below then
                    // turns off caching.
                    digest.update(it!!.toByteArray(StandardCharsets.UTF_8))
                    digest.update(0)
                }
                val hash = buildString {
                    digest.digest().forEach {
                        append(Character.forDigit(it.toInt() shr 4 and 0xf, 16))
                        append(Character.forDigit(it.toInt() and 0xf, 16))
                    }
                }
                val dir = File(codeCacheDir, "gl-programs")
                // Caching is skipped when the directory can neither be found nor created.
                if (dir.isDirectory || dir.mkdirs()) {
                    cacheFile = AtomicFile(File(dir, "$hash.bin"))
                }
            } catch (_: Exception) {
            }
        }
    }
    try {
        // A binary that loads skips compiling and linking entirely.
        if (cacheFile != null && ShaderUtils.loadProgramBinary(program, cacheFile)) {
            return program
        }
        if (cacheFile != null) {
            // Asks the driver to keep the linked binary retrievable so saveProgramBinary can write
            // it after linking.
            GLES30.glProgramParameteri(
                program,
                GLES30.GL_PROGRAM_BINARY_RETRIEVABLE_HINT,
                GLES30.GL_TRUE
            )
        }
        vertex = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader)
        fragment = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader)
        GLES20.glAttachShader(program, vertex)
        GLES20.glAttachShader(program, fragment)
        // Locations are bound before linking. The same names are part of the cache hash.
        GLES20.glBindAttribLocation(program, 0, "position")
        GLES20.glBindAttribLocation(program, 1, "normal")
        GLES20.glLinkProgram(program)
        val linked = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0)
        // A failed link throws IllegalStateException carrying the info log. The catch below
        // deletes the program.
        check(linked[0] != 0) { GLES20.glGetProgramInfoLog(program) }
        if (cacheFile != null) {
            ShaderUtils.saveProgramBinary(program, cacheFile)
        }
        return program
    } catch (e: RuntimeException) {
        GLES20.glDeleteProgram(program)
        throw e
    } finally {
        // Shaders are deleted once the program no longer needs them separately. A shader stays 0
        // if compiling threw before it was assigned.
        if (vertex != 0) GLES20.glDeleteShader(vertex)
        if (fragment != 0) GLES20.glDeleteShader(fragment)
    }
}

/**
 * Produces one Bundle per event, in list order, holding its type and timestamp.
 */
fun ArrayList<TimedEvent>.toEventBundles(): ArrayList<Bundle> =
    ArrayList<Bundle>().apply {
        this@toEventBundles.forEach { e ->
            add(Bundle().apply {
                putInt("event_type", e.type)
                putLong("event_timestamp", e.timestamp)
            })
        }
    }

/**
 * toIndex equal to size passes, since it is an exclusive end.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/**
 * Blocks that are BaseContinuationImpl build their own continuation. Otherwise the restricted
 * variant is chosen when the completion's context is exactly EmptyCoroutineContext.
 */
fun createContinuation(
    block: Function2,
    receiver: Any?,
    completion: Continuation
): Continuation {
    if (block is BaseContinuationImpl) {
        return block.create(receiver, completion)
    }
    val context = completion.context
    if (context === EmptyCoroutineContext) {
        return RestrictedStartContinuation(block, receiver, completion)
    }
    return StartContinuation(completion, context, block, receiver)
}

// Shifts a 16-byte block left by one bit; if the top input bit was set,
// the last byte is XORed with 0x87.
fun doubleBlock(block: ByteArray): ByteArray {
    require(block.size == 16) { "value must be a block." }
    val result = ByteArray(16)
    for (i in 0 until 16) {
        // Masking with 0xfe drops sign-extension bits. The top bit of the next byte is ORed in
        // below, so bits carry across byte boundaries.
        val shifted = (block[i].toInt() shl 1 and 0xfe).toByte()
        result[i] = shifted
        if (i < 15) {
            result[i] = ((block[i + 1].toInt() shr 7 and 1) or shifted.toInt()).toByte()
        }
    }
    // For a negative first byte, shr 7 gives -1, and masking leaves 0x87. Otherwise it leaves 0.
    // Example: block[0]=0x80 with the rest zero gives fifteen zero bytes and then 0x87.
    result[15] = ((block[0].toInt() shr 7 and 0x87) xor result[15].toInt()).toByte()
    return result
}

fun enumEntriesOf(entries: Array<Enum<*>>) = EnumEntriesList(entries)

/**
 * Zero maps to positive infinity.
 */
fun infinityOfSign(value: Long): Long =
    if (value < 0L) Duration.NEG_INFINITE else Duration.INFINITE

/**
 * Falls back to the argument when it is not a ContinuationImpl, or when intercepted() yields null.
 */
fun interceptedOrSelf(continuation: Continuation): Continuation =
    (continuation as? ContinuationImpl)?.intercepted() ?: continuation

fun layoutBounds(left: Int, top: Int, right: Int, bottom: Int): LayoutBounds {
    val rect = Rect(left, top, right, bottom)
    var layout = placeholderLayout
    if (layout == null) {
        // Width 1 and a single space give the smallest non-empty layout.
        layout = StaticLayout(" ", TextPaint(), 1, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        placeholderLayout = layout
    }
    return LayoutBounds(layout, rect)
}

@Throws(IOException::class)
fun readAll(reader: Reader): String {
    val writer = StringWriter()
    val buffer = CharArray(8192)
    var read = reader.read(buffer)
    while (read >= 0) {
        writer.write(buffer, 0, read)
        read = reader.read(buffer)
    }
    return writer.toString()
}

// Raw duration values keep their unit in the lowest bit: 0 for nanoseconds,
// 1 for milliseconds.
fun saturatingDiff(value: Long, origin: Long, unit: DurationUnit): Long {
    val diff = value - origin
    // Overflow occurred when diff's sign differs from value's but matches origin's.
    if (((diff xor value) and (diff xor origin).inv()) < 0L) {
        // The subtraction overflowed.
        val millis = DurationUnit.MILLISECONDS
        // For units finer than milliseconds, the difference is rebuilt from a millisecond part and
        // a remainder part, and neither of those overflows.
        if (unit < millis) {
            // Split both values into whole milliseconds and the remainder.
            val unitsPerMilli = TimeUnits.convert(1L, millis, unit)
            // With nanoseconds, unitsPerMilli is 1,000,000. Example: value 5,000,123 and origin
            // 2,000,000 give a millisDiff of 3 and a remainderDiff of 123.
            val millisDiff = value / unitsPerMilli - origin / unitsPerMilli
            val remainderDiff = value % unitsPerMilli - origin % unitsPerMilli
            val millisDuration = Durations.toDuration(millisDiff, millis)
            val remainderDuration = Durations.toDuration(remainderDiff, unit)
            // The low bit shows which unit each encoded part holds. Shifting right by 1 recovers
            // the raw magnitude.
            val discriminator = millisDuration.toInt() and 1
            if (discriminator == (remainderDuration.toInt() and 1)) {
                // Both parts are in nanoseconds. The sum is re-encoded with shl 1 when it falls in
                // the nanosecond range, and otherwise converted to milliseconds.
                if (discriminator == 0) {
                    val nanos = (millisDuration shr 1) + (remainderDuration shr 1)
                    if (-4611686018426999999L <= nanos && nanos < 4611686018427000000L) {
                        return nanos shl 1
                    }
                    return Durations.durationOfMillis(nanos / 1000000)
                }
                // Both parts are in milliseconds. When addMillis returns this sentinel, the result
                // is rejected as undefined.
                val millisSum = Durations.addMillis(millisDuration shr 1, remainderDuration shr 1)
                if (millisSum == 9223372036854759646L) {
                    throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
                }
                if (millisSum != 4611686018427387903L && millisSum != -4611686018427387903L) {
                    if (-4611686018426L <= millisSum && millisSum < 4611686018427L) {
                        // Sums in this range are stored as nanoseconds by multiplying by 1,000,000
                        // and shifting left. Larger sums are clamped and stored as milliseconds.
                        return millisSum * 1000000 shl 1
                    }
                    return Durations.durationOfMillis(Coercions.clampMillis(millisSum))
                }
                return Durations.durationOfMillis(millisSum)
            }
            if (discriminator == 1) {
                // Mixed units: the millisecond-encoded half is always passed first, so the two
                // calls differ only in argument order.
                return Duration.addMixedRanges(millisDuration shr 1, remainderDuration shr 1)
            }
            return Duration.addMixedRanges(remainderDuration shr 1, millisDuration shr 1)
        }
        // For units of milliseconds or coarser, the result saturates. diff's sign is wrong after
        // overflow, so the infinity is negated; for example, a wrapped negative diff becomes
        // positive infinity, and the unit bit is kept.
        val infinity = infinityOfSign(diff)
        return (-(infinity shr 1) shl 1) + (infinity.toInt() and 1)
    }
    return Durations.toDuration(diff, unit)
}

/**
 * Any hash other than SHA1, SHA256 or SHA512 throws.
 */
@Throws(NoSuchAlgorithmException::class)
fun hmacAlgorithmName(hash: HashAlgorithm): String =
    when (hash) {
        HashAlgorithm.SHA1 -> "HmacSha1"
        HashAlgorithm.SHA256 -> "HmacSha256"
        HashAlgorithm.SHA512 -> "HmacSha512"
        else -> throw NoSuchAlgorithmException("hash unsupported for HMAC: $hash")
    }

/**
 * The completion is wrapped so the block can run without interception. The block's return value,
 * which may be a suspension marker, is passed back unchanged.
 */
fun startUninterceptedOrReturn(
    block: Function2,
    receiver: Any?,
    completion: Continuation
): Any? {
    val context = completion.context
    val wrapper: BaseContinuationImpl = if (context === EmptyCoroutineContext) {
        RestrictedWrapperContinuation(completion)
    } else {
        WrapperContinuation(completion, context)
    }
    return block.invoke(receiver, wrapper)
}
