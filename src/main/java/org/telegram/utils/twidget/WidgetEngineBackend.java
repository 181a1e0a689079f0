package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

final class WidgetEngineBackend {

    private static final int TEXT_PIECE = 64 * 1024;
    private static final int PART = 256 * 1024;
    private static final int MAX_CACHED_TEXT = 1024;
    private static final int MAX_CACHED_WIDTHS = 8192;
    /** {font key + text -> width} for fonts measured by the client; access-ordered. */
    private static final LinkedHashMap<String, Float> WIDTHS = new WidgetLruCache(4096, 0.75F, true);
    /** Cleared once this process fails to build a local font; later fonts are measured by the client. */
    private static volatile boolean localFonts = true;

    private final IWidgetEngineCallback client;
    private final float density;
    /** fontId -> local paint; fonts without one are measured by the client. */
    private final ConcurrentHashMap<Integer, Paint> deviceFonts = new ConcurrentHashMap<>();
    /** fontId -> cache key prefix (family, size, style, italic, fallback, each followed by U+0001) for client-measured fonts. */
    private final ConcurrentHashMap<Integer, String> fontKeys = new ConcurrentHashMap<>();
    private int nextFont;
    private long imageBytes;
    private final Object largeLock = new Object();

    public WidgetEngineBackend(IWidgetEngineCallback client, float density) {
        this.client = client;
        this.density = density;
    }

    /** Ends a chunked send by delivering a null payload. */
    public static void notifyDone(BytesCallback callback) throws RemoteException {
        callback.accept(null);
    }

    /** Sends one chunk of a large payload to the client. */
    public static void sendRaw(WidgetEngineBackend backend, byte[] raw) throws RemoteException {
        backend.client.addPart(raw);
    }

    public static void deliver(BytesCallback callback, byte[] data) throws RemoteException {
        callback.accept(data);
    }

    public static void selectTextRaw(WidgetEngineBackend backend, byte[] raw) throws RemoteException {
        backend.client.selectableText(raw);
    }

    private static void call(WidgetTask task) {
        try {
            task.run();
        } catch (RemoteException e) {
            throw new IllegalStateException("Widget client: " + e);
        }
    }

    private float remoteWidth(int fontId, byte[] key) {
        float[] result = new float[1];
        call(() -> result[0] = client.measure(fontId, key));
        return result[0];
    }

    private void send(byte[] data, BytesCallback callback) {
        if (data != null && data.length > PART) {
            // Large payloads go out in PART-sized chunks followed by a final null delivery;
            // the lock keeps chunks of concurrent sends from interleaving.
            synchronized (largeLock) {
                for (int offset = 0; offset < data.length; offset += PART) {
                    int length = Math.min(PART, data.length - offset);
                    byte[] part = new byte[length];
                    System.arraycopy(data, offset, part, 0, length);
                    call(new WidgetCommand(this, part, 1));
                }
                call(new WidgetEngineTask2(callback));
            }
            return;
        }
        call(new WidgetCommand(callback, data, 0));
    }

    private Paint localFont(byte[] family, float size, int style, boolean italic, byte[] fallback){
        try {
            return WidgetSandboxBackend.paints(WidgetSandboxBackend.text(family), size, style, italic,
                    WidgetSandboxBackend.text(fallback), density)[1];
        } catch (RuntimeException e) {
            localFonts = false;
            Log.w("WidgetEngine", "no fonts in this process (" + e.getClass().getSimpleName() + "): widths come from the client");
            return null;
        }
    }

    public byte[] canvasRead(int canvasId, int x, int y, int width, int height) throws Exception {
        byte[][] result = new byte[1][];
        call(() -> result[0] = client.readPixels(canvasId, x, y, width, height));
        return result[0];
    }

    public void canvasRelease(int canvasId) {
        try {
            client.release(canvasId);
        } catch (RemoteException ignored) {
        }
    }

    public void canvasRun(int canvasId, int width, int height, int[] commands) throws Exception {
        call(() -> client.canvasRun(canvasId, width, height, commands));
    }

    public float[] createFont(byte[] family, float size, int style, boolean italic, byte[] fallback) throws Exception {
        final int fontId;
        synchronized (this) {
            fontId = ++nextFont;
        }
        float[][] metrics = new float[1][];
        call(() -> metrics[0] = client.defineFont(fontId, family, size, style, italic, fallback));
        float[] result = metrics[0];
        if (result == null || result.length != 6) {
            throw new IllegalStateException("Widget client: font");
        }
        Paint paint;
        if (localFonts) {
            paint = localFont(family, size, style, italic, fallback);
        } else {
            paint = null;
        }
        if (paint != null) {
            deviceFonts.put(fontId, paint);
        } else {
            fontKeys.put(fontId,
                    WidgetSandboxBackend.text(family) + '\u0001' + size + '\u0001' + style + '\u0001' + italic + '\u0001'
                    + WidgetSandboxBackend.text(fallback) + '\u0001');
        }
        return metrics[0];
    }

    public void deleteFont(int fontId) {
        deviceFonts.remove(fontId);
        fontKeys.remove(fontId);
        try {
            client.deleteFont(fontId);
        } catch (RemoteException ignored) {
        }
    }

    public byte[] formatIntl(byte[] request) {
        return IntlFormatter.formatIntl(WidgetSandboxBackend.text(request)).getBytes(StandardCharsets.UTF_8);
    }

    public float[] loadImage(int imageId, byte[] source) throws Exception {
        Bitmap bitmap = WidgetSandboxBackend.decodeImage(WidgetSandboxBackend.text(source), imageBytes);
        if (bitmap == null) {
            return null;
        }
        imageBytes += bitmap.getAllocationByteCount();
        call(() -> client.setBitmap(imageId, bitmap));
        return new float[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    public void record(byte[] cells, byte[] meta, double time, int width, int height, float scaleX, float scaleY,
                       int seq, int flags) throws Exception {
        send(cells, data -> client.record(data, meta, time, width, height, scaleX, scaleY, seq, flags));
    }

    public void recordLayer(int layer, int seq, byte[] cells) throws Exception {
        send(cells, data -> client.recordLayer(layer, seq, data));
    }

    public void selectableText(byte[] text) throws Exception {
        send(text, new WidgetEngineTask2(this));
    }

    public void signal(int kind, byte[] payload) throws Exception {
        send(payload, data -> client.signal(kind, data));
    }

    public float textWidth(int fontId, byte[] nbStr) {
        Paint paint = deviceFonts.get(fontId);
        if (paint != null) {
            return paint.measureText(WidgetSandboxBackend.text(nbStr)) / density;
        }
        if (nbStr == null || nbStr.length == 0) {
            return 0.0f;
        }
        String key = WidgetSandboxBackend.text(nbStr);
        String prefix = fontKeys.get(fontId);
        String cacheKey = prefix != null && key.length() <= MAX_CACHED_TEXT ? prefix + key: null;
        if (cacheKey != null) {
            synchronized (WIDTHS) {
                Float cached = WIDTHS.get(cacheKey);
                if (cached != null) {
                    return cached;
                }
            }
        }
        float width;
        if (nbStr.length <= PART) {
            width = remoteWidth(fontId, nbStr);
        } else {
            width = 0;
            for (int offset = 0; offset < key.length();) {
                int end = Math.min(key.length(), offset + TEXT_PIECE);
                if (end < key.length() && Character.isHighSurrogate(key.charAt(end - 1))) {
                    end--;
                }
                width += remoteWidth(fontId, key.substring(offset, end).getBytes(StandardCharsets.UTF_8));
                offset = end;
            }
        }
        if (cacheKey != null) {
            synchronized (WIDTHS) {
                WIDTHS.put(cacheKey, width);
            }
        }
        return width;
    }

}
