/*
 * Gathers static helpers in a companion object, and these helpers are largely independent of each
 * other. Style factories fill an AdaptiveStyle or DualProviderStyle with fixed ARGB colors and
 * density-scaled sizes. Other helpers cover an inverse alpha blend, nullable Parcel I/O, Play
 * Store intents, boxed class lookup, progression ends, HKDF derivation and ASCII-only case
 * folding. The only internal calls are createDefaultStyle to createSwitchOffStyle,
 * createStoreOverlayIntent to buildStoreOverlayUri, and toLowerAscii to isAsciiUpper.
 * writeNullableParcelable and readNullableParcelable must be used as a pair at the same Parcel
 * position, because the reader relies on the int marker the writer put first.
 */
package app.ui.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.app.nul_2
import androidx.core.math.MathUtils
import app.gl.GlUtils
import app.ui.theme.AdaptiveStyle
import calendar.CalendarProvider
import com.pgl.ssdk.aux_2
import completion.FailedResult
import completion.JobStates
import continuations.ContinuationBase
import crypto.EngineFactory
import handlers.TransitionHost
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.internal.prn_2
import markers.CoroutineMarkers
import org.telegram.messenger.AccountHolder
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.OptionValue
import org.telegram.messenger.PasscodeManager
import org.telegram.ui.ActionBar.ResourcesProvider
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.ThumbView
import reflection.ClassToken
import styles.DualProviderStyle
import styles.ThemedBackground
import tasks.RefreshCallback
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Static helper utilities.
 */
abstract class UiUtils {

    /**
     * Subclasses must implement these reflection queries; nothing in the companion calls them, so
     * the static helpers need no UiUtils instance.
     */
    abstract fun isRecordClass(type: Class<*>): Boolean
    abstract fun findFieldNames(type: Class<*>): Array<String>
    abstract fun findConstructor(type: Class<*>): Constructor<*>
    abstract fun findFieldAccessor(type: Class<*>, field: Field): Method

    companion object {

        // ═══════════════════════════════════════════════════════════════
        // Style Factories
        // ═══════════════════════════════════════════════════════════════

        /** Fully transparent style with zero sizes */
        @JvmStatic
        fun createEmptyStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                background = aux_2(7)
                setBackgroundColors(Color.TRANSPARENT, Color.TRANSPARENT)
                setStrokeColors(Color.TRANSPARENT, Color.TRANSPARENT)
                setTextColors(Color.TRANSPARENT, Color.TRANSPARENT)
                strokeWidth = 0f
                iconWidth = 0f
                strokeHeight = 0f
                iconHeight = 0f
            }

        @JvmStatic
        fun createButtonStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                // Colors are ARGB ints with alpha in the top byte: 0x11000000 is black at alpha 17
                // of 255, and 0x06FFFFFF is white at alpha 6. Every color and size here matches
                // createToggleStyle; only the aux_2 argument differs (11 here, 19 there), so a
                // change meant for both must be made twice.
                background = aux_2(11)
                setBackgroundColors(0x11000000, 0x06FFFFFF)
                setStrokeColors(0x20000000, 0x11FFFFFF)
                setTextColors(0x20000000, 0x04FFFFFF)
                // dpFloat takes dp, so the stored sizes depend on the device density.
                strokeWidth = AndroidUtilities.dpFloat(2.667f)
                iconWidth = AndroidUtilities.dpFloat(0.85f)
                strokeHeight = AndroidUtilities.dpFloat(0.4f)
                iconHeight = AndroidUtilities.dpFloat(0.4f)
            }

        @JvmStatic
        fun createPressedStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                background = aux_2(20)
                setBackgroundColors(0x17000000, 0x17FFFFFF)
                setStrokeColors(0x17000000, 0x17FFFFFF)
                setTextColors(0x11000000, 0x04FFFFFF)
                strokeWidth = AndroidUtilities.dpFloat(2.0f)
                iconWidth = AndroidUtilities.dpFloat(0.33333334f)
                strokeHeight = AndroidUtilities.dpFloat(0.4f)
                iconHeight = AndroidUtilities.dpFloat(0.4f)
            }

        /** Default style: same as the switch OFF style */
        @JvmStatic
        fun createDefaultStyle(provider: ResourcesProvider): AdaptiveStyle =
            createSwitchOffStyle(provider)

        @JvmStatic
        fun createToggleStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                background = aux_2(19)
                setBackgroundColors(0x11000000, 0x06FFFFFF)
                setStrokeColors(0x20000000, 0x11FFFFFF)
                setTextColors(0x20000000, 0x04FFFFFF)
                strokeWidth = AndroidUtilities.dpFloat(2.667f)
                iconWidth = AndroidUtilities.dpFloat(0.85f)
                strokeHeight = AndroidUtilities.dpFloat(0.4f)
                iconHeight = AndroidUtilities.dpFloat(0.4f)
            }

        @JvmStatic
        fun createSwitchOnStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                // Pairs with createSwitchOffStyle. The two share background and stroke colors and
                // heights, and differ only in the aux_2 argument (4 against 10), the first text
                // alpha (0x26 against 0x38) and strokeWidth (4 dp against 3.5 dp).
                background = aux_2(4)
                setBackgroundColors(0x44FFFFFF, 0x00000000)
                setStrokeColors(0x22FFFFFF, 0x00000000)
                setTextColors(0x26000000, 0x00000000)
                strokeWidth = AndroidUtilities.dpFloat(4f)
                iconWidth = 0f
                strokeHeight = AndroidUtilities.dpFloat(0.6666667f)
                iconHeight = AndroidUtilities.dpFloat(0.6666667f)
            }

        @JvmStatic
        fun createCheckStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                background = aux_2(5)
                // 0xFFFFFFFF does not fit an Int literal, so it is a Long; toInt() turns it into
                // -1, which is opaque white.
                setBackgroundColors(0xFFFFFFFF.toInt(), 0x20FFFFFF)
                setStrokeColors(0x00000000, 0x20FFFFFF)
                setTextColors(0x48000000, 0x04FFFFFF)
                strokeWidth = AndroidUtilities.dpFloat(0.6666667f)
                iconWidth = 0f
                strokeHeight = AndroidUtilities.dpFloat(0.67f)
                iconHeight = AndroidUtilities.dpFloat(0.67f)
            }

        @JvmStatic
        fun createSwitchOffStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                // Also backs createDefaultStyle, so edits here change the default style too.
                background = aux_2(10)
                setBackgroundColors(0x44FFFFFF, 0x00000000)
                setStrokeColors(0x22FFFFFF, 0x00000000)
                setTextColors(0x38000000, 0x00000000)
                strokeWidth = AndroidUtilities.dpFloat(3.5f)
                iconWidth = 0f
                strokeHeight = AndroidUtilities.dpFloat(0.6666667f)
                iconHeight = AndroidUtilities.dpFloat(0.6666667f)
            }

        @JvmStatic
        fun createChipStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                background = aux_2(21)
                setBackgroundColors(0xFFFFFFFF.toInt(), 0x20FFFFFF)
                setStrokeColors(0xFFFFFFFF.toInt(), 0x14FFFFFF)
                setTextColors(0x16333333, 0x00000000)
                strokeWidth = AndroidUtilities.dpFloat(8f)
                iconWidth = AndroidUtilities.dpFloat(2.3333333f)
                strokeHeight = AndroidUtilities.dpFloat(0.55f)
                iconHeight = AndroidUtilities.dpFloat(0.55f)
            }

        @JvmStatic
        fun createRippleStyle(provider: ResourcesProvider): DualProviderStyle =
            DualProviderStyle(provider, provider).apply {
                background = ThemedBackground(provider, 2)
                setBackgroundColors(0xFFFFFFFF.toInt(), 0x20FFFFFF)
                setStrokeColors(0xFFFFFFFF.toInt(), 0x14FFFFFF)
                setTextColors(0x20000000, 0x00000000)
                strokeHeight = AndroidUtilities.dpFloat(0.55f)
                iconHeight = AndroidUtilities.dpFloat(0.55f)
            }

        @JvmStatic
        fun createCheckboxStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                background = aux_2(16)
                setBackgroundColors(0xFFFFFFFF.toInt(), 0x28FFFFFF)
                setStrokeColors(0xFFFFFFFF.toInt(), 0x14FFFFFF)
                setTextColors(0x40000000, 0x00000000)
                strokeWidth = AndroidUtilities.dpFloat(3.6666667f)
                iconWidth = AndroidUtilities.dpFloat(0.6666667f)
                strokeHeight = AndroidUtilities.dpFloat(0.5f)
                iconHeight = AndroidUtilities.dpFloat(0.5f)
            }

        @JvmStatic
        fun createSliderStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                background = aux_2(17)
                // Both entries of each color pair are equal. This is the only factory whose
                // strokeHeight (1 dp) and iconHeight (0.667 dp) differ.
                setBackgroundColors(0x28FFFFFF, 0x28FFFFFF)
                setStrokeColors(0x14FFFFFF, 0x14FFFFFF)
                setTextColors(0x20000000, 0x00000000)
                strokeWidth = AndroidUtilities.dpFloat(3.3333333f)
                iconWidth = AndroidUtilities.dpFloat(0.6666667f)
                strokeHeight = AndroidUtilities.dpFloat(1.0f)
                iconHeight = AndroidUtilities.dpFloat(0.6666667f)
            }

        /** Style with background and stroke colors only */
        @JvmStatic
        fun createBackgroundOnlyStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                // setTextColors, strokeWidth and iconWidth are not called, so those keep
                // AdaptiveStyle's defaults; the colors match createSliderStyle.
                background = aux_2(9)
                setBackgroundColors(0x28FFFFFF, 0x28FFFFFF)
                setStrokeColors(0x14FFFFFF, 0x14FFFFFF)
                strokeHeight = AndroidUtilities.dpFloat(0.6666667f)
                iconHeight = AndroidUtilities.dpFloat(0.6666667f)
            }

        /** Fully transparent style with zero sizes */
        @JvmStatic
        fun createEmptyRippleStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                // Differs from createEmptyStyle only in the background, which is a
                // ThemedBackground built with argument 1 instead of aux_2(7).
                background = ThemedBackground(provider, 1)
                setBackgroundColors(0x00000000, 0x00000000)
                setStrokeColors(0x00000000, 0x00000000)
                setTextColors(0x00000000, 0x00000000)
                strokeWidth = 0f
                iconWidth = 0f
                strokeHeight = 0f
                iconHeight = 0f
            }

        @JvmStatic
        fun createRippleOutlineStyle(provider: ResourcesProvider): AdaptiveStyle =
            AdaptiveStyle(provider).apply {
                // ThemedBackground gets argument 0 here, 1 in createEmptyRippleStyle and 2 in
                // createRippleStyle. Like createRippleStyle, this factory leaves the widths
                // unassigned, but its second background alpha is 0x28 rather than 0x20.
                background = ThemedBackground(provider, 0)
                setBackgroundColors(0xFFFFFFFF.toInt(), 0x28FFFFFF)
                setStrokeColors(0xFFFFFFFF.toInt(), 0x14FFFFFF)
                setTextColors(0x20000000, 0x00000000)
                strokeHeight = AndroidUtilities.dpFloat(0.5f)
                iconHeight = AndroidUtilities.dpFloat(0.5f)
            }

        // ═══════════════════════════════════════════════════════════════
        // Color Utilities
        // ═══════════════════════════════════════════════════════════════

        /** Computes the color that, drawn with the given alpha over [c1], yields [c2] */
        @JvmStatic
        fun alphaBlend(alpha: Float, c1: Int, c2: Int): Int {
            // Solves a*X + (1 - a)*c1 = c2 for X per channel. Only the red, green and blue of c1
            // and c2 are read; their alpha is ignored.
            val a = MathUtils.clamp(alpha, 0f, 1f)
            // Zero alpha would divide by zero, so a fully transparent color is returned. At full
            // alpha the overlay must be c2 itself, made opaque.
            if (a <= 0f) return Color.argb(0, 0, 0, 0)
            if (a >= 1f) return Color.argb(
                255, Color.red(c2), Color.green(c2), Color.blue(c2)
            )
            val r1 = Color.red(c1)
            val g1 = Color.green(c1)
            val b1 = Color.blue(c1)
            val r2 = Color.red(c2)
            val g2 = Color.green(c2)
            val b2 = Color.blue(c2)
            val invA = 1f - a
            // Example: a = 0.5, red of c1 = 100 and red of c2 = 150 give alpha round(127.5) = 128
            // and red (150 - 0.5*100)/0.5 = 200. With c1 = 200 and c2 = 50 the raw value is -100,
            // which is clamped to 0, so the result then no longer reproduces c2.
            val newA = MathUtils.clamp(Math.round(a * 255f), 0, 255)
            val newR = MathUtils.clamp(Math.round((r2 - invA * r1) / a), 0, 255)
            val newG = MathUtils.clamp(Math.round((g2 - invA * g1) / a), 0, 255)
            val newB = MathUtils.clamp(Math.round((b2 - invA * b1) / a), 0, 255)
            return Color.argb(newA, newR, newG, newB)
        }

        @JvmStatic
        fun getThumbWidth(view: ThumbView): Int {
            // Twice ceil(density * 1.9) plus ceil(density * 0.5), with the second term at least 1.
            // At density 2 this gives 4*2 + 1 = 9; at density 3 it gives 6*2 + 2 = 14.
            return ceil((AndroidUtilities.density * 1.9f).toDouble()).toInt() * 2 + max(1, ceil((AndroidUtilities.density * 0.5f).toDouble()).toInt())
        }

        @JvmStatic
        fun drawBitmapRow(canvas: Canvas, bitmap: Bitmap, width: Int, x: Float, y: Float, offset: Int, length: Int, paint: Paint) {
            // Copies bitmap rows offset until offset + length to the same height at (x, y). The
            // width is capped at bitmap.width, so asking for 300 on a 200-wide bitmap draws 200
            // columns. x and y are truncated by toInt(), so 10.7 becomes 10.
            val drawWidth = min(width, bitmap.width)
            canvas.drawBitmap(bitmap, Rect(0, offset, drawWidth, offset + length), Rect(x.toInt(), y.toInt(), x.toInt() + drawWidth, y.toInt() + length), paint)
        }

        @JvmStatic
        fun invokeWithContinuation(cont: RefreshCallback, key: RefreshCallback, callback: TransitionHost): Any? {
            // A ContinuationBase is invoked directly, and any other callback goes through
            // GlUtils.startCoroutineUnintercepted. Any Throwable is wrapped in a FailedResult, so
            // it is routed through cont like a normal result.
            val result: Any? = try {
                if (callback !is ContinuationBase) {
                    GlUtils.startCoroutineUnintercepted(callback, key, cont)
                } else {
                    callback.invoke(key, cont)
                }
            } catch (e: Throwable) {
                FailedResult(e, false)
            }
            // A COROUTINE_SUSPENDED result is returned as is, and cont is not touched.
            var outcome: Any? = CoroutineMarkers.COROUTINE_SUSPENDED
            if (result !== outcome) {
                // If tryComplete reports PENDING, the suspended marker is still returned.
                // Otherwise afterCompletion runs first, a FailedResult is rethrown with its cause,
                // and any other state is unboxed into the return value.
                val completed = cont.tryComplete(result)
                if (completed !== JobStates.PENDING) {
                    cont.afterCompletion()
                    if (completed is FailedResult) {
                        throw completed.cause
                    }
                    outcome = JobStates.unbox(completed)
                }
            }
            return outcome
        }

        @JvmStatic
        fun shouldShowBadge(id: Int, idk_how_to_call: ResourcesProvider?): Boolean {
            // time holds whether the theme is dark, read from idk_how_to_call or, when that is
            // null, from Theme.currentTheme.
            val time = if (idk_how_to_call != null) {
                idk_how_to_call.isDark()
            } else {
                Theme.currentTheme.isDark()
            }
            // The result is true only when the passcode is enabled and the option for the current
            // mode (lightThemeOption when light, darkThemeOption when dark) is not enabled.
            // Because && short-circuits, AccountHolder is queried only when the passcode is on.
            var both = PasscodeManager.isEnabled()
            if (both && !time && (AccountHolder.getInstance(id).settings.lightThemeOption.value as OptionValue).enabled) {
                both = false
            }
            if (both && time && (AccountHolder.getInstance(id).settings.darkThemeOption.value as OptionValue).enabled) {
                return false
            }
            return both
        }

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, klass: Parcelable.Creator<*>): Any? {
            // Any non-zero marker means an object follows and klass rebuilds it; zero means null,
            // and nothing more is read.
            return if (parcel.readInt() != 0) {
                klass.createFromParcel(parcel)
            } else {
                null
            }
        }

        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, flags: Parcelable?, integer: Int) {
            // flags is the object to write, and integer is passed on as writeToParcel's flags. A 1
            // precedes the object's data, while a lone 0 stands for null.
            if (flags != null) {
                parcel.writeInt(1)
                flags.writeToParcel(parcel, integer)
            } else {
                parcel.writeInt(0)
            }
        }

        @JvmStatic
        fun createStoreDetailsIntent(packageName: String, referrer: String, extraParams: Map<*, *>?): Intent {
            // Puts id and referrer first. For example, packageName a.b, referrer r and extras
            // {id=x, src=y} give the query id=a.b&referrer=r&src=y.
            val builder = Uri.Builder().scheme("https").authority("play.google.com").path("store/apps/details")
                .appendQueryParameter("id", packageName).appendQueryParameter("referrer", referrer)
            if (extraParams != null) {
                // Extra keys named id or referrer are dropped so the fixed parameters never
                // repeat; the rest follow in map iteration order. A key that is not a String, or a
                // value that is not a String or null, makes the cast throw ClassCastException.
                for ((key, value) in extraParams) {
                    val name = key as String
                    if (name != "id" && name != "referrer") {
                        builder.appendQueryParameter(name, value as String?)
                    }
                }
            }
            val uri = builder.build()
            val intent = Intent("android.intent.action.VIEW", uri)
            // Pins the VIEW intent to the com.android.vending package, so other apps that handle
            // https links do not receive it.
            intent.setPackage("com.android.vending")
            return intent
        }

        @JvmStatic
        fun createStoreOverlayIntent(packageName: String, referrer: String, callerId: String, extraParams: Map<*, *>?): Intent {
            // The query comes from buildStoreOverlayUri, whose filtering loop matches
            // createStoreDetailsIntent except for the path d. The three extras are fixed values
            // passed through unchanged.
            val intent = Intent("android.intent.action.VIEW", buildStoreOverlayUri(packageName, referrer, extraParams))
            intent.setPackage("com.android.vending")
            intent.putExtra("overlay", true)
            intent.putExtra("callerId", callerId)
            intent.putExtra("hsdp_caller_source", "hpoa")
            return intent
        }

        @JvmStatic
        fun buildStoreOverlayUri(packageName: String, referrer: String, extraParams: Map<*, *>?): Uri {
            val builder = Uri.Builder().scheme("https").authority("play.google.com").path("d")
                .appendQueryParameter("id", packageName).appendQueryParameter("referrer", referrer)
            if (extraParams != null) {
                for ((key, value) in extraParams) {
                    val name = key as String
                    if (name != "id" && name != "referrer") {
                        builder.appendQueryParameter(name, value as String?)
                    }
                }
            }
            return builder.build()
        }

        /**
         * Helper for finding a [Class] literal representing the boxed type. For non-primitives, results
         * are the same as [getJavaClass]. For primitives, the boxed class is returned, e.g.
         *
         *  * `int.class` -> `Integer.class`
         *  * `void.class` -> `Void.class`
         */
        @JvmStatic
        fun getJavaObjectType(klass: ClassToken): Class<*> {
            // A ClassToken that is not a prn_2 makes this cast throw ClassCastException.
            val jClass = (klass as prn_2).a()
            if (jClass.isPrimitive) {
                // All nine classes for which isPrimitive is true are listed, so every primitive,
                // including void, is boxed. A non-primitive class is returned unchanged.
                when (jClass.name) {
                    "int" -> return java.lang.Integer::class.java
                    "byte" -> return java.lang.Byte::class.java
                    "char" -> return java.lang.Character::class.java
                    "long" -> return java.lang.Long::class.java
                    "void" -> return java.lang.Void::class.java
                    "short" -> return java.lang.Short::class.java
                    "float" -> return java.lang.Float::class.java
                    "double" -> return java.lang.Double::class.java
                    "boolean" -> return java.lang.Boolean::class.java
                }
            }
            return jClass
        }

        @JvmStatic
        fun getJavaClass(klass: ClassToken): Class<*> {
            return (klass as prn_2).a() as Class<*>
        }

        /**
         * Determines whether this array's size matches the number expected for uniform corners, and that
         * all corners actually have the same size. A non-uniform corner array must be of different
         * length, or with one of the corners having a different size.
         */
        @JvmStatic
        fun isUniformCorners(corners: FloatArray?): Boolean {
            // Null or any size other than eight gives false. Float == compares by IEEE rules, so
            // 0f matches -0f but a NaN in slot 0 never matches. Eight 4f values give true, while
            // [4,4,4,4,0,0,0,0] gives false.
            if (corners != null && corners.size == 8) {
                val c = corners[0]
                return c == corners[1] && c == corners[2] && c == corners[3] && c == corners[4] && c == corners[5] && c == corners[6] && c == corners[7]
            }
            return false
        }

        @JvmStatic
        fun nextI32ProgressionValue(start: Int, stop: Int, step: Int): Int {
            // Returns the last value reached from start in whole steps without passing stop,
            // computed from remainders rather than by counting steps. Example: start 0, stop 10,
            // step 3 gives stop mod 3 = 1 and start mod 3 = 0, a difference of 1, and a result of
            // 9 (0, 3, 6, 9). With start 1 the difference is 0, giving 10.
            if (step > 0) {
                if (start >= stop) {
                    return stop
                } else {
                    val rem = stop % step
                    // Kotlin % keeps the dividend's sign, so each remainder is shifted into 0
                    // until step; for example, -7 % 3 = -1 becomes 2.
                    val l = if (rem < 0) rem + step else rem
                    val m = start % step
                    val margin = (l - (if (m < 0) m + step else m)) % step
                    return stop - (if (margin < 0) margin + step else margin)
                }
            } else if (step < 0) {
                if (start <= stop) {
                    return stop
                } else {
                    // Mirror case for a negative step: the difference is taken modulo -step and
                    // added to stop. Example: start 10, stop 0, step -3 gives 1 - 0 = 1, so the
                    // result is 1 (10, 7, 4, 1).
                    val absStep = -step
                    val rem = start % absStep
                    val l = if (rem < 0) rem + absStep else rem
                    val m = stop % absStep
                    val margin = (l - (if (m < 0) m + absStep else m)) % absStep
                    return stop + (if (margin < 0) margin + absStep else margin)
                }
            } else {
                throw IllegalArgumentException("Step is zero.")
            }
        }

        /** Turns a year in 0..99 into a full year, prefixed with the leading digits of the current year */
        @JvmStatic
        fun expandTwoDigitYear(year: Int): Int {
            var result = year
            if (result < 100 && result >= 0) {
                // Calendar field 1 is YEAR, and the current year's number goes to nul_2.e with 2
                // and 0 to produce the prefix. Inputs outside 0..99 come back unchanged.
                val prefix = nul_2.e(2, 0, CalendarProvider.getCalendar().get(1).toString())
                // The input is padded to two digits after the prefix, so a prefix "20" and 5 give
                // "2005" and then 2005. Locale.US keeps the padding digits ASCII for toInt().
                result = String.format(Locale.US, "%s%02d", prefix, result).toInt()
            }
            return result
        }

        @JvmStatic
        fun checkNonNegative(value: Long, name: String?) {
            // The message lambda runs only on failure. A null name prints as null, for example
            // "null (-1) must be >= 0".
            require(value >= 0L) { "$name ($value) must be >= 0" }
        }

        @JvmStatic
        fun checkExactRounding(condition: Boolean) {
            if (!condition) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        @JvmStatic
        fun equalsIgnoreAsciiCase(a: String, b: String): Boolean {
            val length = a.length
            if (a === b) return true
            if (length != b.length) return false

            for (i in 0..<length) {
                val c1 = a[i]
                val c2 = b[i]
                if (c1 == c2) continue

                // Only ASCII letters that differ in case (bit 0x20) are treated as equal.
                val folded = ((c1.code or 0x20) - 'a'.code).toChar()
                // Example: 'A' (0x41) with 0x20 set is 'a', and minus 'a' that is 0, the same as
                // for 'a', so they match. '@' gives -1, which toChar turns into 0xFFFF and so
                // fails. '[' gives 26 and fails, as does any char from 0x80 up, so non-letters
                // must be identical.
                if (folded >= '\u001a' || folded != ((c2.code or 0x20) - 'a'.code).toChar()) return false
            }

            return true
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun hkdfExpand(key: String, master: ByteArray, okm: ByteArray, iv: ByteArray, length: Int): ByteArray {
            // key names the MAC algorithm and is also each SecretKeySpec's algorithm. master is
            // the input keying material, okm the salt, and iv the info bytes mixed into every
            // block.
            val hmac = EngineFactory.MAC.getInstance(key) as Mac
            val byteLength = hmac.macLength
            // HKDF counts blocks in one byte, so at most 255 blocks are allowed (8160 bytes for a
            // 32-byte MAC). This keeps index within 1..255, and index.toByte() turns 255 into the
            // octet 0xFF.
            if (length > byteLength * 255) {
                throw GeneralSecurityException("size too large")
            }

            if (okm.isEmpty()) {
                hmac.init(SecretKeySpec(ByteArray(byteLength), key)) // initialize mac w/zero-filled key
            } else {
                hmac.init(SecretKeySpec(okm, key)) // initialize mac with salt
            }
            val prk = hmac.doFinal(master) // extract pseudorandom key from input
            val output = ByteArray(length)
            hmac.init(SecretKeySpec(prk, key)) // initialize mac with pseudorandom key
            var offset = 0
            // Each block is T(i) = HMAC(PRK, T(i-1) || iv || i), with T(0) empty.
            var current = ByteArray(0)
            var index = 1
            while (true) {
                hmac.update(current)
                hmac.update(iv)
                hmac.update(index.toByte())
                current = hmac.doFinal() // compute T_{index}
                // Example with a 32-byte MAC and length 42: T1 gives 0 + 32 < 42, so it is copied
                // and offset becomes 32. T2 gives 64 >= 42, so the loop ends and 10 of T2's bytes
                // are copied below. A length of 0 still computes T1 and returns an empty array.
                if (offset + current.size >= length) {
                    break
                }
                System.arraycopy(current, 0, output, offset, current.size)
                offset += current.size
                index++
            }
            // output takes the first (length - offset) bytes of T_{index}.
            System.arraycopy(current, 0, output, offset, length - offset)
            return output
        }

        @JvmStatic
        fun isAsciiUpper(c: Char): Boolean {
            return c in 'A'..'Z'
        }

        @JvmStatic
        fun toUpperAscii(str: String): String {
            val length = str.length
            for (index in 0..<length) {
                val c = str[index]
                // Input without any a..z is returned as the same instance, with no copy made.
                if (c in 'a'..'z') {
                    // If we reach this point, the string will need to be uppercased. Transfer
                    // the substring up to the current index to the char array and continue
                    // from there.
                    val chars = str.toCharArray()
                    for (j in index..<length) {
                        val d = chars[j]
                        if (d in 'a'..'z') {
                            // Clearing bit 0x20 maps 'q' (0x71) to 'Q' (0x51). Characters outside
                            // a..z, including non-ASCII letters, stay as they are.
                            chars[j] = (d.code and 32.inv()).toChar()
                        }
                    }
                    return String(chars)
                }
            }

            return str
        }

        /**
         * Lower-cases ASCII letters only; all other characters are left unchanged.
         */
        @JvmStatic
        fun toLowerAscii(message: String): String {
            val length = message.length
            for (index in 0..<length) {
                if (isAsciiUpper(message[index])) {
                    // If we reach this point, the message will need to be lower-cased. Transfer the
                    // substring up to the current index on to the char array and continue from there.
                    val chars = message.toCharArray()
                    for (j in index..<length) {
                        val d = chars[j]
                        if (isAsciiUpper(d)) {
                            // Setting bit 0x20 maps 'Q' (0x51) to 'q' (0x71). Input without A..Z
                            // is returned as the same instance.
                            chars[j] = (d.code or 32).toChar()
                        }
                    }
                    return String(chars)
                }
            }

            return message
        }
    }
}
