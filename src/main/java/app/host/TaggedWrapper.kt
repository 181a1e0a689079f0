/*
 * Routes many unrelated callbacks and helpers through one class: each constructor records an
 * integer kind and an untyped value, and each method casts that value to the type it expects. The
 * value can be a block-editor view, a byte buffer read as a stream, a push-notification Bundle, a
 * Reed-Solomon handler used to decode QR symbols, a keyset turned into a wrapped primitive, a
 * native ad view, an ad or media object, a Flow body, or a reflective constructor. Methods that
 * serve several value types branch on kind: 17 and 20 pick the editor view type, 11 the
 * interstitial ad, 6 the EnumSet path and 3 the keyset text. A caller must only invoke methods
 * that match the value it supplied, or the cast throws ClassCastException. The only shared state
 * is the two fields, but calls also change the wrapped object, such as a buffer's position, the
 * pool deque or the smoothing filter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.host

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import bits.BitMatrix
import bits.BitSource
import bits.CharacterSetECI
import bits.DecoderResult
import bytes.ByteReader
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.ads.mediation.facebook.rtb.FacebookRtbNativeAd
import com.google.ads.mediation.pangle.PangleConstants
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.ads.mediation.pangle.renderer.PangleInterstitialAd
import com.google.ads.mediation.pangle.renderer.PangleRewardedAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.gson.JsonIOException
import construct.ObjectConstructor
import controls.ControlButton
import crypto.Aead
import editor.Block
import editor.BlockDelegate
import editor.BlockEditText
import editor.BlockInput
import editor.DatePickerHost
import editor.EditorTask
import editor.EditorView
import editor.HeaderBlockCallbacks
import editor.HeaderBlockView
import editor.InputCallbacks
import editor.InputDelegate
import editor.AudioBlockView
import editor.SelectionRunnable
import editor.TextBlockCallbacks
import editor.TextBlockView
import factor.FactorListener
import factor.FactorSource
import factor.FactorTarget
import inject.CachingSource
import inject.ValueSource
import keysets.EncryptedKeyset
import keysets.KeyMaterialType
import keysets.KeyStatusType
import keysets.Keyset
import keysets.OutputPrefixType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import metrics.Metrics
import org.json.JSONArray
import org.json.JSONException
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocalStore
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MediaController
import org.telegram.messenger.R
import org.telegram.tgnet.tl.TL_iv
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Cells.SelectableView
import org.telegram.ui.Cells.TextSelectionHelper
import org.telegram.ui.Components.ControlDelegate
import org.telegram.ui.Components.DateSelectionListener
import org.telegram.ui.Components.Paint.Views.SmoothingFilter
import org.telegram.ui.Components.SeekBarDelegate
import pooling.Reusable
import primitives.PrimitiveSet
import provision.Factory
import qrcode.BitStreamParser
import qrcode.CodewordBlocks
import qrcode.DataMask
import qrcode.ErrorCorrectionBlock
import qrcode.Mode
import qrparse.BitMatrixParser
import reedsolomon.GaloisField
import reedsolomon.ReedSolomonError
import reflection.ReflectionHelper
import registry.CryptoFormat
import registry.IdentifierKey
import registry.KeysetUtil
import registry.PrimitiveEntry
import registry.PrimitiveWrapper
import registry.Registry
import scan.ChecksumError
import scan.FormatError
import scan.ReaderError
import slots.SlotType
import split.SeparatorIterator
import split.Splitter
import storage.DataSource
import support.SharedHandler
import java.io.CharConversionException
import java.io.FileNotFoundException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.EnumSet
import java.util.MissingFormatArgumentException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Provider
import kotlin.coroutines.coroutineContext

/**
 * Shared holder whose behaviour depends on [kind]; [value] holds the object the current kind works on.
 */
class TaggedWrapper : ValueSource, ObjectConstructor, SeekBarDelegate, PAGInterstitialAdInteractionListener,
    PAGRewardedAdInteractionListener, MediaViewListener, ByteReader, DateSelectionListener, BlockDelegate,
    ControlDelegate, InputDelegate, Flow<Any?>, Factory, FactorListener {

    /**
     * Chosen once at construction and never changed; it only matters to methods that contain a
     * when on it, and those send every value they do not list to their else branch.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped payload that every method casts to its own expected type; it is a var because the
     * secondary constructors compute it after kind is set.
     */
    @JvmField
    var value: Any?

    constructor(
        value: Any?,
        kind: Int
    ) {
        // Stores the caller's pairing unchecked, so nothing stops a kind that does not match the
        // value's type.
        this.value = value
        this.kind = kind
    }

    /**
     * Only records the new progress on the view's message object and returns quietly when there is
     * none; unlike onSeekProgress it does not ask the media controller to seek.
     */
    override fun onVolumeChanged(audioProgress: Float) {
        val messageObject = (value as AudioBlockView).messageObject ?: return
        messageObject.audioProgress = audioProgress
    }

    /**
     * Masks with 255 so a signed byte becomes 0..255: a stored 0xF0 reads as -16 and leaves as
     * 240. An exhausted buffer throws EndOfFileException instead of returning a sentinel.
     */
    @Throws(DefaultImageHeaderParser.Reader.EndOfFileException::class)
    override fun readUnsignedByte(): Short {
        val byteBuffer = value as ByteBuffer
        if (byteBuffer.remaining() < 1) throw DefaultImageHeaderParser.Reader.EndOfFileException()
        return (byteBuffer.get().toInt() and 255).toShort()
    }

    /**
     * Resolves the key through getRawString, so the gcm.notification. spelling is also found; a
     * missing or empty value gives null, and text such as "1.5" logs a warning with the
     * prefix-stripped key and also gives null, while "12" gives 12.
     */
    fun getInteger(s: String): Int? {
        val s2 = getRawString(s)
        if (TextUtils.isEmpty(s2)) {
            return null
        }
        try {
            return Integer.parseInt(s2)
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "Couldn't parse value of ${stripGcmPrefix(s)}($s2) into an int")
            return null
        }
    }

    /**
     * Same lookup-then-parse pattern as getInteger: a missing or empty value gives null, and
     * malformed JSON is logged and gives null, so callers fall back to their own default.
     */
    fun getJsonArray(s: String): JSONArray? {
        val string = getRawString(s)
        if (TextUtils.isEmpty(string)) {
            return null
        }
        try {
            return JSONArray(string)
        } catch (e: JSONException) {
            Log.w("NotificationParams", "Malformed JSON for key ${stripGcmPrefix(s)}: $string, falling back to default")
            return null
        }
    }

    /**
     * Removes keys from a copy while iterating the original's key set, so the set being walked is
     * never modified. A key survives only if it starts with "google.c.a." or equals "from": keys
     * {from, google.c.a.e, gcm.n.title} leave {from, google.c.a.e}.
     */
    fun stripNonAnalyticsKeys(): Bundle {
        val bundle = value as Bundle
        val bundle2 = Bundle(bundle)
        for (s in bundle.keySet()) {
            if (!s.startsWith("google.c.a.") && s != "from") {
                bundle2.remove(s)
            }
        }
        return bundle2
    }

    /**
     * Kind 17 treats the value as a TextBlockView and every other kind as a HeaderBlockView; with
     * no listener attached nothing happens, otherwise the selection in the listener's editor is
     * cleared.
     */
    override fun clearCallbacks() {
        when (kind) {
            17 -> {
                val listener = (value as TextBlockView).listener
                if (listener != null) {
                    EditorView.clearSelection((listener as TextBlockCallbacks).editor)
                }
            }
            else -> {
                val listener = (value as HeaderBlockView).listener
                if (listener != null) {
                    EditorView.clearSelection((listener as HeaderBlockCallbacks).editor)
                }
            }
        }
    }

    /**
     * Tries the exact key first; only when it is absent and starts with "gcm.n." is the
     * "gcm.notification." spelling checked. For "gcm.n.title" missing and "gcm.notification.title"
     * present, the latter is read; if neither exists the original key is used and getString
     * returns null.
     */
    fun getRawString(str: String): String? {
        val bundle = value as Bundle
        var str2 = str
        if (!bundle.containsKey(str) && str.startsWith("gcm.n.")) {
            val str3 = if (!str.startsWith("gcm.n.")) str else str.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(str3)) {
                str2 = str3
            }
        }
        return bundle.getString(str2)
    }

    /**
     * Polls under the deque's own lock so two threads never receive the same pooled item; an empty
     * pool yields a fresh Reusable, so this never returns null. Items come back through
     * releaseBuffer on the same deque.
     */
    fun acquireBuffer(): Reusable {
        @Suppress("UNCHECKED_CAST")
        val deque = value as ArrayDeque<Reusable>
        val item = synchronized(deque) {
            deque.poll()
        }
        return item ?: Reusable()
    }

    /**
     * Inserts the text into the listener's editor only when a listener exists and the text is
     * non-null and non-empty; the two kind branches differ only in the view and callback types
     * they cast to.
     */
    override fun applyCharSequence(charSequence: CharSequence?) {
        when (kind) {
            17 -> {
                val listener = (value as TextBlockView).listener
                if (listener != null) {
                    val callbacks = listener as TextBlockCallbacks
                    if (charSequence != null && charSequence.length > 0) {
                        callbacks.editor.insertText(charSequence.toString())
                    }
                }
            }
            else -> {
                val listener = (value as HeaderBlockView).listener
                if (listener != null) {
                    val callbacks = listener as HeaderBlockCallbacks
                    if (charSequence != null && charSequence.length > 0) {
                        callbacks.editor.insertText(charSequence.toString())
                    }
                }
            }
        }
    }

    /**
     * Always false, so input events are never taken away from the default handling.
     */
    override fun shouldIntercept(input: BlockInput): Boolean = false

    /**
     * The smoothed offset follows level' = c0 * (mean - level) + level + trend and trend' = c1 *
     * (mean - level) + trend, updated in place on the shared filter, so successive buffers carry
     * state forward. With c0 = 0.025, c1 = 0, level and trend 0 and a mean of 400, level becomes
     * 10, the offset is 10 and every sample drops by 10.
     */
    fun processSamples(samples: ShortArray) {
        val mean = ir.ilmili.telegraph.voicechanger.dsp.Math.mean(samples, 0, samples.size)
        val filter = value as SmoothingFilter
        val level = filter.level
        val trend = filter.trend
        val deviation = mean - level
        val coefficients = filter.coefficients as FloatArray
        // Holt smoothing of the DC offset, which is then removed from every sample.
        filter.level = coefficients[0] * deviation + (level + trend)
        filter.trend = coefficients[1] * deviation + trend
        // The offset is truncated toward zero by toInt, and the per-sample subtraction keeps only
        // the low 16 bits via toShort, so a result below -32768 wraps around.
        val offset = (filter.level + filter.trend).toInt().toShort()
        for (i in samples.indices) {
            samples[i] = (samples[i] - offset).toShort()
        }
    }

    override fun getScale(): Float =
        com.google.android.gms.measurement.internal.aux_2.c(9.66f, Metrics.scaled((value as ControlButton).size), 0)

    /**
     * Handles three value types: kind 17 a TextBlockView, 20 a HeaderBlockView, anything else a
     * BlockEditText. In each, focus moves to the input before the list scrolls to it, and nothing
     * happens without a listener.
     */
    override fun dispatchUpdate(input: BlockInput) {
        when (kind) {
            17 -> {
                val listener = (value as TextBlockView).listener
                if (listener != null) {
                    val editor = (listener as TextBlockCallbacks).editor
                    EditorView.focusInput(editor, input)
                    editor.listView.scrollTo(input, true)
                }
            }
            20 -> {
                val listener = (value as HeaderBlockView).listener
                if (listener != null) {
                    val editor = (listener as HeaderBlockCallbacks).editor
                    EditorView.focusInput(editor, input)
                    editor.listView.scrollTo(input, true)
                }
            }
            else -> {
                val listener = (value as BlockEditText).listener
                if (listener != null) {
                    val editor = (listener as InputCallbacks).editor
                    EditorView.focusInput(editor, input)
                    editor.listView.scrollTo(input, true)
                }
            }
        }
    }

    /**
     * Returns null when the view has no listener; otherwise it is whatever the editor reports,
     * which may itself be null.
     */
    override fun getTextSelectionHelper(): TextSelectionHelper? {
        when (kind) {
            17 -> {
                val listener = (value as TextBlockView).listener
                return if (listener == null) null else (listener as TextBlockCallbacks).editor.getTextSelectionHelper()
            }
            else -> {
                val listener = (value as HeaderBlockView).listener
                return if (listener != null) (listener as HeaderBlockCallbacks).editor.getTextSelectionHelper() else null
            }
        }
    }

    /**
     * Marks the editor history changed only when history exists, then always tells the list view
     * its content changed, provided a listener is attached.
     */
    override fun onContentRefresh() {
        when (kind) {
            17 -> {
                val listener = (value as TextBlockView).listener
                if (listener != null) {
                    val editor = (listener as TextBlockCallbacks).editor
                    editor.history?.markChanged()
                    editor.listView.onContentChanged()
                }
            }
            else -> {
                val listener = (value as HeaderBlockView).listener
                if (listener != null) {
                    val editor = (listener as HeaderBlockCallbacks).editor
                    editor.history?.markChanged()
                    editor.listView.onContentChanged()
                }
            }
        }
    }

    /**
     * Fixed answers: this delegate never reports playback, and scroll offsets are ignored.
     */
    override fun isPlaying(): Boolean = false

    override fun onScrollOffset(top: Int, offset: Int) {
    }

    /**
     * Acts only for a non-empty selection (start != end) while the edit text is not ignoring
     * selections; a collapsed cursor does nothing. The SelectionRunnable is posted to the input's
     * queue, so it runs after the current event finishes rather than inside this callback, and it
     * receives this wrapper, both offsets and the helper.
     */
    override fun onSelectionChanged(input: BlockInput, i: Int, i2: Int) {
        val editText = value as BlockEditText
        if (!editText.ignoreSelection && i != i2) {
            val listener = editText.listener
            if (listener != null) {
                val textSelectionHelper = (listener as InputCallbacks).editor.getTextSelectionHelper()
                if (textSelectionHelper != null) {
                    input.post(SelectionRunnable(i2, this, i, input, 1, textSelectionHelper))
                }
            }
        }
    }

    /**
     * Returns the block the view currently shows, chosen by the same kind 17 versus other split as
     * the rest of the editor methods.
     */
    override fun getAuxiliary(): Block? {
        when (kind) {
            17 -> return (value as TextBlockView).block
            else -> return (value as HeaderBlockView).block
        }
    }

    /**
     * Forwards the new range to the editor history; without a listener or a history object the
     * call is dropped.
     */
    override fun setRange(i: Int, i2: Int) {
        when (kind) {
            17 -> {
                val listener = (value as TextBlockView).listener
                if (listener != null) {
                    (listener as TextBlockCallbacks).editor.history?.updateRange(i, i2)
                }
            }
            else -> {
                val listener = (value as HeaderBlockView).listener
                if (listener != null) {
                    (listener as HeaderBlockCallbacks).editor.history?.updateRange(i, i2)
                }
            }
        }
    }

    /**
     * Removes the view's own block from the listener's editor; a view without a listener keeps its
     * block.
     */
    override fun onStateReset() {
        when (kind) {
            17 -> {
                val view = value as TextBlockView
                val listener = view.listener
                if (listener != null) {
                    val block = view.block
                    EditorView.removeBlock((listener as TextBlockCallbacks).editor, block)
                }
            }
            else -> {
                val view = value as HeaderBlockView
                val listener = view.listener
                if (listener != null) {
                    val block = view.block
                    EditorView.removeBlock((listener as HeaderBlockCallbacks).editor, block)
                }
            }
        }
    }

    /**
     * Synchronized on this wrapper, so concurrent callers of the same instance obtain the handle
     * one at a time from the wrapped SharedHandler.
     */
    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun getPrimitiveSet(): TaggedWrapper = (value as SharedHandler).getKeysetHandle()

    override fun onTextChanged(charSequence: CharSequence?) {
    }

    /**
     * Reads the provided object of the wrapped DependencyModule; the DependencyModule constructor
     * below creates a kind 0 wrapper around the module for this purpose.
     */
    override fun getDelegateValue(): Any? = (value as DependencyModule).provided

    /**
     * Hands back the wrapped view itself as the selectable holder, TextBlockView for kind 17 and
     * HeaderBlockView otherwise.
     */
    override fun asHolder(): SelectableView {
        when (kind) {
            17 -> return value as TextBlockView
            else -> return value as HeaderBlockView
        }
    }

    /**
     * True only when a listener exists and its editor reports the block focused; a detached view
     * always answers false.
     */
    override fun hasContent(): Boolean {
        when (kind) {
            17 -> {
                val listener = (value as TextBlockView).listener
                if (listener != null) {
                    if ((listener as TextBlockCallbacks).editor.isBlockFocused()) {
                        return true
                    }
                }
                return false
            }
            else -> {
                val listener = (value as HeaderBlockView).listener
                if (listener != null) {
                    if ((listener as HeaderBlockCallbacks).editor.isBlockFocused()) {
                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * Returns an item to the pool under the deque lock, but only while fewer than 10 are held:
     * with 10 pooled, an eleventh release is simply dropped, which caps the pool at 10.
     */
    fun releaseBuffer(item: Reusable) {
        @Suppress("UNCHECKED_CAST")
        val deque = value as ArrayDeque<Reusable>
        synchronized(deque) {
            if (deque.size < 10) {
                deque.offer(item)
            }
        }
    }

    override fun onDestroy() {
    }

    /**
     * Needs a listener, a block and a non-zero group id, and otherwise returns without changes. It
     * scans every block and keeps the last index whose groupIds contain the id, then inserts a new
     * empty paragraph right after it. For blocks [A{5}, B{5}, C{}] and id 5 the last match is 1,
     * so the paragraph lands at index 2 before C.
     */
    override fun insertParagraphAfter(input: BlockInput) {
        val editText = value as BlockEditText
        val listener = editText.listener ?: return
        val paragraphBlock = editText.block ?: return
        val notificationsController = (listener as InputCallbacks).editor
        val arrayList = notificationsController.blocks
        val j = paragraphBlock.groupId
        var indexOf = -1
        if (j == 0L) {
            return
        }
        // The last block containing this group id decides where the new paragraph goes.
        for (i in 0 until arrayList.size) {
            if ((arrayList.get(i) as Block).groupIds.contains(j)) {
                indexOf = i
            }
        }
        if (indexOf < 0) {
            return
        }
        // The insertion, rebuild and toolbar refresh sit between beginChange and endChange on the
        // history, when one exists, so they are recorded together; the EditorTask is posted
        // afterwards to run on a later pass with the new block.
        notificationsController.history?.beginChange()
        val i2 = indexOf + 1
        // The new paragraph inherits all of the source block's group ids before it is added to the
        // list.
        val aux2 = Block(TL_iv.pageBlockParagraph(), 0, 0)
        val arrayList2 = aux2.groupIds
        arrayList2.addAll(paragraphBlock.groupIds)
        if (!arrayList2.isEmpty()) {
            androidx.core.app.nul_2.s(1, arrayList2)
        }
        arrayList.add(i2, aux2)
        notificationsController.rebuildBlocks()
        notificationsController.toolbar.update(false)
        notificationsController.history?.endChange()
        notificationsController.post(EditorTask(notificationsController, aux2, 25))
    }

    /**
     * Updates the indicator with animation enabled when one is present, then invalidates the host
     * view so it redraws with the new state.
     */
    override fun onSelectedChanged(selected: Boolean) {
        val button = value as ControlButton
        button.indicator?.setActive(selected, true)
        button.hostView?.invalidate()
    }

    /**
     * Accepts "1" or any casing of "true"; a missing key yields null, which parseBoolean treats as
     * false.
     */
    fun getBoolean(s: String): Boolean {
        val s2 = getRawString(s)
        return "1" == s2 || java.lang.Boolean.parseBoolean(s2)
    }

    /**
     * Always false, so this delegate declares no input it can handle.
     */
    override fun canHandle(input: BlockInput): Boolean = false

    /**
     * Resolution order: a literal value under str2 wins; otherwise str2 + "_loc_key" names a
     * string resource looked up in package str, and a zero identifier means the resource is
     * missing, so null is returned. Arguments come from the JSON array under "_loc_args"; with
     * "welcome" as the key and ["42"] as the arguments the result is getString(id, "42").
     */
    fun getLocalizedMessage(resources: Resources, str: String, str2: String): String? {
        val rawString = getRawString(str2)
        if (!TextUtils.isEmpty(rawString)) {
            return rawString
        }
        val rawString2 = getRawString(str2 + "_loc_key")
        if (TextUtils.isEmpty(rawString2)) {
            return null
        }
        val identifier = resources.getIdentifier(rawString2, "string", str)
        if (identifier == 0) {
            Log.w("NotificationParams", "${stripGcmPrefix("${str2}_loc_key")} resource not found: $str2 Default value will be used.")
            return null
        }
        // Each array slot is read with optString, so the arguments reach the format call as
        // strings whatever their JSON type.
        val localizedMessageArgs = getJsonArray("${str2}_loc_args")?.let { jSONArray ->
            Array(jSONArray.length()) { i -> jSONArray.optString(i) }
        }
        if (localizedMessageArgs == null) {
            return resources.getString(identifier)
        }
        // A format string that needs more arguments than were supplied raises
        // MissingFormatArgumentException, which is logged and turned into null instead of a partly
        // formatted message.
        return try {
            resources.getString(identifier, *localizedMessageArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w("NotificationParams", "Missing format argument for ${stripGcmPrefix(str2)}: ${Arrays.toString(localizedMessageArgs)} Default value will be used.", e)
            null
        }
    }

    /**
     * Decodes a QR symbol from the parser's bit matrix in four stages: unmask and read raw
     * codewords, split them into error-correction blocks, Reed-Solomon correct each block through
     * the wrapped SharedHandler, and parse the resulting bit stream into text. Any structural
     * problem surfaces as a FormatError, and an uncorrectable block as a ChecksumError.
     */
    @Suppress("UNCHECKED_CAST")
    fun decode(parser: BitMatrixParser): DecoderResult {
        val version = parser.readVersion()
        val ecLevel = parser.readFormatInformation().errorCorrectionLevel
        val formatInfo = parser.readFormatInformation()
        val currentVersion = parser.readVersion()
        // The mask pattern is picked by indexing the DataMask values with the mask bits from the
        // format information.
        val dataMask = DataMask.values()[formatInfo.dataMask.toInt()]
        val bitMatrix = parser.bitMatrix as BitMatrix
        val dimension = bitMatrix.height
        // Unmasking XORs the parser's matrix in place, so the parser's bit matrix is altered after
        // this call.
        dataMask.unmaskBitMatrix(bitMatrix, dimension)

        // Mark the function patterns so that only data modules are read.
        val versionSpan = currentVersion.versionNumber * 4
        // A version v symbol is 4v + 17 modules wide: version 1 gives 21 and version 7 gives 45.
        val functionDimension = versionSpan + 17
        val totalCodewords = currentVersion.totalCodewords
        val functionPattern = BitMatrix(functionDimension, functionDimension)
        // Reserves each finder pattern with its separator and format area: 9x9 at the top-left, 8
        // wide along the top-right and 8 tall at the bottom-left. For version 1 the far edge
        // starts at 13, covering columns 13 to 20.
        functionPattern.setRegion(0, 0, 9, 9)
        val farEdge = versionSpan + 9
        functionPattern.setRegion(farEdge, 0, 8, 9)
        functionPattern.setRegion(0, farEdge, 9, 8)
        val centers = currentVersion.alignmentPatternCenters
        val max = centers.size
        for (x in 0 until max) {
            val top = centers[x] - 2
            for (y in 0 until max) {
                // Skips the three grid corners (first/first, first/last and last/first) because
                // finder patterns already sit there. With centers [6, 18] in version 2 only the
                // last/last pair remains, reserving a 5x5 region from 16,16.
                if ((x != 0 || y != 0 && y != max - 1) && (x != max - 1 || y != 0)) {
                    functionPattern.setRegion(centers[y] - 2, top, 5, 5)
                }
            }
        }
        // The timing patterns run along row and column 6 between the finders, each 4v modules
        // long: for version 1 that is modules 9 to 12.
        functionPattern.setRegion(6, 9, 1, versionSpan)
        functionPattern.setRegion(9, 6, versionSpan, 1)
        // Versions 7 and above carry two 6x3 version-information blocks starting at 4v + 6, which
        // is 34 for version 7.
        if (currentVersion.versionNumber > 6) {
            val versionInfoStart = versionSpan + 6
            functionPattern.setRegion(versionInfoStart, 0, 3, 6)
            functionPattern.setRegion(0, versionInfoStart, 6, 3)
        }

        // Read the codewords in two-column strips, alternating upwards and downwards.
        val rawCodewords = ByteArray(totalCodewords)
        val lastIndex = dimension - 1
        var column = lastIndex
        var readingUp = true
        var resultOffset = 0
        var bitsRead = 0
        var currentByte = 0
        while (column > 0) {
            // Column 6 holds the vertical timing pattern, so the strip steps one column further
            // left and reading continues past it.
            if (column == 6) {
                column--
            }
            for (count in 0 until dimension) {
                val row = if (readingUp) lastIndex - count else count
                for (offset in 0 until 2) {
                    val x = column - offset
                    if (!functionPattern.get(x, row)) {
                        bitsRead++
                        currentByte = currentByte shl 1
                        if (bitMatrix.get(x, row)) {
                            currentByte = currentByte or 1
                        }
                        // Bits are shifted in most-significant first, and a codeword is emitted
                        // after every eighth data module; leftover bits that never complete a byte
                        // are discarded.
                        if (bitsRead == 8) {
                            rawCodewords[resultOffset++] = currentByte.toByte()
                            bitsRead = 0
                            currentByte = 0
                        }
                    }
                }
            }
            readingUp = !readingUp
            column -= 2
        }
        // Reading must produce exactly the version's codeword count; any other number means the
        // matrix or version is inconsistent.
        if (resultOffset != totalCodewords) {
            throw FormatError.getFormatInstance()
        }
        if (totalCodewords != version.totalCodewords) {
            throw IllegalArgumentException()
        }

        // Split the interleaved codewords back into their blocks.
        val ecBlocks = version.ecBlocksByLevel[ecLevel.ordinal]
        val blockTypes = ecBlocks.data as Array<ErrorCorrectionBlock>
        val ecCodewordsPerBlock = ecBlocks.count
        var totalBlocks = 0
        for (block in blockTypes) {
            totalBlocks += block.count
        }
        val dataBlocks = arrayOfNulls<CodewordBlocks>(totalBlocks)
        var numResultBlocks = 0
        for (block in blockTypes) {
            var i = 0
            while (i < block.count) {
                val numDataCodewords = block.dataCodewords
                dataBlocks[numResultBlocks] = CodewordBlocks(numDataCodewords, ByteArray(ecCodewordsPerBlock + numDataCodewords), 0)
                i++
                numResultBlocks++
            }
        }
        // Relies on the block list putting shorter blocks first: block 0 gives the short length,
        // and the backward scan finds where longer blocks begin. For data sizes 15, 15, 16, 16
        // with equal error-correction counts, longer blocks start at index 2.
        val shorterTotalCodewords = (dataBlocks[0]!!.data as ByteArray).size
        var longerBlocksStartAt = totalBlocks - 1
        while (longerBlocksStartAt >= 0 && (dataBlocks[longerBlocksStartAt]!!.data as ByteArray).size != shorterTotalCodewords) {
            longerBlocksStartAt--
        }
        longerBlocksStartAt++
        val shorterNumDataCodewords = shorterTotalCodewords - ecCodewordsPerBlock
        var rawOffset = 0
        // Data codewords are interleaved round-robin: each of the first shorter-length rounds
        // gives one byte to every block, then only the longer blocks receive one extra byte each.
        for (i in 0 until shorterNumDataCodewords) {
            for (j in 0 until numResultBlocks) {
                (dataBlocks[j]!!.data as ByteArray)[i] = rawCodewords[rawOffset++]
            }
        }
        for (j in longerBlocksStartAt until numResultBlocks) {
            (dataBlocks[j]!!.data as ByteArray)[shorterNumDataCodewords] = rawCodewords[rawOffset++]
        }
        val maxCodewords = (dataBlocks[0]!!.data as ByteArray).size
        // Error-correction codewords follow, again round-robin; longer blocks write one position
        // further because their extra data byte occupies the shorter length's slot.
        for (i in shorterNumDataCodewords until maxCodewords) {
            for (j in 0 until numResultBlocks) {
                val iOffset = if (j < longerBlocksStartAt) i else i + 1
                (dataBlocks[j]!!.data as ByteArray)[iOffset] = rawCodewords[rawOffset++]
            }
        }

        // Error-correct every block and join their data codewords.
        var totalBytes = 0
        for (i in 0 until totalBlocks) {
            totalBytes += dataBlocks[i]!!.count
        }
        val resultBytes = ByteArray(totalBytes)
        var errorsCorrected = 0
        var resultBytesOffset = 0
        // Each block is widened to unsigned ints, corrected in place with its error-correction
        // count (total minus data), and only the corrected data bytes are copied back and appended
        // to the result.
        for (i in 0 until totalBlocks) {
            val dataBlock = dataBlocks[i]!!
            val codewordBytes = dataBlock.data as ByteArray
            val numDataCodewords = dataBlock.count
            val numCodewords = codewordBytes.size
            val codewordsInts = IntArray(numCodewords)
            for (k in 0 until numCodewords) {
                codewordsInts[k] = codewordBytes[k].toInt() and 0xff
            }
            val corrected: Int
            try {
                corrected = (value as SharedHandler).decodeWithCount(codewordBytes.size - numDataCodewords, codewordsInts)
            } catch (e: ReedSolomonError) {
                // A Reed-Solomon failure becomes a ChecksumError, either a new one or the shared
                // instance depending on ReaderError.isStackTrace.
                throw if (ReaderError.isStackTrace) ChecksumError() else ChecksumError.INSTANCE
            }
            for (k in 0 until numDataCodewords) {
                codewordBytes[k] = codewordsInts[k].toByte()
            }
            errorsCorrected += corrected
            for (k in 0 until numDataCodewords) {
                resultBytes[resultBytesOffset++] = codewordBytes[k]
            }
        }

        val bits = BitSource(resultBytes)
        val result = StringBuilder(50)
        val byteSegments = ArrayList<ByteArray>(1)
        var symbolSequence = -1
        var parityData = -1
        var fc1InEffect = false
        var hasFNC1first = false
        var hasFNC1second = false
        var currentCharacterSetECI: CharacterSetECI? = null
        try {
            var mode: Mode
            do {
                // Fewer than 4 remaining bits are treated as the terminator, so a stream padded to
                // a byte boundary ends cleanly.
                mode = if (bits.available() < 4) Mode.TERMINATOR else Mode.forBits(bits.readBits(4))
                when (mode) {
                    Mode.TERMINATOR -> {
                    }
                    Mode.FNC1_FIRST_POSITION -> {
                        fc1InEffect = true
                        hasFNC1first = true
                    }
                    Mode.FNC1_SECOND_POSITION -> {
                        fc1InEffect = true
                        hasFNC1second = true
                    }
                    Mode.STRUCTURED_APPEND -> {
                        // Structured append needs 16 more bits: the first 8 give the symbol's
                        // sequence and the next 8 the parity data.
                        if (bits.available() < 16) {
                            throw FormatError.getFormatInstance()
                        }
                        symbolSequence = bits.readBits(8)
                        parityData = bits.readBits(8)
                    }
                    Mode.ECI -> {
                        val firstByte = bits.readBits(8)
                        val eciValue: Int
                        // The ECI designator is 1, 2 or 3 bytes, identified by the top bits 0, 10
                        // or 110 and carrying 7, 14 or 21 value bits. First byte 0x81 followed by
                        // 0x02 gives (1 shl 8) or 2 = 258. Any other prefix, or a value with no
                        // known character set, is a format error.
                        if ((firstByte and 0x80) == 0) {
                            eciValue = firstByte and 0x7f
                        } else if ((firstByte and 0xc0) == 128) {
                            eciValue = bits.readBits(8) or ((firstByte and 0x3f) shl 8)
                        } else {
                            if ((firstByte and 0xe0) != 192) {
                                throw FormatError.getFormatInstance()
                            }
                            eciValue = ((firstByte and 0x1f) shl 16) or bits.readBits(16)
                        }
                        currentCharacterSetECI = CharacterSetECI.getCharacterSetECIByValue(eciValue)
                        if (currentCharacterSetECI == null) {
                            throw FormatError.getFormatInstance()
                        }
                    }
                    Mode.HANZI -> {
                        val subset = bits.readBits(4)
                        val countHanzi = bits.readBits(mode.getCharacterCountBits(version))
                        // The subset and count are always read, but only subset 1 is passed to the
                        // Hanzi decoder.
                        if (subset == 1) {
                            BitStreamParser.decodeHanziSegment(bits, result, countHanzi)
                        }
                    }
                    else -> {
                        // The width of the character count depends on both mode and version, so
                        // the same mode may use a different count length in larger symbols.
                        val count = bits.readBits(mode.getCharacterCountBits(version))
                        when (mode) {
                            Mode.NUMERIC -> BitStreamParser.decodeNumericSegment(bits, result, count)
                            Mode.ALPHANUMERIC -> BitStreamParser.decodeAlphanumericSegment(bits, result, count, fc1InEffect)
                            Mode.BYTE -> BitStreamParser.decodeByteSegment(bits, result, count, currentCharacterSetECI, byteSegments)
                            Mode.KANJI -> BitStreamParser.decodeKanjiSegment(bits, result, count)
                            else -> throw FormatError.getFormatInstance()
                        }
                    }
                }
            } while (mode != Mode.TERMINATOR)
        } catch (e: IllegalArgumentException) {
            throw FormatError.getFormatInstance()
        }
        // Modifier values: 1 for plain data, 2 with an ECI, 3 or 5 for FNC1 in first or second
        // position, and 4 or 6 for those combined with an ECI.
        val symbologyModifier = if (currentCharacterSetECI != null) {
            if (hasFNC1first) 4 else if (hasFNC1second) 6 else 2
        } else if (hasFNC1first) {
            3
        } else if (hasFNC1second) {
            5
        } else {
            1
        }
        val text = result.toString()
        // Byte segments are passed only when at least one byte-mode segment was decoded; otherwise
        // null goes to the result.
        val segments = if (byteSegments.isEmpty()) null else byteSegments
        val ecLevelName = ecLevel.toString()
        val decoderResult = DecoderResult(resultBytes, text, segments, ecLevelName, symbolSequence, parityData, symbologyModifier)
        decoderResult.errorsCorrected = errorsCorrected
        return decoderResult
    }

    /**
     * Validates the wrapped keyset, builds a PrimitiveSet from its ENABLED keys and returns the
     * registered wrapper's combined primitive. It fails early when no wrapper is registered for
     * the requested class, since the wrapper's input class decides which primitive each key
     * becomes.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(GeneralSecurityException::class)
    fun getPrimitive(primitiveClass: Class<*>): Any? {
        val wrapper = Registry.primitiveWrapperMap.get(primitiveClass) as PrimitiveWrapper?
        val inputClass: Class<*>? = if (wrapper == null) null else wrapper.inputPrimitiveClass
        if (inputClass == null) {
            throw GeneralSecurityException("No wrapper found for " + primitiveClass.name)
        }
        val keyset = value as Keyset
        val primaryKeyId = keyset.primaryKeyId
        var allPublic = true
        var enabledKeys = 0
        var hasPrimary = false
        // Only ENABLED keys are checked and counted. Each must have key data and a known prefix
        // type, and at most one may carry the primary id.
        for (key in keyset.keyList) {
            if (key.status != KeyStatusType.ENABLED) {
                continue
            }
            if (!key.hasKeyData()) {
                throw GeneralSecurityException(String.format("key %d has no key data", key.keyId))
            }
            if (key.outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
                throw GeneralSecurityException(String.format("key %d has unknown prefix", key.keyId))
            }
            if (key.status == KeyStatusType.UNKNOWN_STATUS) {
                throw GeneralSecurityException(String.format("key %d has unknown status", key.keyId))
            }
            if (key.keyId == primaryKeyId) {
                if (hasPrimary) {
                    throw GeneralSecurityException("keyset contains multiple primary keys")
                }
                hasPrimary = true
            }
            if (key.keyData.keyMaterialType != KeyMaterialType.ASYMMETRIC_PUBLIC) {
                allPublic = false
            }
            enabledKeys++
        }
        if (enabledKeys == 0) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        }
        // A primary key may be absent only when every enabled key is asymmetric public material;
        // zero enabled keys are always rejected.
        if (!hasPrimary && !allPublic) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }
        val primitiveSet = PrimitiveSet(inputClass)
        val setClass = primitiveSet.primitiveClass as Class<*>
        for (key in keyset.keyList) {
            val status = key.status
            if (status == KeyStatusType.ENABLED) {
                val primitive = Registry.getPrimitive(key.keyData.typeUrl, key.keyData.value, inputClass)
                val entries = primitiveSet.entries as ConcurrentHashMap<Any, Any>
                if (key.status != KeyStatusType.ENABLED) {
                    throw GeneralSecurityException("only ENABLED key is allowed")
                }
                // The prefix is five bytes: a marker byte, 0 for LEGACY and CRUNCHY or 1 for TINK,
                // followed by the key id in ByteBuffer's default big-endian order. Key id
                // 0x01020304 with TINK gives 01 01 02 03 04; RAW keys use the shared raw prefix.
                val prefix: ByteArray = when (key.outputPrefixType) {
                    OutputPrefixType.LEGACY, OutputPrefixType.CRUNCHY ->
                        ByteBuffer.allocate(5).put(0.toByte()).putInt(key.keyId).array()
                    OutputPrefixType.TINK ->
                        ByteBuffer.allocate(5).put(1.toByte()).putInt(key.keyId).array()
                    OutputPrefixType.RAW -> CryptoFormat.RAW_PREFIX
                    else -> throw GeneralSecurityException("unknown output prefix type")
                }
                val entry = PrimitiveEntry(primitive, prefix, key.status, key.outputPrefixType)
                val list = ArrayList<Any?>()
                list.add(entry)
                val entryKey = IdentifierKey(entry.identifier)
                // Entries are grouped by identifier: put stores a one-entry list, and if a list
                // already existed it is replaced by the previous entries plus this one, so keys
                // sharing a prefix accumulate in insertion order as unmodifiable lists.
                val previous = entries.put(entryKey, Collections.unmodifiableList(list)) as List<*>?
                if (previous != null) {
                    val merged = ArrayList<Any?>()
                    merged.addAll(previous)
                    merged.add(entry)
                    entries.put(entryKey, Collections.unmodifiableList(merged))
                }
                // The primary is set only after its entry has been put into the set, which is what
                // makes the membership check pass.
                if (key.keyId == keyset.primaryKeyId) {
                    if (entry.status != KeyStatusType.ENABLED) {
                        throw IllegalArgumentException("the primary entry has to be ENABLED")
                    }
                    if (primitiveSet.getPrimitive(entry.identifier).isEmpty()) {
                        throw IllegalArgumentException("the primary entry cannot be set to an entry which is not held by this primitive set")
                    }
                    primitiveSet.primary = entry
                }
            }
        }
        val setWrapper = Registry.primitiveWrapperMap.get(primitiveClass) as PrimitiveWrapper?
            ?: throw GeneralSecurityException("No wrapper found for " + setClass.name)
        // The wrapper must accept exactly the set's primitive class, otherwise wrapping is
        // refused.
        if (setWrapper.inputPrimitiveClass != setClass) {
            throw GeneralSecurityException("Wrong input primitive class, expected " + setWrapper.inputPrimitiveClass + ", got " + setClass)
        }
        return setWrapper.wrap(primitiveSet)
    }

    /**
     * Passes this wrapper into the iterator with the splitter and the input sequence.
     */
    fun splittingIterator(splitter: Splitter, sequence: CharSequence): Iterator<*> =
        SeparatorIterator(this, splitter, sequence)

    /**
     * Recolors a NativeAdView built by the Context constructor: title and body with primary text,
     * the sponsored label and its 1 dp border with secondary text, the call-to-action text, 2 dp
     * border and fill, and the media backdrop border. Borders and fills change only when the
     * background is a GradientDrawable.
     */
    fun applyThemeColors() {
        val adView: View = value as NativeAdView
        try {
            val titleView = adView.findViewById<View>(R.id.native_ad_title) as TextView
            val textKey = Theme.key_primaryText
            titleView.setTextColor(Theme.getColor(null, textKey, false))
            (adView.findViewById<View>(R.id.native_ad_body) as TextView).setTextColor(Theme.getColor(null, textKey, false))
            val sponsoredView = adView.findViewById<View>(R.id.native_ad_sponsored) as TextView
            val sponsoredKey = Theme.key_secondaryText
            sponsoredView.setTextColor(Theme.getColor(null, sponsoredKey, false))
            val sponsoredBackground = sponsoredView.background
            if (sponsoredBackground is GradientDrawable) {
                sponsoredBackground.setStroke(AndroidUtilities.dp(1.0f), Theme.getColor(null, sponsoredKey, false))
            }
            sponsoredView.invalidate()
            val ctaView = adView.findViewById<View>(R.id.native_ad_cta_view) as TextView
            val ctaKey = Theme.key_buttonText
            ctaView.setTextColor(Theme.getColor(null, ctaKey, false))
            val ctaBackground = ctaView.background
            if (ctaBackground is GradientDrawable) {
                ctaBackground.setStroke(AndroidUtilities.dp(2.0f), Theme.getColor(null, ctaKey, false))
                ctaBackground.setColor(Theme.getColor(null, Theme.key_buttonBackground, false))
            }
            ctaView.invalidate()
            val mediaBackView = adView.findViewById<View>(R.id.native_ad_media_back)
            val mediaBackground = mediaBackView.background
            if (mediaBackground is GradientDrawable) {
                mediaBackground.setStroke(AndroidUtilities.dp(2.0f), Theme.getColor(null, textKey, false))
            }
            mediaBackView.invalidate()
        } catch (e: Exception) {
        }
    }

    /**
     * Reports the state held by the wrapped ControlButton.
     */
    override fun getState(): Int = (value as ControlButton).state

    /**
     * Stores the progress on the message object and then asks the media controller to seek it
     * there; without a message object neither happens.
     */
    override fun onSeekProgress(audioProgress: Float) {
        val cell = value as AudioBlockView
        val messageObject = cell.messageObject ?: return
        messageObject.audioProgress = audioProgress
        MediaController.getInstance().seekToProgress(cell.messageObject, audioProgress)
    }

    /**
     * Runs the stored block, given to the lambda constructor as kind 23, with a SafeCollector tied
     * to the current coroutine context. The finally block releases the intercepted continuation
     * even when the block throws or is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (value as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Forwards the choice to the host as date, option and notify, in a different order from the
     * parameters. Afterwards the picker is dismissed without animation and its reference cleared,
     * so a later call does not dismiss it again.
     */
    override fun didSelectDate(notify: Boolean, date: Int, option: Int) {
        val host = value as DatePickerHost
        host.onDateSelected(date, option, notify)
        val datePicker = host.datePicker
        if (datePicker != null) {
            datePicker.dismissInstant()
            host.datePicker = null
        }
    }

    /**
     * Kotlin evaluates the left operand first, so the first byte read is the high byte: 0x12 then
     * 0x34 yields 0x1234, which is 4660. If only one byte remains it is consumed before
     * EndOfFileException is thrown.
     */
    @Throws(DefaultImageHeaderParser.Reader.EndOfFileException::class)
    override fun readUnsignedShort(): Int = (readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt()

    /**
     * Returns the package name of the context the provider supplies; a null name becomes the
     * NullPointerException a non-nullable provider method raises.
     */
    override fun get(): Any {
        val packageName = ((value as Provider<*>).get() as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }

    /**
     * Every finished edit is reported straight to the wrapped edit text.
     */
    override fun afterEdit(editable: Editable) {
        (value as BlockEditText).notifyTextChanged()
    }

    /**
     * Kind 11 treats the value as PangleInterstitialAd and every other kind as PangleRewardedAd;
     * the call is skipped when the ad's e field is null.
     */
    override fun onAdClicked() {
        when (kind) {
            11 -> (value as PangleInterstitialAd).e?.reportAdClicked()
            else -> (value as PangleRewardedAd).e?.reportAdClicked()
        }
    }

    override fun onAdDismissed() {
        when (kind) {
            11 -> (value as PangleInterstitialAd).e?.onAdClosed()
            else -> (value as PangleRewardedAd).e?.onAdClosed()
        }
    }

    /**
     * For either ad type, opening and then the impression are reported in that order, both only
     * when the ad's e field is non-null.
     */
    override fun onAdShowed() {
        when (kind) {
            11 -> {
                val ad = value as PangleInterstitialAd
                val callback = ad.e
                if (callback != null) {
                    callback.onAdOpened()
                    ad.e.reportAdImpression()
                }
            }
            else -> {
                val ad = value as PangleRewardedAd
                val callback = ad.e
                if (callback != null) {
                    callback.onAdOpened()
                    ad.e.reportAdImpression()
                }
            }
        }
    }

    /**
     * Of the MediaView events, only completion is forwarded; the others below have empty bodies.
     */
    override fun onComplete(view: MediaView) {
        (value as FacebookRtbNativeAd).c?.onVideoComplete()
    }

    override fun onEnterFullscreen(view: MediaView) {
    }

    override fun onExitFullscreen(view: MediaView) {
    }

    /**
     * Finished and in-progress changes both apply the new factor directly, ignoring index, delta
     * and source.
     */
    override fun onFactorChangeFinished(index: Int, factor: Float, source: FactorSource) {
        (value as FactorTarget).setFactor(factor)
    }

    override fun onFactorChanged(index: Int, factor: Float, delta: Float, source: FactorSource) {
        (value as FactorTarget).setFactor(factor)
    }

    override fun onFullscreenBackground(view: MediaView) {
    }

    override fun onFullscreenForeground(view: MediaView) {
    }

    override fun onPause(view: MediaView) {
    }

    override fun onPlay(view: MediaView) {
    }

    override fun onUserEarnedReward(item: PAGRewardItem) {
        (value as PangleRewardedAd).e?.onUserEarnedReward()
    }

    /**
     * A failed reward is only turned into an SDK error and logged at debug level; no callback is
     * informed.
     */
    override fun onUserEarnedRewardFail(code: Int, message: String) {
        val error = PangleConstants.createSdkError(code, "Failed to reward user: " + message)
        Log.d(PangleMediationAdapter.TAG, error.toString())
    }

    override fun onVolumeChange(view: MediaView, volume: Float) {
    }

    /**
     * Copies up to length bytes into the start of buffer and advances the shared position. With 3
     * bytes remaining and length 8 it copies 3 and returns 3; the next call returns -1, as does
     * any call with length 0.
     */
    override fun read(length: Int, buffer: ByteArray): Int {
        val byteBuffer = value as ByteBuffer
        val count = Math.min(length, byteBuffer.remaining())
        if (count == 0) {
            return -1
        }
        byteBuffer.get(buffer, 0, count)
        return count
    }

    override fun onToggle(enabled: Boolean): Boolean = false

    /**
     * Clamps the skip to what remains: remaining 5 and a request of 100 moves the position by 5
     * and returns 5.
     */
    override fun skip(count: Long): Long {
        val byteBuffer = value as ByteBuffer
        val skipped = Math.min(byteBuffer.remaining().toLong(), count).toInt()
        (byteBuffer as Buffer).position(byteBuffer.position() + skipped)
        return skipped.toLong()
    }

    /**
     * Kind 6 builds an empty EnumSet from a parameterized type whose first argument is a Class, so
     * EnumSet<TimeUnit> gives an empty set of TimeUnit; any other shape raises JsonIOException.
     * Other kinds invoke the stored no-argument constructor and wrap its failures in
     * RuntimeException.
     */
    override fun construct(): Any? {
        when (kind) {
            6 -> {
                val type = value as Type
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumSet type: " + type.toString())
                }
                val elementType = type.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw JsonIOException("Invalid EnumSet type: " + type.toString())
                }
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(elementType as Class<Nothing>)
            }
            else -> {
                val noArgsConstructor = value as Constructor<*>
                try {
                    return noArgsConstructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(noArgsConstructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    // The cause is unwrapped so the exception thrown inside the constructor is the
                    // one reported.
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(noArgsConstructor) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
                }
            }
        }
    }

    /**
     * Only kind 3, the keyset created by readKeysetHandle, prints the KeysetUtil info; every other
     * kind uses the default object text.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> KeysetUtil.getKeysetInfo(value as Keyset).toString()
            else -> super.toString()
        }
    }

    companion object {
        const val DEFAULT_KIND: Int = 0

        /**
         * Accepts only the exact text "1" under "gcm.n.e" or "gcm.notification.e"; unlike
         * getBoolean, "true" does not count.
         */
        @JvmStatic
        fun isFlagged(bundle: Bundle): Boolean =
            "1" == bundle.getString("gcm.n.e") || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))

        @JvmStatic
        @Throws(
            InvalidProtocolBufferException::class,
            CharConversionException::class,
            FileNotFoundException::class,
            GeneralSecurityException::class
        )
        /**
         * Parses the encrypted container, rejects an empty ciphertext before decrypting, decrypts
         * with empty associated data, then parses the keyset and rejects one with no keys.
         * Protobuf parse failures become GeneralSecurityException, while the empty checks throw
         * theirs directly. The result is a kind 3 wrapper, which toString and getPrimitive expect.
         */
        fun readKeysetHandle(source: DataSource, aead: Aead): TaggedWrapper {
            val encrypted = EncryptedKeyset.parseFrom(source.readBytes(), ExtensionRegistryLite.getEmptyRegistry())
            if (encrypted.encryptedKeyset.size() == 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val keyset: Keyset
            try {
                keyset = Keyset.parseFrom(
                    aead.decrypt(encrypted.encryptedKeyset.toByteArray(), ByteArray(0)),
                    ExtensionRegistryLite.getEmptyRegistry()
                )
                if (keyset.keyCount <= 0) {
                    throw GeneralSecurityException("empty keyset")
                }
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }
            return TaggedWrapper(keyset, 3)
        }

        /**
         * Removes the six-character "gcm.n." prefix for log messages, so "gcm.n.body" prints as
         * "body"; other keys pass through unchanged.
         */
        @JvmStatic
        fun stripGcmPrefix(str: String): String =
            if (str.startsWith("gcm.n.")) str.substring(6) else str
    }

    /**
     * Builds a chain of providers around the module: each is passed through CachingSource.wrap
     * before being handed to the next. The data source depends on the first module factory, the
     * set source on the data source, the second factory and the module wrapper, and the final
     * SharedHandler becomes the value.
     */
    constructor(module: DependencyModule) {
        kind = 1
        val moduleSource = TaggedWrapper(module, 0)
        val firstSource = CachingSource.wrap(ModuleFactory(moduleSource, 1))
        val dataSource = CachingSource.wrap(DataSource(moduleSource, firstSource, 1))
        val secondSource = CachingSource.wrap(ModuleFactory(moduleSource, 0))
        val setSource = CachingSource.wrap(PrimitiveSet(dataSource, secondSource, moduleSource, 2))
        value = CachingSource.wrap(SharedHandler(setSource, 1))
    }

    /**
     * Inflates the right-to-left or left-to-right layout with no parent, then registers the
     * headline, body, media and call-to-action views with the NativeAdView. This ad view is the
     * value applyThemeColors expects.
     */
    constructor(context: Context) {
        kind = 15
        value = LayoutInflater.from(context).inflate(
            if (LocaleController.isRTL) R.layout.native_ad_media_right else R.layout.native_ad_media_left,
            /* root= */ null,
        ) as NativeAdView
        (value as NativeAdView).setHeadlineView((value as NativeAdView).findViewById<View?>(R.id.native_ad_title))
        (value as NativeAdView).setBodyView((value as NativeAdView).findViewById<View?>(R.id.native_ad_body))
        (value as NativeAdView).setMediaView((value as NativeAdView).findViewById<com.google.android.gms.ads.nativead.MediaView>(R.id.native_ad_media))
        (value as NativeAdView).setCallToActionView((value as NativeAdView).findViewById<View?>(R.id.native_ad_cta_view))
    }

    /**
     * Keeps a copy of the notification bundle, so later changes to the caller's bundle do not
     * affect the getRawString lookups.
     */
    constructor(bundle: Bundle) {
        kind = 5
        value = Bundle(bundle)
    }

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        kind = 23
        value = block
    }

    /**
     * Picks a default value for the kinds that need one: 8 a Reed-Solomon handler over the QR
     * field for decode, 9 an empty pool for acquireBuffer and releaseBuffer, 22 the smoothing
     * filter, 24 one null slot per SlotType, and 29 a LocalStore. Any other kind leaves value
     * null, so methods that cast it will throw.
     */
    constructor(i: Int) {
        kind = i
        value = when (i) {
            8 -> SharedHandler(GaloisField.QR_CODE_FIELD_256, 8)
            9 -> ArrayDeque<Reusable>()
            // With the second coefficient 0 the trend never changes from its starting value, so
            // each buffer moves the level 2.5% of the way toward its mean, plus that trend.
            22 -> SmoothingFilter(0.0f, floatArrayOf(0.025f, 0.0f))
            24 -> arrayOfNulls<DataSource>(SlotType.values().size)
            29 -> LocalStore()
            else -> null
        }
    }

    /**
     * Switches the caller's buffer itself to big-endian, and the reads and skips on this wrapper
     * move that same buffer's position, so the caller sees the consumed bytes.
     */
    constructor(byteBuffer: ByteBuffer) {
        kind = 27
        value = byteBuffer
        (value as ByteBuffer).order(ByteOrder.BIG_ENDIAN)
    }
}
