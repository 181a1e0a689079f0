/*
 * Combines an abstract tree visitor with a set of unrelated static utilities. Subclasses must
 * supply visits for leaf, value, terminal, content and empty nodes. Every container-like visit
 * defaults to visitAll, which walks a node's children through first and next links and dispatches
 * each child by accept. The static side holds two pieces of shared state: a lazily created session
 * singleton and the currently shown overlay view. It also offers a Poly1305 tag built on the
 * little-endian read and write helpers, JSON card parsing, bit-flag helpers, post-draw root setup,
 * a language identifier factory, and small view and file helpers.
 */
package app.binder;

import app.cards.NinePatchBuilder;
import languageid.AuxConfig;
import app.components.ComponentRegistry;
import languageid.Counter;
import languageid.LanguageIdentifier;
import app.combined.ConverterRegistry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.internal.mlkit_language_id_common.zzhy;
import com.google.android.gms.internal.mlkit_language_id_common.zzhz;
import com.google.android.gms.internal.mlkit_language_id_common.zziu;
import com.google.android.gms.internal.mlkit_language_id_common.zzli;
import com.google.android.gms.internal.mlkit_language_id_common.zzll;

import nodes.BlockNode;
import nodes.BranchNode;
import nodes.CompositeNode;
import nodes.ContainerNode;
import nodes.ContentNode;
import nodes.EmptyNode;
import nodes.GroupNode;
import nodes.ItemNode;
import nodes.LeafNode;
import nodes.ListNode;
import nodes.Node;
import nodes.ParentNode;
import nodes.SectionNode;
import nodes.SpanNode;
import nodes.TerminalNode;
import nodes.ValueNode;
import nodes.WrapperNode;

import postdraw.PostDrawHolder;
import postdraw.PostDrawRoot;
import postdraw.PostDrawState;

import host.CardDetails;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.PasscodeManager;
import org.telegram.messenger.R;
import org.telegram.ui.Components.Paint.Views.SpringUpdateListener;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LocaleFormatter;

import overlay.OverlayView;

public abstract class AdHelper {
    /**
     * toggleOverlay keeps this non-null while its overlay is attached, and compares it with null
     * to skip repeated requests for the same state.
     */
    public static OverlayView overlayView;
    /**
     * Singleton built by getInstance; once set, later calls return it unchanged.
     */
    public static LayerRecord session;
    public abstract void setActive(boolean active);
    public void clear() {}

    /**
     * Synchronized so that concurrent first calls build only one record. The cached record holds
     * the application context, not the context passed in. Once session exists, the context and
     * intent of later calls are ignored. The new record gets its spoilerStack wired to itself and
     * is added to its owner's spoilersSuppressed before it is published.
     */
    public static synchronized HsdpListener getInstance(Context context, Intent intent) {
        if (session == null) {
            LayerRecord layerRecord = new LayerRecord(context.getApplicationContext(), intent);
            layerRecord.spoilerStack = new WidgetView(layerRecord);
            layerRecord.owner.spoilersSuppressed.add(layerRecord);
            session = layerRecord;
        }
        return session;
    }

    /**
     * Returns the holder's cached state if there is one. Otherwise it finds or creates one state
     * per root view, stored as a tag on the root, so every holder under the same root shares one
     * PostDrawRoot. Passing the root itself throws. A root that is not a ViewGroup yields null
     * without caching, so a later call tries again.
     */
    public static PostDrawState getPostDrawState(View view, PostDrawHolder postDrawHolder) {
        PostDrawState postDrawState = postDrawHolder.state;
        if (postDrawState != null) {
            return postDrawState;
        }
        View rootView = view.getRootView();
        if (view == rootView) {
            throw new IllegalArgumentException("Cannot add OnPostDrawListener to root view");
        }
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) rootView;
        PostDrawState postDrawState2 = (PostDrawState) viewGroup.getTag(R.id.tag_view_on_post_draw_root_state);
        if (postDrawState2 == null) {
            // First request under this root: a 1 by 1 PostDrawRoot child is added, with
            // FrameLayout params that carry a gravity when the root is a FrameLayout, and plain
            // params otherwise.
            PostDrawRoot postDrawRoot = new PostDrawRoot(viewGroup.getContext(), 0);
            postDrawState2 = new PostDrawState(postDrawRoot);
            viewGroup.setTag(R.id.tag_view_on_post_draw_root_state, postDrawState2);
            if (viewGroup instanceof FrameLayout) {
                viewGroup.addView(postDrawRoot, new FrameLayout.LayoutParams(1, 1, 17));
            } else {
                viewGroup.addView(postDrawRoot, new ViewGroup.LayoutParams(1, 1));
            }
        }
        // Caching on the holder lets later calls skip the root lookup.
        postDrawHolder.state = postDrawState2;
        return postDrawState2;
    }

    /**
     * The leaf-like visits have no default, so every concrete subclass must handle these node
     * types.
     */
    public abstract void visitLeaf(LeafNode leafNode);

    /**
     * The container visits all default to visitAll. To intercept a node type, override its visit,
     * and call visitAll inside it to keep descending.
     */
    public void visitBlock(BlockNode blockNode) {
        visitAll(blockNode);
    }

    public abstract void visitValue(ValueNode valueNode);

    public abstract void visitTerminal(TerminalNode terminalNode);

    public void visitSection(SectionNode sectionNode) {
        visitAll(sectionNode);
    }

    public void visitGroup(GroupNode groupNode) {
        visitAll(groupNode);
    }

    public void visitParent(ParentNode parentNode) {
        visitAll(parentNode);
    }

    public void visitComposite(CompositeNode compositeNode) {
        visitAll(compositeNode);
    }

    public void visitList(ListNode listNode) {
        visitAll(listNode);
    }

    public void visitCompositeAlt(CompositeNode compositeNode) {
        visitAll(compositeNode);
    }

    public void visitCompositeSecond(CompositeNode compositeNode) {
        visitAll(compositeNode);
    }

    public void visitCompositeThird(CompositeNode compositeNode) {
        visitAll(compositeNode);
    }

    public void visitBranch(BranchNode branchNode) {
        visitAll(branchNode);
    }

    public void visitWrapper(WrapperNode wrapperNode) {
        visitAll(wrapperNode);
    }

    public void visitSpan(SpanNode spanNode) {
        visitAll(spanNode);
    }

    public void visitListAlt(ListNode listNode) {
        visitAll(listNode);
    }

    public void visitItem(ItemNode itemNode) {
        visitAll(itemNode);
    }

    /**
     * Depth-first, in list order; a node with no children produces no calls. Saving next before
     * accept lets the visit unlink or move the current child without cutting the walk short. A
     * sibling removed during the visit is still reached, because its reference was already saved.
     */
    public void visitAll(Node node) {
        Node child = node.first;
        while (child != null) {
            Node next = child.next;
            child.accept(this);
            child = next;
        }
    }

    public abstract void visitContent(ContentNode contentNode);

    public abstract void visitEmpty(EmptyNode emptyNode);

    public void visitParentAlt(ParentNode parentNode) {
        visitAll(parentNode);
    }

    public void visitContainer(ContainerNode containerNode) {
        visitAll(containerNode);
    }

    /**
     * Computes a 16-byte Poly1305 tag of input under a 32-byte one-time key. The first 16 key
     * bytes become the clamped multiplier r; the last 16 are the value s added at the end. The
     * arithmetic uses five 26-bit limbs in longs, so the products fit without overflow. Any other
     * key length throws. An empty input skips the loop and leaves h at zero, so the tag is just s.
     */
    public static byte[] poly1305Mac(byte[] key, byte[] input) {
        if (key.length != 32) {
            throw new IllegalArgumentException("The key length in bytes must be 32.");
        }

        // Constants
        final int BLOCK_SIZE = 16;
        // P is the 26-bit limb mask, not the field prime: masking with it keeps a limb's low 26
        // bits, and shifting by 26 gives its carry.
        final long P = (1 << 26) - 1;

        // Clamp r (first 16 bytes of the key) into five 26-bit limbs.
        long[] r = new long[5];
        // Each limb reads 4 bytes near a 26-bit boundary (offsets 0, 3, 6, 9, 12 with shifts 0, 2,
        // 4, 6, 8). The masks also clear the clamped bits of r, and r[4] keeps 20 bits.
        r[0] = readLittleEndianInt(0, key) & 0x3ffffff;
        r[1] = (readLittleEndianInt(3, key) >> 2) & 0x3ffff03;
        r[2] = (readLittleEndianInt(6, key) >> 4) & 0x3ffc0ff;
        r[3] = (readLittleEndianInt(9, key) >> 6) & 0x3f03fff;
        r[4] = (readLittleEndianInt(12, key) >> 8) & 0xfffff;

        // Precomputing 5*r[i] folds products that pass 2^130 back down, because 2^130 is congruent
        // to 5 modulo 2^130-5.
        long[] r5 = new long[4];
        r5[0] = 5 * r[1];
        r5[1] = 5 * r[2];
        r5[2] = 5 * r[3];
        r5[3] = 5 * r[4];

        // One byte longer than a block so index 16 can hold the pad bit of full blocks. The buffer
        // is reused across blocks, so stale bytes must be cleared.
        byte[] block = new byte[BLOCK_SIZE + 1];
        long[] h = new long[5];

        long[] t = new long[5];


        // Process each consecutive 16 byte block as little endian.
        for (int i = 0; i < input.length; i += BLOCK_SIZE) {
            int partialLength = Math.min(BLOCK_SIZE, input.length - i);

            System.arraycopy(input, i, block, 0, partialLength);

            // Append 0x01 byte to the block for smaller partial blocks.
            block[partialLength] = 1;
            // A full block overwrites bytes 0 to 15 and pads at index 16, so only partial blocks
            // need the tail zeroed. Example: a 20-byte input gives a full first block with
            // block[16]=1. It then gives a 4-byte block with block[4]=1 and bytes 5 to 16 zero, so
            // that block's pad bit is 2^32 instead of 2^128.
            if (partialLength != 16) {
                Arrays.fill(block, partialLength + 1, block.length, (byte) 0);
            }

            // Splits the 128 data bits into limbs; t[4] gets only bits 104 to 127, because
            // block[16] is added separately.
            t[0] = readLittleEndianInt(0, block) & 0x3ffffff;
            t[1] = (readLittleEndianInt(3, block) >> 2) & 0x3ffffff;
            t[2] = (readLittleEndianInt(6, block) >> 4) & 0x3ffffff;
            t[3] = (readLittleEndianInt(9, block) >> 6) & 0x3ffffff;
            t[4] = (readLittleEndianInt(12, block) >> 8) & 0x3ffffff;

            // Add block to accumulator.
            h[0] += t[0];
            h[1] += t[1];
            h[2] += t[2];
            h[3] += t[3];
            // block[16] << 24 in the top limb lands at bit 104+24=128, the pad of full blocks; it
            // is 0 for a final partial block.
            h[4] += t[4] | (block[16] << 24);

            // Multiply the accumulator by r, using 5 * r[i] for the products
            // that wrap around 2^130.

            long h0 = h[0];
            long h1 = h[1];
            long h2 = h[2];
            long h3 = h[3];
            long h4 = h[4];

            // d0 to d4 are the schoolbook product limbs, each taking the carry of the one before;
            // terms whose weight passes 2^130 use r5 instead of r.
            long d0 = h0 * r[0] + h1 * r5[3] + h2 * r5[2] + h3 * r5[1] + h4 * r5[0];
            long d1 = h0 * r[1] + h1 * r[0] + h2 * r5[3] + h3 * r5[2] + h4 * r5[1] + (d0 >> 26);
            long d2 = h0 * r[2] + h1 * r[1] + h2 * r[0] + h3 * r5[3] + h4 * r5[2] + (d1 >> 26);
            long d3 = h0 * r[3] + h1 * r[2] + h2 * r[1] + h3 * r[0] + h4 * r5[3] + (d2 >> 26);
            long d4 = h0 * r[4] + h1 * r[3] + h2 * r[2] + h3 * r[1] + h4 * r[0] + (d3 >> 26);

            // Partial modulo/carry step.
            long carry = (d4 >> 26) * 5 + (d0 & P);

            // The carry out of d4 re-enters limb 0 times 5. h[1] may exceed 26 bits here; the next
            // block's products and the final carry absorb that.
            h[0] = carry & P;
            h[1] = (d1 & P) + (carry >> 26);
            h[2] = d2 & P;
            h[3] = d3 & P;
            h[4] = d4 & P;
        }


        // Fully carry h.
        long c2 = h[2] + (h[1] >> 26);
        // The full carry runs through limbs 2, 3 and 4, wraps into limb 0 times 5, then adds into
        // limb 1, so every limb fits 26 bits before the comparison.
        long c3 = h[3] + (c2 >> 26);
        long c4 = h[4] + (c3 >> 26);
        long c0 = (c4 >> 26) * 5 + h[0];
        h[1] = (h[1] & P) + (c0 >> 26);
        h[0] = c0 & P;
        h[2] = c2 & P;
        h[3] = c3 & P;
        h[4] = c4 & P;

        // Calculate h + 5 - 2^130 and use its sign bit to select either
        // h (h < 2^130 - 5) or h - (2^130 - 5).
        t[0] = h[0] + 5;
        // t holds h+5 with carries. Subtracting 2^26 from the top limb subtracts 2^130, so t[4]
        // goes negative when h is below 2^130-5.
        t[1] = h[1] + (t[0] >> 26);
        t[2] = h[2] + (t[1] >> 26);
        t[3] = h[3] + (t[2] >> 26);
        t[4] = h[4] + (t[3] >> 26) - (1 << 26);

        // The arithmetic shift spreads the sign bit. All ones keeps h, and all zeros takes the
        // reduced t, with no branch that depends on the data.
        long mask = t[4] >> 63;
        long nmask = ~mask;
        h[0] = (h[0] & mask) | (t[0] & P & nmask);
        h[1] = (h[1] & mask) | (t[1] & P & nmask);
        h[2] = (h[2] & mask) | (t[2] & P & nmask);
        h[3] = (h[3] & mask) | (t[3] & P & nmask);
        h[4] = (h[4] & mask) | (t[4] & nmask);

        // Pack h into 4 32-bit words and add the "s" value (the last 16 bytes of the key).
        long f0 = readLittleEndianInt(16, key) + ((h[0] | (h[1] << 26)) & 0xffffffffL);
        // Each f adds the next 32 bits of h to a word of s, plus the carry (f >> 32) of the
        // previous word. The carry out of f3 is dropped, so the sum is taken mod 2^128.
        long f1 = readLittleEndianInt(20, key) + (((h[1] >> 6) | (h[2] << 20)) & 0xffffffffL) + (f0 >> 32);
        long f2 = readLittleEndianInt(24, key) + (((h[2] >> 12) | (h[3] << 14)) & 0xffffffffL) + (f1 >> 32);
        long f3 = readLittleEndianInt(28, key) + (((h[3] >> 18) | (h[4] << 8)) & 0xffffffffL) + (f2 >> 32);

        long[] output = new long[4];
        output[0] = f0 & 0xffffffffL;
        output[1] = f1 & 0xffffffffL;
        output[2] = f2 & 0xffffffffL;
        output[3] = f3 & 0xffffffffL;

        // Construct 16-byte tag from 4 integers.
        byte[] tag = new byte[16];
        // Words are written low word first and low byte first, so the tag is little-endian
        // throughout.
        writeLittleEndianInt(0, output[0], tag);
        writeLittleEndianInt(4, output[1], tag);
        writeLittleEndianInt(8, output[2], tag);
        writeLittleEndianInt(12, output[3], tag);

        return tag;
    }

    /**
     * Canonicalising resolves relative names and "..", so a bare name such as "a.txt" still finds
     * a parent. The result of mkdirs is ignored and isDirectory decides success, so an existing
     * directory passes. A path with no parent does nothing. getCanonicalFile can itself throw
     * IOException.
     */
    public static void createParentDirs(File file) throws IOException {
        File parent = file.getCanonicalFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();

            if (!parent.isDirectory()) {
                throw new IOException("Unable to create parent directories of " + file);
            }
        }
    }

    /**
     * Returns first when it is non-null, else second; throws only when both are null.
     */
    public static Object firstNonNull(Object first, Object second) {
        if (first != null) {
            return first;
        }
        if (second == null) {
            throw new NullPointerException("Both parameters are null");
        }
        return second;
    }


    /**
     * Builds a LanguageIdentifier from the AuxConfig registered in ComponentRegistry, using its
     * counter, its logger and an executor from its provider. A missing counter throws
     * NullPointerException. It then logs a creation event carrying the identifier's options and
     * model info, and increments the count of the counter held in counterRef.
     */
    public static LanguageIdentifier createIdentifier() {
        AuxConfig libraryOptions = ((AuxConfig) ComponentRegistry.getInstance().get(AuxConfig.class));
        Counter counter = libraryOptions.counter;
        Objects.requireNonNull(counter);
        zzli logger = libraryOptions.logger;
        LanguageIdentifier languageIdentifier = new LanguageIdentifier(counter, logger, (Executor) libraryOptions.executorHolder.provider.get());
        zzhz event = new zzhz();
        event.zzc(languageIdentifier.options);
        zziu modelInfo = new zziu();
        modelInfo.zzf(LanguageIdentifier.getModelInfo());
        event.zze(modelInfo.zzi());
        logger.zzc(zzll.zzg(event, 1), zzhy.ON_DEVICE_LANGUAGE_IDENTIFICATION_CREATE);
        ((AtomicInteger) ((Counter) languageIdentifier.counterRef.get()).count).incrementAndGet();
        return languageIdentifier;
    }

    /**
     * True if any bit of flag is set in flags; with a multi-bit flag, one matching bit is enough.
     * Example: hasFlag(0b0101, 0b0110) is true.
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Each byte is masked to 0..255 so sign extension cannot spill. The int from the <<24 term may
     * be negative, so the final 0xffffffffL mask makes the result unsigned. Example: bytes 01 02
     * 03 FF give 0xFF030201, not a negative number. offset+3 must lie within the array.
     */
    public static long readLittleEndianInt(int offset, byte[] bytes) {
        long sum = ((bytes[offset] & 255) | (bytes[offset + 1] & 255) << 8 | (bytes[offset + 2] & 255) << 16 | (bytes[offset + 3] & 255) << 24) & 0xffffffffL;
        return sum;
    }

    /**
     * Maps the empty string and the text "null" to null, and a null argument also returns null.
     * Anything else, including whitespace, is returned as is.
     */
    public static String emptyToNull(String target) {
        if (!"null".equals(target) && !"".equals(target)) {
            return target;
        } else {
            return null;
        }
    }

    /**
     * Parses a card token in JSON. The keys id, created, livemode, type, used and card, and the
     * card's exp_month and exp_year, are required and throw JSONException if absent or of the
     * wrong type. The other card fields use optString, so a missing key becomes "" and then null.
     * type is kept only when it is "card"; otherwise it is null.
     */
    public static ConverterRegistry parseCard(String token) throws JSONException {
        JSONObject object = new JSONObject(token);
        String id = emptyToNull(object.getString("id"));
        long createdTime = object.getLong("created");
        boolean liveMode = object.getBoolean("livemode");
        String type = emptyToNull(object.getString("type"));
        if ("card".equals(type)) {
            type = "card";
        } else {
            type = null;
        }
        Boolean used = object.getBoolean("used");
        JSONObject card = object.getJSONObject("card");
        // brand and funding strings are mapped by NinePatchBuilder; the first and fourth
        // CardDetails arguments are null here.
        CardDetails cardDetails = new CardDetails(
                null,
                Integer.valueOf(card.getInt("exp_month")),
                Integer.valueOf(card.getInt("exp_year")),
                null,
                emptyToNull(card.optString("name")),
                emptyToNull(card.optString("address_line1")),
                emptyToNull(card.optString("address_line2")),
                emptyToNull(card.optString("address_city")),
                emptyToNull(card.optString("address_state")),
                emptyToNull(card.optString("address_zip")),
                emptyToNull(card.optString("address_country")),
                NinePatchBuilder.toCardBrand(emptyToNull(card.optString("brand"))),
                emptyToNull(card.optString("last4")),
                emptyToNull(card.optString("fingerprint")),
                NinePatchBuilder.toCardFunding(emptyToNull(card.optString("funding"))),
                emptyToNull(card.optString("country")),
                emptyToNull(card.optString("currency")));
        Date createdDate = new Date(createdTime * 1000L);
        return new ConverterRegistry(id, used, cardDetails, type);
    }

    /**
     * Shows or removes an overlay sized -1 by -1 on the activity's frame layout. A request for the
     * current state returns early without saving anything, even when save is true. Showing makes
     * the overlay's content visible and starts a spring from 0 whose updates go to the overlay.
     * With save, the chosen state is stored in PasscodeManager and written out.
     */
    public static void toggleOverlay(LaunchActivity main, boolean enable, boolean save) {
        if (enable == (overlayView != null)) return;
        if (enable) {
            overlayView = new OverlayView(main);
            main.frameLayout.addView(overlayView, new FrameLayout.LayoutParams(-1, -1));
            OverlayView overlayView = AdHelper.overlayView;
            overlayView.content.setVisibility(View.VISIBLE);
            LocaleFormatter.setupSpring(1000.0F, 750.0F, 0.75F, new SpringAnimation(new FloatValueHolder(0.0F)))
                    .addUpdateListener(new SpringUpdateListener(3, overlayView)).start();
        } else {
            // Clearing the field after removal lets the next enable create a fresh view.
            main.frameLayout.removeView(overlayView);
            overlayView = null;
        }
        if (save) {
            PasscodeManager.overlayEnabled = enable;
            PasscodeManager.saveConfig();
        }
    }

    /**
     * Example: setFlag(0b0110, 0b0100, false) gives 0b0010; with on=true the same call gives
     * 0b0110.
     */
    public static int setFlag(int flags, int flag, boolean on) {
        if (on) {
            return flags | flag;
        } else {
            return flags & ~flag;
        }
    }

    /**
     * Each side is given in dp and converted to pixels by AndroidUtilities.dp.
     */
    public static void setPaddingDp(View view, float left, float top, float right, float bottom) {
        view.setPadding(AndroidUtilities.dp(left), AndroidUtilities.dp(top), AndroidUtilities.dp(right), AndroidUtilities.dp(bottom));
    }

    /**
     * Writes the low 32 bits of value, least significant byte first; higher bits are discarded.
     * Example: 0x104030201 writes 01 02 03 04. dst needs room for offset to offset+3.
     */
    public static void writeLittleEndianInt(int offset, long value, byte[] dst) {
        for (int i = 0; i < 4; i++) {
            dst[offset + i] = (byte) (value & 0xFF);
            value >>= 8;
        }
    }



    /**
     * Changes the SDK's mute setting only when the bundle has a muteVideo key; a null bundle or an
     * absent key leaves the setting unchanged.
     */
    public static void applyMuteVideo(Bundle bundle){
        if ((bundle != null) &&(bundle.containsKey("muteVideo"))){
            InneractiveAdManager.setMuteVideo(bundle.getBoolean("muteVideo", false));
        }

    }

}
