/*
 * Hosts the widget engine as a bound Android service and loads its script bundles. When the
 * service is created, onCreate stops with an exception if the native library failed to load,
 * installs a seccomp system-call filter with defaultDeny set to false, and logs how long each
 * startup step took. registerBundles reads the asset manifest, checks each listed file against its
 * SHA-256 hash, and passes the bundles to native code under a key derived from the manifest. That
 * key is computed once per process and cached in resourceKey. Each bind gets the same binder, and
 * work can be queued on one shared single-thread executor.
 */
package org.telegram.utils.twidget;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WidgetEngineService extends Service {

    public static volatile String bundleKey;

    /**
     * Null until registerBundles succeeds, then the cached key it returns; it is written only
     * while holding the class lock.
     */
    public static String resourceKey;

    // The native library is not in the tree: the stand-in (stubs/) takes its place.
    private static void seccompSelfTest() { TwidgetLibrary.seccompSelfTest(); }

    private static int installSeccomp(boolean defaultDeny) { return TwidgetLibrary.installSeccomp(defaultDeny); }

    /**
     * The name is rejected if it starts with "/" or contains ".." anywhere, so "a..b.js" fails
     * too; this keeps reads inside WidgetSandbox/WidgetJS/. The whole asset is then read into
     * memory in 16 KiB chunks.
     */
    public static byte[] readAsset(AssetManager assets, String name) throws IOException {
        if (name.contains("..") || name.startsWith("/")) {
            throw new IllegalArgumentException("Invalid bundle path");
        }
        try (InputStream stream = assets.open("WidgetSandbox/WidgetJS/" + name)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            for (int length; (length = stream.read(buffer)) != -1; ) {
                output.write(buffer, 0, length);
            }
            return output.toByteArray();
        }
    }

    public static String registerBundles(AssetManager assets){
        // The class lock lets concurrent callers register only once; a failed attempt leaves
        // resourceKey null, so the next call tries again.
        synchronized (WidgetEngineService.class) {
            if (resourceKey != null) {
                return resourceKey;
            }

            try {
                String manifest;
                try (InputStream stream = assets.open("WidgetSandbox/manifest.txt")) {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[16384];
                    for (int length; (length = stream.read(buffer)) != -1; ) {
                        output.write(buffer, 0, length);
                    }
                    manifest = new String(output.toByteArray(), StandardCharsets.UTF_8);
                }
                byte[] sandbox = null, validator = null, renderer = null;
                byte[] sandboxKsy = null, validatorKsy = null;
                // Each manifest line is "hash name", split at the first space; empty lines are
                // skipped, and a line with no space throws ArrayIndexOutOfBoundsException, which
                // the catch at the end rethrows unchanged.
                for (String line : manifest.split("\n")) {
                    if (line.isEmpty()) continue;
                    String[] pair = line.split(" ", 2);
                    byte[] content = readAsset(assets, pair[1]);
                    StringBuilder actualHash = new StringBuilder();
                    // The digest is written as lowercase hex and compared exactly, so a manifest
                    // hash written in uppercase counts as a mismatch.
                    for (byte value : MessageDigest.getInstance("SHA-256").digest(content)) {
                        actualHash.append(String.format("%02x", value & 0xff));
                    }
                    if (!pair[0].equals(actualHash.toString())) {
                        throw new IllegalStateException("Bundle checksum mismatch: " + pair[1]);
                    }
                    // A file name not listed here is still hash-checked but then discarded; if a
                    // name appears twice, its last line wins.
                    switch (pair[1]) {
                        case "sandbox-bundle.js" -> sandbox = content;
                        case "validator-bundle.js" -> validator = content;
                        case "renderer-bundle.js" -> renderer = content;
                        case "sandbox-bundle.qbc" -> sandboxKsy = content;
                        case "validator-bundle.qbc" -> validatorKsy = content;
                    }
                }
                // Only the sandbox and validator bundles are required; renderer and the two qbc
                // files may reach native code as null.
                if (sandbox == null || validator == null) {
                    throw new IllegalStateException("Widget bundles are missing");
                }
                // The key is "assets:" followed by the first 12 digest bytes as 24 hex digits, 31
                // characters in all, so any change to the manifest text gives a new key.
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(manifest.getBytes(StandardCharsets.UTF_8));
                StringBuilder key = new StringBuilder("assets:");
                for (int i = 0; i < 12; i++) {
                    key.append(String.format("%02x", hash[i] & 0xff));
                }
                WidgetSandboxNative.registerResources(
                        key.toString().getBytes(StandardCharsets.UTF_8),
                        sandbox, validator, renderer, sandboxKsy, validatorKsy
                );
                // The key is cached only after native registration returns, so an exception leaves
                // nothing cached.
                resourceKey = key.toString();
                return resourceKey;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("Widget bundles: " + e);
            }
        }
    }

    /**
     * A static field, so all service instances share it; submitted tasks run one at a time, in
     * order, on a thread named "WidgetEngine".
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "WidgetEngine"));
    public final WidgetEngineStub binder = new WidgetEngineStub(this);

    @Override
    public IBinder onBind(Intent intent){
        return binder;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        long started = SystemClock.uptimeMillis();
        // Throwing here aborts service creation rather than serving without the library.
        if (!WidgetSandboxNative.available()) {
            throw new IllegalStateException("libtwidget is missing");
        }
        long libraryLoaded = SystemClock.uptimeMillis();
        installSeccomp(false);
        // The fork-to-onCreate time needs API 24 or later; on older versions -1 is logged.
        Log.i("WidgetEngine", "engine up: "
                + (Build.VERSION.SDK_INT >= 24 ? started - android.os.Process.getStartUptimeMillis() : -1) + " ms from fork to onCreate, "
                + "library " + (libraryLoaded - started) + " ms, seccomp " + (SystemClock.uptimeMillis() - libraryLoaded) + " ms");
    }

}
