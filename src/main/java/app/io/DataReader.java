/*
 * Holds one int counter and one untyped payload whose meaning depends on the constructor or method
 * used. The payload can be a growable byte buffer that writeByte and writeBytes fill and getBit
 * and readBits read back. It can also be a DisplayList read as bounds-checked ints, an AudioRecord
 * drained into short arrays, an open-addressing table of int keys, or an int array of merged range
 * triples. The same object also serves as several UI, ad and player callbacks, where type picks
 * the action and position carries an index or account number. Each method casts data to the type
 * it expects, so mismatched use throws ClassCastException.
 */
package app.io;

import android.graphics.SurfaceTexture;
import android.media.AudioRecord;
import android.text.TextUtils;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import ads.CachedNativeAd;
import ads.NativeAdLoader;

import picker.ActionCallback;
import picker.NativeAdLoadedListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import app.media.trim.MediaHelper;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessengerDelegate;
import org.telegram.messenger.MessengerEvent;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.StateChangeTask;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.browser.Browser;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.PlayerEventListener;
import org.telegram.ui.Components.PlayerWrapper;
import org.telegram.ui.Stories.recorder.OpenPeerChatCallback;
import org.telegram.ui.TextValueSettingsCell;
import org.telegram.ui.TopicFragment;
import org.telegram.ui.ValueCellDelegate;
import org.telegram.ui.web.EmptyUsernameRunnable;
import org.telegram.utils.twidget.DisplayList;

import strategy.Strategy;
import strategy.StrategyConfig;

public class DataReader implements ActionCallback, NativeAdLoadedListener, MessengerDelegate, PlayerEventListener, ValueCellDelegate {

    /**
     * Fixed at construction; onAdLoaded and onComplete branch on it, and table entries use 14.
     */
    public final int type;

    /**
     * Bytes written for a buffer, read offset for a DisplayList, entry count for a table, next
     * free index for ranges, last read result for an AudioRecord, or the key of a table entry.
     */
    public int position;

    public Object data;


    /**
     * Type 4 with position 0, so buildResult pairs 0 with the default strategy.
     */
    public static DataReader createDefault() {
        DataReader holder = new DataReader(4, (byte) 0);
        holder.data = Strategy.DEFAULT;
        return holder;
    }

    /**
     * The byte only tells this overload apart; position stays 0 and data stays null until the
     * caller sets them.
     */
    public DataReader(int type, byte tag) {
        this.type = type;
    }

    public DataReader(int initValue, int type) {
        this.type = type;
        // Type 3 gets a latch counting down from 1 and keeps initValue in position. Any other type
        // gets an empty ByteBuffer of initValue capacity.
        switch (type) {
            case 3:
                this.data = new CountDownLatch(1);
                this.position = initValue;
                return;

            default:
                this.data = ByteBuffer.allocate(initValue);
                this.position = 0;
                return;
        }
    }

    public DataReader(int i, Object obj, int i2) {
        this.type = i2;
        this.position = i;
        this.data = obj;
    }

    public DataReader(Object obj, int i, int i2) {
        this.type = i2;
        this.data = obj;
        this.position = i;
    }

    /**
     * Reading starts at byte offset 20 of the display list.
     */
    public DataReader(DisplayList list) {
        this.type = 13;
        this.data = list;
        this.position = 20;
    }

    public DataReader() {
        this.type = 6;
        this.position = 0;
        this.data = new StringBuilder();
    }

    public DataReader(AudioRecord recorder) {
        this.type = 5;
        // Stays at MAX_VALUE until readFully stores a read result.
        this.position = Integer.MAX_VALUE;
        this.data = recorder;
    }

    @Override
    public void onStart() {
        ActionCallback callback = (ActionCallback) data;
        // A null callback makes this a no-op, as in onCancel and onComplete.
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public String getValue() {
        return null;
    }

    // Open-addressing hash table insert; grows to the next odd prime size when more than half full.
    public void putEntry(int i, Integer i2) {
        DataReader entry;
        // When the key is already present the slot is occupied, so nothing changes and the old
        // value is kept.
        int indexFor = findSlot(i);
        DataReader[] table = (DataReader[]) this.data;
        if (table[indexFor] == null) {
            entry = new DataReader(14, (byte) 0);
            entry.position = i;
            entry.data = i2;
            table[indexFor] = entry;
            int i3 = this.position + 1;
            this.position = i3;
            // Growth happens once the count passes half the length, e.g. 6 entries in 11 slots.
            // The new size is double, made odd, then raised in steps of 2 to a prime. 22 becomes
            // 23, which has no divisor up to 3 or 5. From 7 slots, 14 becomes 15, which divides by
            // 3, so the size moves on to 17.
            if (i3 > table.length / 2) {
                int length2 = table.length * 2;
                if (length2 % 2 == 0) {
                    length2++;
                }
                loop:
                while (true) {
                    if (length2 == 2 || length2 == 3) {
                        break;
                    } else if (length2 == 1 || length2 % 2 == 0) {
                        length2 += 2;
                    } else {
                        int i4 = 3;
                        while (true) {
                            if (i4 * i4 <= length2) {
                                if ((length2 % i4) != 0) {
                                    i4 += 2;
                                } else {
                                    break;
                                }
                            } else {
                                break loop;
                            }
                        }
                        length2 += 2;
                    }
                }
                // The count is reset because the reinsertion below counts every old entry again.
                this.data = new DataReader[length2];
                this.position = 0;
                for (DataReader oldEntry : table) {
                    if (oldEntry != null) {
                        putEntry((int) oldEntry.position, (Integer) oldEntry.data);
                    }
                }
            }
        }
    }

    // Quadratic probing for the slot holding the key or the first empty slot.
    public int findSlot(int i) {
        // Masking the sign bit keeps a negative key's start slot nonnegative, e.g. -1 starts at
        // MAX_VALUE % length.
        int i2 = (i & Integer.MAX_VALUE) % ((DataReader[]) this.data).length;
        int i3 = 0;
        while (true) {
            DataReader entry = ((DataReader[]) this.data)[i2];
            if (entry == null || entry.position == i) {
                break;
            }
            i3++;
            // Steps of 1, 3, 5 put the probe at start+1, start+4 and start+9, wrapping past the
            // end by one subtraction.
            i2 += (i3 * 2) - 1;
            if (i2 >= ((DataReader[]) this.data).length) {
                i2 -= ((DataReader[]) this.data).length;
            }
        }
        return i2;
    }

    public StrategyConfig buildResult() {
        StrategyConfig config = new StrategyConfig(this.position, (Strategy) this.data);
        return config;
    }

    public float readFloat() {
        float readInt = Float.intBitsToFloat(readInt());
        // A bit pattern that decodes to NaN or an infinity is returned as 0.
        return (Float.isNaN(readInt) || Float.isInfinite(readInt)) ? 0.0f : readInt;
    }

    public void readFloats(int i, float[] values) {
        // Fills values[0..i), advancing the read offset 4 bytes per value.
        for (int i2 = 0; i2 < i; i2++) {
            values[i2] = readFloat();
        }
    }

    public void writeByte(int i) {
        if (((ByteBuffer) this.data).capacity() < this.position + 1) {
            // When full, capacity grows to position+1024, so single-byte writes reallocate only
            // once per 1024 bytes.
            resizeBuffer(this.position + 1024);
        }
        ((ByteBuffer) this.data).put((byte) i);
        int i2 = this.position + 1;
        this.position = i2;
    }

    public int readLength(int i, int i2) {
        int readInt = readInt();
        // The count is rejected if negative, above i, or if count*i2*4 bytes would run past
        // indexOffset. Long math keeps the product from overflowing, e.g. 10 items of 3 need 120
        // bytes left.
        if (readInt < 0 || readInt > i || ((long) readInt) * ((long) i2) * 4 > (((DisplayList) this.data).indexOffset - this.position)) {
            throw DisplayList.invalidFormat();
        }
        return readInt;
    }

    public int readInt() {
        int i = this.position;
        // The int is read at an absolute offset, so only position tracks progress; fewer than 4
        // bytes before indexOffset raise the format error.
        if (i + 4 > ((DisplayList) this.data).indexOffset) {
            throw DisplayList.invalidFormat();
        }
        int i3 = ((DisplayList) this.data).buffer.getInt(i);
        this.position += 4;
        return i3;
    }

    public byte getByteAt(int index) {
        // Valid indexes are the written bytes 0..position-1, not the whole capacity.
        if (index < 0 || this.position <= index) {
            throw new IndexOutOfBoundsException(String.format("Bad index: index=%d, length=%d", new Object[]{Integer.valueOf(index), Integer.valueOf(this.position)}));
        }
        return ((ByteBuffer) this.data).get(index);
    }

    public boolean getBit(int i) {
        // Bits are counted from the least significant bit of each byte, e.g. bit 10 is bit 2 of
        // byte 1.
        int i2 = i / 8;
        int i3 = i % 8;
        if ((getByteAt(i2) & (1 << i3)) != 0) {
            return true;
        }
        return false;
    }

    /**
     * The first bit read has weight 1, so bits 1,0,1 give 5. The shared offset in bitOffset[0]
     * advances so the next call continues where this one stopped.
     */
    public int readBits(int bits, int[] bitOffset) {
        int start = bitOffset[0];
        int r = 0;
        int s = 1;
        for (int i = 0; i < bits; i++) {
            if (getBit(start + i)) {
                r += s;
            }
            s *= 2;
        }
        bitOffset[0] = bitOffset[0] + bits;
        return r;
    }

    public void resizeBuffer(int i) {
        ByteBuffer allocate = ByteBuffer.allocate(i);
        // The old buffer is copied from index 0 up to its limit, then the write position is
        // restored. The new size must be at least the old capacity; both callers only grow it.
        int position2 = ((ByteBuffer) this.data).position();
        ((Buffer) (ByteBuffer) this.data).position(0);
        allocate.put((ByteBuffer) this.data);
        ((Buffer) allocate).position(position2);
        this.data = allocate;
    }

    public void writeBytes(byte[] bytes) {
        if (((ByteBuffer) this.data).capacity() < this.position + bytes.length) {
            // Grows with 1024 bytes spare beyond the new data.
            resizeBuffer(this.position + bytes.length + 1024);
        }
        ((ByteBuffer) this.data).put(bytes);
        this.position = bytes.length + this.position;
    }

    public byte[] readByteRange(int beginIndex, int endIndex) {
        int length = endIndex - beginIndex;
        // The range is [beginIndex, endIndex) within the written bytes; an empty range returns an
        // empty array without copying.
        if (length < 0 || beginIndex < 0 || this.position < endIndex) {
            throw new IllegalArgumentException(String.format("Bad range: beginIndex=%d, endIndex=%d, length=%d", new Object[]{Integer.valueOf(beginIndex), Integer.valueOf(endIndex), Integer.valueOf(this.position)}));
        }
        byte[] result = new byte[length];
        if (length != 0) {
            System.arraycopy(((ByteBuffer) this.data).array(), beginIndex, result, 0, length);
        }
        return result;
    }

    public int readShorts(short[] output, int offset, int length) {
        // A zero length returns 0 without calling the recorder.
        if (length == 0) {
            return 0;
        }
        return ((AudioRecord) this.data).read(output, offset, length);
    }

    public void readFully(short[] output) {
        int offset = 0;
        this.position = Integer.MAX_VALUE;
        if (output == null || output.length == 0) {
            return;
        }
        // Reads repeat until the array is full or a read returns 0 or less. position keeps the
        // last result, e.g. reads of 600 then 424 into 1024 shorts leave 424.
        do {
            int n = readShorts(output, offset, output.length - offset);
            this.position = n;
            if (n <= 0) {
                break;
            }
            offset += n;
        } while (offset < output.length);
    }

    /**
     * Left empty. The callbacks that act are onStart, onStateChanged, onAdLoaded, onComplete,
     * onCancel and resolveUsername.
     */
    @Override
    public void onDismiss() {
    }

    @Override
    public void onError(PlayerWrapper player, Exception exception) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime) {
    }

    @Override
    public void onSeekStarted(AnalyticsListener.EventTime eventTime) {
    }

    @Override
    public void onSeekFinished(AnalyticsListener.EventTime eventTime) {
    }

    @Override
    public void onStateChanged(boolean z, int i) {
        // The new state and position are posted to the UI thread; the boolean argument is ignored.
        AndroidUtilities.runOnUIThread(new StateChangeTask(this, this.position, i, 1));
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation, float ratio) {
    }

    @Override
    public boolean onValueEntered(String str, TextValueSettingsCell textValueSettingsCell) {
        return false;
    }

    @Override
    public void onAdLoaded(CachedNativeAd cachedNativeAd) {
        // Type 8 posts the update counter notification for the selected account. Any other type
        // passes position to the TopicFragment held in data.
        switch (this.type) {
            case 8:
            {
                NotificationCenter notificationCenter = NotificationCenter.getInstance(UserConfig.selectedAccount);
                int updateCounter = NotificationCenter.updateCounter;
                notificationCenter.postNotificationName(updateCounter);
                return;
            }

            default:
                TopicFragment._access$79800((TopicFragment) this.data, this.position);
                return;
        }
    }

    @Override
    public void onComplete() {
        switch (this.type) {
            case 7:
                // Type 7 records code 8 when position equals 268435456 and 1 otherwise, then
                // forwards completion to the callback in data.
                MediaHelper.recordError(this.position == 268435456 ? 8 : 1);
                ActionCallback callback = (ActionCallback) this.data;
                if (callback != null) {
                    callback.onComplete();
                    return;
                }
                return;
            case 8:
                ((NativeAdLoader) this.data).removeAd(this.position);
                return;
            default:
                ((TopicFragment) this.data).selectItem(this.position);
                return;
        }
    }

    @Override
    public void onCancel() {
        ActionCallback callback = (ActionCallback) this.data;
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onRenderedFirstFrame(MessengerEvent event) {
    }

    @Override
    public boolean onSurfaceDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // Appends a (start, end, value) triple, extending the previous range when it ends at start with the same value.
    public void appendRange(int start, int end, int value) {
        // A zero value or an empty or reversed range adds nothing.
        if (value != 0 && start < end) {
            int[] iArr = (int[]) this.data;
            // Merge example: with (0,5,7) last, appending (5,9,7) changes it to (0,9,7) without
            // using new slots.
            if (this.position >= 3 && iArr[this.position - 1] == value && iArr[this.position - 2] == start) {
                iArr[this.position - 2] = end;
                return;
            }
            // The array doubles when fewer than three free slots remain after position.
            if ((this.position + 3) - iArr.length > 0) {
                int max = iArr.length * 2;
                this.data = Arrays.copyOf(iArr, max);
            }
            int[] ranges = (int[]) this.data;
            int i4 = this.position;
            this.position = i4 + 1;
            ranges[i4] = start;
            int i5 = this.position;
            this.position = i5 + 1;
            ranges[i5] = end;
            int i6 = this.position;
            this.position = i6 + 1;
            ranges[i6] = value;
        }
    }

    @Override
    public void resolveUsername(String str) {
        String extractUsername = Browser.extractUsername(str);
        // An empty username posts a EmptyUsernameRunnable instead of resolving. Otherwise position selects
        // the account.
        if (TextUtils.isEmpty(extractUsername)) {
            AndroidUtilities.runOnUIThread(new EmptyUsernameRunnable(9));
        } else {
            int currentAccount = position;
            // data must be the BaseFragment that the opened chat callback reports to.
            AccountHolder.getInstance(currentAccount).getUsernameResolver().resolve(extractUsername, null, new OpenPeerChatCallback((BaseFragment) data, 19));
        }
    }
}
