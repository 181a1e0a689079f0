/*
 * Collects unrelated static helpers: strict string-to-Int parsing, card brand and funding
 * normalisation, null and range checks, colour packing and darkening, a scale pulse animator, a
 * colour picker dialog and a lazily created ViewCache. The two nine-patch builders work the same
 * way. Each works out one stretchable row and column span, passes those dividers and the padding
 * to buildNinePatchChunk, and wraps the resulting byte array with the bitmap in a
 * NinePatchDrawable. The only shared mutable state read by the shown code is instance, which
 * getInstance fills on first use.
 */
package app.cards

import primitives.DigitTable
import primitives.IntArrayView
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.NinePatchDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.math.MathUtils
import app.core.CallbackAdapter2
import com.digitalturbine.ignite.authenticator.events.con_2
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import kotlin.math.ceil
import cache.ViewCache
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.Components.AlertDialogFactory
import org.telegram.ui.Components.ColorPickerView
import org.telegram.ui.Components.ColorRecentListener
import org.telegram.ui.Components.ColorSelectListener
import org.telegram.ui.Components.ColorShowListener
import org.telegram.ui.TextViewFactory
import org.telegram.ui.Wallet.WalletAuthenticator

object NinePatchBuilder {

    var defaultCode: Int = 22336
    @JvmField
    var instance: ViewCache? = null
    var walletScreen: WalletAuthenticator? = null

    fun trimIndent(s: String): String = s.trimIndent()

    fun trimMargin(s: String): String = s.trimMargin()

    fun announceAccessibility(target: View?, description: CharSequence?) {
        // A null view or null text is ignored silently rather than throwing.
        if (target == null || description == null) return
        target.announceForAccessibility(description)
    }

    fun toIntOrNull(s: String): Int? {
        // Разбор десятичного числа: накопление идёт в отрицательную сторону, чтобы вместить Long.MIN_VALUE
        val parsed: Long? = run {
            if (s.isEmpty()) return@run null
            val start = if (s[0] == '-') 1 else 0
            // A lone "-" has no digits and yields null. A leading "+" is not recognised and fails
            // as a non-digit.
            if (start == s.length) return@run null
            var index = start
            val first = s[index++]
            val firstDigit = if (first < '\u0080') DigitTable.digits[first.code].toInt() else -1
            if (firstDigit < 0 || firstDigit >= 10) return@run null
            var accum = -firstDigit.toLong()
            // If accum is already below MIN_VALUE / 10, multiplying by 10 would overflow, so the
            // loop returns null first.
            val cap = Long.MIN_VALUE / 10
            while (index < s.length) {
                val c = s[index++]
                val digit = if (c < '\u0080') DigitTable.digits[c.code].toInt() else -1
                if (digit < 0 || digit >= 10 || accum < cap) return@run null
                accum *= 10
                // After multiplying, subtracting the digit must not go below MIN_VALUE. This
                // second check catches the last-digit overflow.
                if (accum < digit + Long.MIN_VALUE) return@run null
                accum -= digit
            }
            // A negative input keeps accum as is. A positive one is negated, except MIN_VALUE,
            // which has no positive counterpart. For example, "-123" accumulates -1, -12, -123 and
            // returns -123.
            if (start != 0) accum else if (accum == Long.MIN_VALUE) null else -accum
        }
        // Only values that survive a round trip through Int are returned, so "3000000000" parses
        // as a Long but gives null.
        return if (parsed != null && parsed == parsed.toInt().toLong()) parsed.toInt() else null
    }

    fun logDebugFirebase(msg: String) {
        // Logging happens only when DEBUG is enabled for the tag.
        if (Log.isLoggable("FirebaseAppIndex", Log.DEBUG) || Log.isLoggable("FirebaseAppIndex", Log.DEBUG)) {
            Log.d("FirebaseAppIndex", msg)
        }
    }

    fun buildErrorParams(e: Throwable, event: con_2?): Array<Any?> {
        // Entries are added in order: name, message, then the stack trace only if it is non-empty,
        // then error_code only when an event is given.
        val params = ArrayList<Pair<String, Any?>>(3).apply {
            add("exception_name" to e.javaClass.simpleName)
            add("description" to e.message)
            val sw = StringWriter()
            e.printStackTrace(PrintWriter(sw))
            val stackTrace = sw.buffer.toString()
            if (!TextUtils.isEmpty(stackTrace)) {
                add("stack_trace" to stackTrace)
            }
            event?.let { add("error_code" to it.a()) }
        }
        // Flattens the pairs into alternating key, value slots. A throwable with a stack trace and
        // no event yields six elements: three keys each followed by its value.
        return Array(params.size * 2) { idx ->
            if (idx % 2 == 0) params[idx / 2].first else params[idx / 2].second
        }
    }

    fun StringBuilder.appendElement(element: Any?, transform: ((Any?) -> CharSequence)?) {
        when {
            // A transform takes priority over every type-based branch.
            transform != null -> append(transform.invoke(element))
            // This branch also catches null, because null is a CharSequence?. A Char is appended
            // as a character rather than its numeric code.
            element is CharSequence? -> append(element)
            element is Char -> append(element)
            else -> append(element.toString())
        }
    }

    fun toCardBrand(brand: String?): String? {
        // This isBlank is the object's own nullable extension, so null and whitespace-only input
        // both return null.
        if (brand.isBlank()) return null
        // Matches known brands case-insensitively and returns the canonical spelling, so "visa"
        // gives "Visa". Any other non-blank text gives "Unknown".
        return when {
            "American Express".equals(brand, ignoreCase = true) -> "American Express"
            "MasterCard".equals(brand, ignoreCase = true) -> "MasterCard"
            "Diners Club".equals(brand, ignoreCase = true) -> "Diners Club"
            "Discover".equals(brand, ignoreCase = true) -> "Discover"
            "JCB".equals(brand, ignoreCase = true) -> "JCB"
            "Visa".equals(brand, ignoreCase = true) -> "Visa"
            else -> "Unknown"
        }
    }

    fun toCardFunding(funding: String?): String? {
        // Null or blank gives null. Otherwise recognised values are returned in lower case, and
        // the rest become "unknown".
        if (funding.isBlank()) return null
        return when {
            "credit".equals(funding, ignoreCase = true) -> "credit"
            "debit".equals(funding, ignoreCase = true) -> "debit"
            "prepaid".equals(funding, ignoreCase = true) -> "prepaid"
            else -> "unknown"
        }
    }

    fun listOf(vararg values: Int): List<Int> {
        // No arguments give the shared empty list. Otherwise the vararg array is wrapped as a view
        // over its full range 0..size.
        return if (values.isEmpty()) Collections.emptyList() else IntArrayView(values, 0, values.size)
    }

    fun requireNonNull(value: Any?, message: String) {
        if (value == null) {
            throw NullPointerException(message)
        }
    }

    fun Long.toIntExact(): Int {
        val result = toInt()
        // The condition passed is false when narrowing changes the value. For example, 2^31
        // becomes Int.MIN_VALUE and no longer equals the original.
        app.gl.DpUtils.checkArgument(this, "Out of range: %s", result.toLong() == this)
        return result
    }

    fun compareNullable(a: Comparable<Any?>?, b: Comparable<Any?>?): Int {
        // Identical references, including two nulls, compare equal. Otherwise null sorts before
        // any value.
        if (a === b) return 0
        if (a == null) return -1
        if (b == null) return 1
        return a.compareTo(b)
    }

    fun clampRange(value: Int, min: Int): Int {
        // The upper bound is fixed at 1073741823, and min must not exceed it.
        app.gl.DpUtils.checkArgument(min, 1073741823, "min (%s) must be less than or equal to max (%s)", min <= 1073741823)
        // Clamps into [min, 1073741823]. With min 10, the value 5 gives 10, and 2000000000 gives
        // 1073741823.
        return Math.min(Math.max(value, min), 1073741823)
    }

    fun createCenterPixelNinePatch(
        src: Bitmap?,
        padding: Rect,
        centerX: Int,
        centerY: Int
    ): NinePatchDrawable {
        require(src != null) { "bitmap == null" }
        require(!src.isRecycled) { "bitmap is recycled" }
        // The centre pixel must lie inside the bitmap, because the stretch span starts at it.
        require(centerX in 0 until src.width && centerY in 0 until src.height) {
            "center pixel is outside bitmap: ($centerX, $centerY) for ${src.width}x${src.height}"
        }
        // src is not copied here, so the same bitmap object goes into the drawable.
        val resultBitmap = src
        val centerColor = resultBitmap.getPixel(centerX, centerY)
        // Each axis gets a one-pixel stretch span from center to center + 1. The centre region's
        // chunk colour is the colour read from that pixel.
        val chunk = buildNinePatchChunk(
            xDiv0 = centerX,
            xDiv1 = centerX + 1,
            yDiv0 = centerY,
            yDiv1 = centerY + 1,
            padLeft = padding.left,
            padTop = padding.top,
            padRight = padding.right,
            padBottom = padding.bottom,
            color = centerColor
        ).array()
        return NinePatchDrawable(
            ApplicationLoader.applicationContext.resources,
            resultBitmap,
            chunk,
            padding,
            null
        )
    }

    /**
     * Создаёт NinePatchDrawable — закруглённый прямоугольник с заливкой и необязательной тенью.
     */
    fun createRoundRectNinePatch(
        // можно передать [bmp], будет переиспользован
        cachedBitmapHolder: Array<Bitmap?>?,
        fillColor: Int,
        // 8 значений: TLx,TLy, TRx,TRy, BRx,BRy, BLx,BLy
        radiiPx: FloatArray?,
        // 0 => без тени
        shadowRadius: Float,
        shadowColor: Int,
        shadowDy: Float,
        strokeColor: Int
    ): NinePatchDrawable {
        // Exactly eight radii are required; null or any other length fails before anything is
        // drawn.
        require(radiiPx != null && radiiPx.size == 8) { "radii must have 8 values: TLx,TLy, TRx,TRy, BRx,BRy, BLx,BLy" }

        // Negative radii are clamped to zero.
        val tlX = radiiPx[0].coerceAtLeast(0f)
        val tlY = radiiPx[1].coerceAtLeast(0f)
        val trX = radiiPx[2].coerceAtLeast(0f)
        val trY = radiiPx[3].coerceAtLeast(0f)
        val brX = radiiPx[4].coerceAtLeast(0f)
        val brY = radiiPx[5].coerceAtLeast(0f)
        val blX = radiiPx[6].coerceAtLeast(0f)
        val blY = radiiPx[7].coerceAtLeast(0f)

        // The shadow margin is twice the shadow radius, rounded up, so a radius of 3.5 adds 7 px
        // on every side.
        val shadowExtra = ceil(shadowRadius * 2f).toInt()
        // The horizontal shadow offset is fixed at zero, so the left and right padding are just
        // shadowExtra.
        val padLeft = shadowExtra + ceil((-0f).coerceAtLeast(0f)).toInt()
        val padRight = shadowExtra + ceil(0f.coerceAtLeast(0f)).toInt()
        // A positive shadowDy adds to the bottom and a negative one to the top. With radius 2 and
        // dy 3, the top padding is 4 and the bottom padding is 7.
        val padTop = shadowExtra + ceil((-shadowDy).coerceAtLeast(0f)).toInt()
        val padBottom = shadowExtra + ceil(shadowDy.coerceAtLeast(0f)).toInt()

        // Content spans the larger sum of opposite corner radii plus 2 px, leaving room between
        // the corners. All radii of 8 give 18 x 18.
        val contentWidth = ceil(Math.max(tlX + trX, blX + brX) + 2).toInt()
        val contentHeight = ceil(Math.max(tlY + blY, trY + brY) + 2).toInt()

        // Using the numbers above, the bitmap is 4 + 18 + 4 = 26 px wide and 4 + 18 + 7 = 29 px
        // tall.
        val bmpWidth = padLeft + contentWidth + padRight
        val bmpHeight = padTop + contentHeight + padBottom

        // Переиспользование Bitmap, если возможно
        val reuseIndex = 0
        // The holder is used only when it has exactly one slot; otherwise a new bitmap is made
        // each time and not stored.
        var bitmap = if (cachedBitmapHolder != null && cachedBitmapHolder.size == 1) cachedBitmapHolder[reuseIndex] else null
        // A cached bitmap is reused only if it is unrecycled, mutable, ARGB_8888 and exactly the
        // new size.
        val canReuse = bitmap != null &&
            !bitmap.isRecycled &&
            bitmap.isMutable &&
            bitmap.width == bmpWidth &&
            bitmap.height == bmpHeight &&
            bitmap.config == Bitmap.Config.ARGB_8888

        if (canReuse) {
            // Clearing to transparent stops pixels from the earlier drawing showing through.
            bitmap!!.eraseColor(Color.TRANSPARENT)
        } else {
            bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
            // The new bitmap is stored back so the next call with the same size can reuse it.
            if (cachedBitmapHolder != null && cachedBitmapHolder.size == 1) cachedBitmapHolder[reuseIndex] = bitmap
        }

        val canvas = Canvas(bitmap)

        val left = padLeft.toFloat()
        val top = padTop.toFloat()
        val right = (padLeft + contentWidth).toFloat()
        val bottom = (padTop + contentHeight).toFloat()

        val rect = RectF(left, top, right, bottom)
        val radii = floatArrayOf(tlX, tlY, trX, trY, brX, brY, blX, blY)
        val path = Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        paint.color = fillColor

        // Тень (мягкая)
        if (shadowRadius > 0f) {
            paint.setShadowLayer(shadowRadius, 0f, shadowDy, shadowColor)
        }
        // With a shadow, the path is drawn once with the shadow layer and once more without it, so
        // the fill ends up drawn over the shadow pass.
        canvas.drawPath(path, paint)
        if (shadowRadius > 0f) {
            paint.clearShadowLayer()
            canvas.drawPath(path, paint)
        }

        // --- stretchable area: inset по краям на радиусы скруглений, с защитой в 1px от краёв
        val insetLeft = ceil(Math.max(tlX, blX)).toInt()
        val insetRight = ceil(Math.max(trX, brX)).toInt()
        val insetTop = ceil(Math.max(tlY, trY)).toInt()
        val insetBottom = ceil(Math.max(blY, brY)).toInt()

        // The clamps keep each left or top divider at least 1 px in and each right or bottom
        // divider after it. With the numbers above, x gives 12 and 14, and y gives 12 and 14.
        val leftDiv = MathUtils.clamp(padLeft + insetLeft, 1, bmpWidth - 2)
        val rightDiv = MathUtils.clamp(padLeft + contentWidth - insetRight, leftDiv + 1, bmpWidth - 1)
        val topDiv = MathUtils.clamp(padTop + insetTop, 1, bmpHeight - 2)
        val bottomDiv = MathUtils.clamp(padTop + contentHeight - insetBottom, topDiv + 1, bmpHeight - 1)

        // Чанк: 4 делителя, паддинги = padding контента, последний параметр — цвет центрального участка
        val chunk = buildNinePatchChunk(
            xDiv0 = leftDiv,
            xDiv1 = rightDiv,           // правило: должно быть > левого для визуального растяжения
            yDiv0 = topDiv,
            yDiv1 = bottomDiv,
            padLeft = padLeft,
            padTop = padTop,
            padRight = padRight,
            padBottom = padBottom,
            color = fillColor
        ).array()

        // The Rect fields here hold padding amounts per side, not coordinates.
        val padding = Rect(padLeft, padTop, padRight, padBottom)
        return NinePatchDrawable(ApplicationLoader.applicationContext.resources, bitmap, chunk, padding, null)
    }

    fun buildNinePatchChunk(
        xDiv0: Int, xDiv1: Int, yDiv0: Int, yDiv1: Int,
        padLeft: Int, padTop: Int, padRight: Int, padBottom: Int,
        color: Int
    ): ByteBuffer {
        // 84 bytes hold a 4-byte header, two 4-byte offsets, four padding ints, one skipped int,
        // four divider ints and nine colour ints. Native order is used because the platform reads
        // the chunk in memory.
        val bb = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder())

        fun i8(v: Int) = bb.put(v.toByte())
        fun i32(v: Int) = bb.putInt(v)

        // header
        i8(0x01)
        // Header bytes 2, 2 and 9 give two x dividers, two y dividers and nine colour slots.
        i8(2); i8(2); i8(9)

        // offsets
        i32(0); i32(0)

        // padding
        i32(padLeft); i32(padRight); i32(padTop); i32(padBottom)

        // skip
        i32(0)

        // 2 divs x + y
        i32(xDiv0); i32(xDiv1)
        // The buffer is not flipped, so callers take the whole backing array via array() rather
        // than reading from its position.
        i32(yDiv0); i32(yDiv1)

        // colors: 9 участков
        repeat(4) { i32(1) }
        i32(color)                    // center color
        repeat(4) { i32(1) }

        return bb
    }

    fun darkenColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Brightness is scaled to 80%. HSVToColor with this array returns a fully opaque colour,
        // so the input alpha is lost.
        hsv[2] *= 0.8f
        return Color.HSVToColor(hsv)
    }

    fun packArgb(a: Byte, r: Byte, g: Byte, b: Byte): Int {
        // Alpha needs no mask because its sign-extended bits shift out past bit 31. The other
        // bytes are masked so that a negative byte, such as -1, sets only its own 8 bits instead
        // of the whole int.
        return (a.toInt() shl 24) or
                ((r.toInt() and 0xFF) shl 16) or
                ((g.toInt() and 0xFF) shl 8) or
                (b.toInt() and 0xFF)
    }

    @Synchronized
    fun getInstance(): ViewCache {
        // Runs under the object's lock, so at most one ViewCache is created through this method.
        if (instance == null) {
            instance = ViewCache()
        }
        return instance!!
    }

    fun createPulseAnimator(
        target: View,
        pressScale: Float,
        overshootScale: Float
    ): ObjectAnimator {

        // At 27.5% of the run the scale reaches pressScale, at 69% overshootScale, then returns to
        // 1.
        val scaleXKeyframes = PropertyValuesHolder.ofKeyframe(
            "scaleX",
            Keyframe.ofFloat(0f, 1.0f),
            Keyframe.ofFloat(0.275f, pressScale),
            Keyframe.ofFloat(0.69f, overshootScale),
            Keyframe.ofFloat(1f, 1.0f)
        )

        // The same keyframes as X keep the view scaling uniformly.
        val scaleYKeyframes = PropertyValuesHolder.ofKeyframe(
            "scaleY",
            Keyframe.ofFloat(0f, 1.0f),
            Keyframe.ofFloat(0.275f, pressScale),
            Keyframe.ofFloat(0.69f, overshootScale),
            Keyframe.ofFloat(1f, 1.0f)
        )

        return ObjectAnimator.ofPropertyValuesHolder(target, scaleXKeyframes, scaleYKeyframes).apply {
            // 0.4 x 1360 gives a duration of 544 ms.
            duration = (0.4f * 1360).toLong()
        }
    }

    fun String?.startsWithAny(vararg prefixes: String): Boolean {
        // A null string never matches. An empty prefix list gives false, and an empty prefix
        // matches any non-null string.
        if (this == null) return false
        return prefixes.any { this.startsWith(it) }
    }

    fun indexOfInRange(value: Int, start: Int, end: Int, array: IntArray): Int {
        // The search covers start inclusive to end exclusive and returns the first hit, or -1 if
        // there is none.
        for (i in start until end) {
            if (array[i] == value) return i
        }
        return -1
    }

    fun maxOf(current: Int, vararg others: Int): Int {
        // With no extra arguments, current is returned unchanged.
        var m = current
        for (v in others) m = Math.max(m, v)
        return m
    }

    fun String?.isBlank(): Boolean {
        // Trims every character at or below the space character, so null, "" and " \t" are blank.
        // Characters above that, such as a non-breaking space, are kept.
        return this == null || this.trim { it <= ' ' }.isEmpty()
    }

    fun String?.nullIfBlank(): String? = if (isBlank()) null else this

    fun Float.roundToInt(): Int {
        require(!java.lang.Float.isNaN(this)) { "Cannot round NaN value." }
        // Math.round rounds halves upward and saturates infinities to the Int limits.
        return Math.round(this)
    }

    fun clampToInt(value: Long): Int = when {
        // Saturates instead of wrapping, so 5000000000 gives Int.MAX_VALUE.
        value > Int.MAX_VALUE -> Int.MAX_VALUE
        value < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> value.toInt()
    }

    fun isNullOrEmpty(value: String?): Boolean = value == null || value.isEmpty()

    fun showColorPickerDialog(
        fragment: BaseFragment,
        title: String?,
        initialColor: Int,
        showAlpha: Boolean,
        selectListener: ColorSelectListener?
    ) {
        val builder = AlertDialog.Builder(fragment.getParentActivity())
        // A null title falls back to the localized SelectColor string.
        builder.dialog.title = title ?: LocaleController.getString(R.string.SelectColor, "SelectColor")

        val container = FrameLayout(fragment.getParentActivity())

        val pickerView = ColorPickerView(fragment.getParentActivity()).apply {
            setColor(initialColor)
        }
        val w = AndroidUtilities.dp(356f)
        val maxW = TextViewFactory.fitSize(56f, AndroidUtilities.displaySize.x, w)
        // The picker is square, using the same size for width and height, and is centred in the
        // container.
        container.addView(pickerView, FrameLayout.LayoutParams(maxW, maxW, Gravity.CENTER))

        // кнопки
        builder.setNegativeButton(LocaleController.getString(R.string.Cancel, "Cancel"), AlertDialogFactory(13))
        // The confirm action gets the listener, the picker view and the showAlpha flag, and reads
        // the colour from the picker.
        builder.setPositiveButton(
            LocaleController.getString(R.string.SelectColor, "SelectColor"),
            CallbackAdapter2(selectListener, pickerView, showAlpha, 6)
        )
        builder.setNeutralButton(
            LocaleController.getString(R.string.ThemeRecentColor, "ThemeRecentColor"),
            ColorRecentListener(pickerView, 2)
        )

        // With outside touches ignored, only the dialog's buttons or code can close it.
        builder.dialog.dismissOnOutsideTouch = false
        builder.setView(container)
        builder.dialog.setOnShowListener(ColorShowListener(pickerView, 3))

        fragment.showDialog(builder.dialog)
    }

    fun Collection<*>.toIntArray(): IntArray {
        // For an IntArrayView, only its start..end window is copied, not the whole backing array.
        if (this is IntArrayView) return array.copyOfRange(start, end)
        val array = toTypedArray()
        // Every other element must be a non-null Number; any other element makes the cast fail.
        return IntArray(array.size) { (array[it] as Number).toInt() }
    }
}
