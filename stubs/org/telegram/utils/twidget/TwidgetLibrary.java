package org.telegram.utils.twidget;

import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Stand-in for libtwidget, the native widget sandbox behind WidgetSandboxNative (and the seccomp
 * calls of WidgetEngineService), which is not in the tree. The real library runs a widget's script
 * in a sandbox; this one reads a widget's source as a small declarative document and turns it,
 * with the widget's own data, into the display list that the renderers read (DisplayList +
 * VectorCommandRenderer commands), sent through the engine backend like the real one:
 *
 * {"height": 120,                      // dp; default: what the items take
 *  "background": "#ffffff", "backgroundDark": "#1e1e1e", "radius": 12,
 *  "items": [
 *    {"type": "text", "text": "Votes: {publicData.votes}", "x": 16, "y": 40, "size": 18,
 *     "color": "#222222", "weight": 700},
 *    {"type": "rect", "x": 16, "y": 56, "w": "{chatData.progress}", "h": 10, "color": "#4caf50", "radius": 5},
 *    {"type": "link", "text": "Open", "url": "https://example.com/", "x": 16, "y": 80, "w": 120, "h": 32,
 *     "color": "#2481cc", "textColor": "#ffffff"},
 *    {"type": "copy", "text": "Copy code", "copy": "{publicData.code}", ...as a link}]}
 *
 * "{chatData}" and "{publicData}" stand for the widget's data as sent, "{chatData.key}" for a key
 * of it when it is a JSON object, "{context.key}" for the message context (a missing value is
 * empty). A number may be given as such a text. A tap (down, then up) on a link asks the client to
 * open its url (signal 5, kind openLink), on a copy button to copy its text (signal 13); after each frame the widget reports its state (signal 4)
 * and each tick is answered (signal 6). A source that is not such a document stops the widget
 * (signal 4 with "dead").
 */
final class TwidgetLibrary {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "twidget-sandbox"));
    private static final HashMap<Long, Sandbox> sandboxes = new HashMap<>();
    private static long nextHandle = 1;

    private TwidgetLibrary() {
    }

    private static final class Link {
        final float x, y, w, h;
        final String url;
        String copy;

        Link(float x, float y, float w, float h, String url) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.url = url;
        }
    }

    private static final class Sandbox {
        final WidgetEngineBackend backend;
        final String source;
        JSONObject data = new JSONObject();
        JSONObject context = new JSONObject();
        boolean dark;
        float width;
        final float density;
        boolean visible;
        int seq;
        final HashMap<String, Integer> fonts = new HashMap<>();
        final ArrayList<Link> links = new ArrayList<>();
        Link pressed;

        Sandbox(WidgetEngineBackend backend, String source, float width, float density) {
            this.backend = backend;
            this.source = source;
            this.width = width;
            this.density = density;
        }
    }

    static void loadLibrary() {
    }

    static int installSeccomp(boolean defaultDeny) {
        return 0;
    }

    static void seccompSelfTest() {
    }

    static void registerResources(byte[] version, byte[] sandboxJs, byte[] validatorJs, byte[] rendererJs, byte[] sandboxKsy, byte[] valKsy) {
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static JSONObject object(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static synchronized Sandbox get(long handle) {
        return sandboxes.get(handle);
    }

    // create(resource key, source, colour scheme, width dp, density, cpu, locale, settings, content, stopped text, visible, backend)
    static long create(byte[] snapshot, byte[] source, byte[] scheme, float w, float h, int texture, byte[] locale, byte[] settings,
                       byte[] content, byte[] stoppedText, boolean visible, Object owner) {
        Sandbox sandbox = new Sandbox((WidgetEngineBackend) owner, text(source), w, h);
        sandbox.dark = text(scheme).contains("\"dark\"");
        sandbox.visible = visible;
        JSONObject payload = object(text(content));
        JSONObject data = payload.optJSONObject("data");
        JSONObject context = payload.optJSONObject("context");
        if (data != null) {
            sandbox.data = data;
        }
        if (context != null) {
            sandbox.context = context;
        }
        long handle;
        synchronized (TwidgetLibrary.class) {
            handle = nextHandle++;
            sandboxes.put(handle, sandbox);
        }
        render(handle);
        return handle;
    }

    static void data(long handle, byte[] payload) {
        Sandbox sandbox = get(handle);
        if (sandbox != null) {
            sandbox.data = object(text(payload));
            render(handle);
        }
    }

    static void width(long handle, float w) {
        Sandbox sandbox = get(handle);
        if (sandbox != null && w > 0) {
            sandbox.width = w;
            render(handle);
        }
    }

    static void theme(long handle, byte[] payload) {
        Sandbox sandbox = get(handle);
        if (sandbox != null) {
            sandbox.dark = text(payload).contains("\"dark\"");
            render(handle);
        }
    }

    static void visible(long handle, boolean visible) {
        Sandbox sandbox = get(handle);
        if (sandbox != null) {
            sandbox.visible = visible;
        }
    }

    static void safeArea(long handle, byte[] payload) {
    }

    static void repaint(long handle) {
        render(handle);
    }

    static void hover(long handle, int kind, float x, float y, int flags) {
    }

    static void answerRequest(long handle, long id, int code, byte[] body) {
    }

    static void tick(long handle, float dt, boolean keys, boolean pinch, boolean fling) {
        Sandbox sandbox = get(handle);
        if (sandbox != null) {
            worker.execute(() -> signal(sandbox, 6, ""));
        }
    }

    // action as MotionEvent: 0 down, 1 up, 3 cancel; x and y in dp.
    static void touch(long handle, int action, float x, float y, int seq, boolean hasSeq, boolean editing, int key, int mod) {
        Sandbox sandbox = get(handle);
        if (sandbox == null) {
            return;
        }
        worker.execute(() -> {
            Link hit = null;
            for (Link link : sandbox.links) {
                if (x >= link.x && x <= link.x + link.w && y >= link.y && y <= link.y + link.h) {
                    hit = link;
                }
            }
            if (action == 0) {
                sandbox.pressed = hit;
            } else if (action == 1) {
                if (hit != null && hit == sandbox.pressed && hit.copy != null) {
                    signal(sandbox, 13, hit.copy);
                } else if (hit != null && hit == sandbox.pressed) {
                    try {
                        JSONObject open = new JSONObject();
                        open.put("kind", "openLink");
                        open.put("url", hit.url);
                        signal(sandbox, 5, open.toString());
                    } catch (Exception ignored) {
                    }
                }
                sandbox.pressed = null;
            } else if (action == 3) {
                sandbox.pressed = null;
            }
        });
    }

    static void destroy(long handle) {
        synchronized (TwidgetLibrary.class) {
            sandboxes.remove(handle);
        }
    }

    static void conformance(boolean diff) {
    }

    static void limits(byte[] json) {
    }

    static void attackScan(boolean proc) {
    }

    private static void signal(Sandbox sandbox, int code, String message) {
        try {
            sandbox.backend.signal(code, message.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    // "{chatData.key}" and the like, from the widget's data and context.
    private static String fill(Sandbox sandbox, String template) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            int open = template.indexOf('{', i);
            int close = open < 0 ? -1 : template.indexOf('}', open);
            if (open < 0 || close < 0) {
                out.append(template, i, template.length());
                break;
            }
            out.append(template, i, open);
            out.append(lookup(sandbox, template.substring(open + 1, close).trim()));
            i = close + 1;
        }
        return out.toString();
    }

    private static String lookup(Sandbox sandbox, String path) {
        String[] parts = path.split("\\.", 2);
        Object value;
        if (parts[0].equals("context")) {
            value = sandbox.context;
        } else {
            value = sandbox.data.opt(parts[0]);
        }
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        if (parts.length == 1) {
            return String.valueOf(value);
        }
        JSONObject object = value instanceof JSONObject ? (JSONObject) value : object(String.valueOf(value));
        for (String key : parts[1].split("\\.")) {
            Object next = object.opt(key);
            if (next == null || next == JSONObject.NULL) {
                return "";
            }
            if (next instanceof JSONObject) {
                object = (JSONObject) next;
            } else {
                return String.valueOf(next);
            }
        }
        return object.toString();
    }

    private static float number(Sandbox sandbox, JSONObject item, String key, float fallback) {
        Object value = item.opt(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(fill(sandbox, (String) value).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    private static int color(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static int font(Sandbox sandbox, float size, int weight) throws Exception {
        String key = size + "/" + weight;
        Integer id = sandbox.fonts.get(key);
        if (id == null) {
            float[] metrics = sandbox.backend.createFont("sans-serif".getBytes(StandardCharsets.UTF_8), size, weight, false, null);
            id = (int) metrics[0];
            sandbox.fonts.put(key, id);
        }
        return id;
    }

    /** Display-list writer: commands after a 20-byte header, then the index of strings. */
    private static final class ListWriter {
        final ByteArrayOutputStream commands = new ByteArrayOutputStream();
        final ArrayList<byte[]> strings = new ArrayList<>();
        int count;

        void putInt(int value) {
            commands.write(value);
            commands.write(value >> 8);
            commands.write(value >> 16);
            commands.write(value >> 24);
        }

        void putFloat(float value) {
            putInt(Float.floatToIntBits(value));
        }

        void rect(float x, float y, float w, float h, float radius, int color) {
            putInt(DisplayList.COMMAND_ERASE | ((radius > 0 ? 3 : 1) << 8));
            putFloat(x);
            putFloat(y);
            putFloat(w);
            putFloat(h);
            if (radius > 0) {
                for (int i = 0; i < 8; i++) {
                    putFloat(radius);
                }
            }
            putInt(color);
            count++;
        }

        void text(String text, int font, float x, float y, int color) {
            putInt(DisplayList.COMMAND_TEXT);
            putInt(color);
            putInt(font);
            putFloat(x);
            putFloat(y);
            putInt(strings.size());
            strings.add(text.getBytes(StandardCharsets.UTF_8));
            count++;
        }

        byte[] bytes() {
            byte[] body = commands.toByteArray();
            int size = 20 + body.length + 4;
            for (byte[] s : strings) {
                size += 4 + ((s.length + 3) & ~3);
            }
            ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(DisplayList.MAGIC).putInt(1).putInt(count).putInt(0).putInt((20 + body.length) / 4);
            buffer.put(body);
            buffer.putInt(strings.size());
            for (byte[] s : strings) {
                buffer.putInt(s.length);
                buffer.put(s);
                buffer.position(buffer.position() + (((s.length + 3) & ~3) - s.length));
            }
            return buffer.array();
        }
    }

    private static void render(long handle) {
        worker.execute(() -> {
            Sandbox sandbox = get(handle);
            if (sandbox == null) {
                return;
            }
            try {
                draw(sandbox);
            } catch (Exception e) {
                try {
                    JSONObject state = new JSONObject();
                    state.put("dead", String.valueOf(e.getMessage()));
                    signal(sandbox, 4, state.toString());
                } catch (Exception ignored) {
                }
            }
        });
    }

    private static void draw(Sandbox sandbox) throws Exception {
        JSONObject doc = new JSONObject(sandbox.source);
        JSONArray items = doc.optJSONArray("items");
        ListWriter list = new ListWriter();
        ArrayList<Link> links = new ArrayList<>();
        float width = sandbox.width > 0 ? sandbox.width : 300;
        float bottom = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            float y = number(sandbox, item, "y", 0);
            float h = number(sandbox, item, "h", 0);
            bottom = Math.max(bottom, "text".equals(item.optString("type")) ? y + number(sandbox, item, "size", 16) / 3 : y + h);
        }
        float height = number(sandbox, doc, "height", bottom + 16);
        int background = sandbox.dark ? color(doc.optString("backgroundDark"), 0xff1e1e1e) : color(doc.optString("background"), 0xffffffff);
        list.rect(0, 0, width, height, number(sandbox, doc, "radius", 0), background);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String type = item.optString("type");
            float x = number(sandbox, item, "x", 0);
            float y = number(sandbox, item, "y", 0);
            if ("text".equals(type)) {
                float size = number(sandbox, item, "size", 16);
                list.text(fill(sandbox, item.optString("text")), font(sandbox, size, item.optInt("weight", 400)), x, y,
                        color(item.optString("color"), sandbox.dark ? 0xffffffff : 0xff000000));
            } else if ("rect".equals(type)) {
                list.rect(x, y, Math.max(0, number(sandbox, item, "w", 0)), Math.max(0, number(sandbox, item, "h", 0)),
                        number(sandbox, item, "radius", 0), color(item.optString("color"), 0xff808080));
            } else if ("link".equals(type) || "copy".equals(type)) {
                float w = number(sandbox, item, "w", 100);
                float h = number(sandbox, item, "h", 32);
                float size = number(sandbox, item, "size", 15);
                list.rect(x, y, w, h, number(sandbox, item, "radius", 6), color(item.optString("color"), 0xff2481cc));
                String label = fill(sandbox, item.optString("text"));
                float labelWidth = sandbox.backend.textWidth(font(sandbox, size, 700), label.getBytes(StandardCharsets.UTF_8));
                list.text(label, font(sandbox, size, 700), x + (w - labelWidth) / 2, y + h / 2 + size / 3,
                        color(item.optString("textColor"), 0xffffffff));
                Link link = new Link(x, y, w, h, fill(sandbox, item.optString("url")));
                if ("copy".equals(type)) {
                    link.copy = fill(sandbox, item.optString("copy"));
                }
                links.add(link);
            } else {
                throw new IllegalArgumentException("unknown item " + type);
            }
        }
        sandbox.links.clear();
        sandbox.links.addAll(links);
        float density = sandbox.density;
        sandbox.backend.record(list.bytes(), "{}".getBytes(StandardCharsets.UTF_8), System.nanoTime() / 1e9,
                Math.round(width * density), Math.round(height * density), density, 0f, 16, ++sandbox.seq);
        JSONObject state = new JSONObject();
        state.put("loaded", true);
        state.put("rendered", true);
        state.put("height", height);
        signal(sandbox, 4, state.toString());
    }

    // The client side (WidgetClientNative): no backdrop filter here (the pixels stay as drawn), and a
    // gesture arbiter that recognises nothing and sets no hold.
    static void filterPixels(android.graphics.Bitmap bitmap, int[] dirty, float[] screenToSource, float[] sourceToScreen,
                             float[] clip, int[] card, float clipRadius) {
    }

    static synchronized long arbiterCreate() {
        return nextHandle++;
    }

    static void arbiterDestroy(long handle) {
    }

    static int arbiterDown(long handle, double x, double y, double time, boolean alreadyDown, boolean panNeedsHold,
                           boolean pinch, boolean doubleTap, int maxFling) {
        return 0;
    }

    static int arbiterMove(long handle, double x, double y, double travelledSquared) {
        return 0;
    }

    static int arbiterUp(long handle, double x, double y, double now) {
        return 0;
    }

    static void arbiterCancel(long handle) {
    }

    static int arbiterTick(long handle, double now) {
        return 0;
    }

    static double arbiterHoldDeadline(long handle) {
        return -1;
    }
}
