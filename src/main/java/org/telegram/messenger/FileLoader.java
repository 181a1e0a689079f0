/*
 * Gets attachments into the account's cache folder and sends local files to the server in parts. A
 * load runs on the global queue: it uses the cached file if present, or else copies it from a
 * local source path. Unless the load was cancelled meanwhile, it then posts the result on the UI
 * thread. An upload reads and sends one 512 KB part at a time, and each part is sent from the
 * previous part's response. Two sets are shared across threads and guarded by locking on
 * themselves: cancelled load names and locations still uploading.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The account's file loads. A file lives in the cache folder under its attach name; a load
 * finds it there or copies it from the path it was sent from, and posts fileLoaded (name, 0)
 * or fileFailed (name, reason) on the account's NotificationCenter. Loading file parts from the
 * server is not in this tree.
 */
public class FileLoader extends BaseController {
    /**
     * One loader per account index, created on first request; num must be below MAX_ACCOUNT_COUNT
     * or the array index throws.
     */
    private static final FileLoader[] instances = new FileLoader[UserConfig.MAX_ACCOUNT_COUNT];

    /**
     * Attach names cancelled since their load began; the background step of load consumes a name
     * here and then posts nothing.
     */
    private final HashSet<String> cancelled = new HashSet<>();

    public static FileLoader getInstance(int num) {
        FileLoader localInstance = instances[num];
        if (localInstance == null) {
            synchronized (FileLoader.class) {
                // Read again under the lock, so two threads asking at once get the same loader.
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new FileLoader(num);
                }
            }
        }
        return localInstance;
    }

    public FileLoader(int instance) {
        super(instance);
    }

    /** The size whose longer side is nearest to side. */
    public static TLRPC.PhotoSize getClosestPhotoSizeWithSize(ArrayList<TLRPC.PhotoSize> sizes, int side) {
        if (sizes == null) {
            return null;
        }
        TLRPC.PhotoSize closest = null;
        int closestDiff = Integer.MAX_VALUE;
        for (TLRPC.PhotoSize size : sizes) {
            if (size == null) {
                continue;
            }
            // Distance uses the longer side: a 320x240 size asked for 300 gives 20. Ties keep the
            // earlier size, since only a strictly smaller distance replaces it. A null or empty
            // list gives null.
            int diff = Math.abs(Math.max(size.w, size.h) - side);
            if (closest == null || diff < closestDiff) {
                closest = size;
                closestDiff = diff;
            }
        }
        return closest;
    }

    public static String getAttachFileName(TLObject attach) {
        if (attach instanceof TLRPC.Document) {
            TLRPC.Document document = (TLRPC.Document) attach;
            String ext = "";
            if (document.file_name != null) {
                // The extension starts at the last dot and keeps it: "a.tar.gz" gives ".gz", so dc
                // 2 and id 55 name the file "2_55.gz".
                int dot = document.file_name.lastIndexOf('.');
                if (dot >= 0) {
                    ext = document.file_name.substring(dot);
                }
            }
            return document.dc_id + "_" + document.id + ext;
        } else if (attach instanceof TLRPC.PhotoSize) {
            TLRPC.PhotoSize size = (TLRPC.PhotoSize) attach;
            return "photo_" + size.type + "_" + size.w + "x" + size.h + "_" + size.size + ".jpg";
        }
        return "";
    }

    public static File getDirectory(int type) {
        // Documents land in "files3" and everything else in "files0" under the app cache; mkdirs'
        // result is not checked.
        File dir = new File(ApplicationLoader.applicationContext.getCacheDir(), "files" + type);
        dir.mkdirs();
        return dir;
    }

    public File getPathToAttach(TLObject attach, boolean forceCache) {
        return new File(getDirectory(attach instanceof TLRPC.Document ? 3 : 0), getAttachFileName(attach));
    }

    public void loadFile(ImageLocation location, Object parent, String ext, int priority, int cacheType) {
        if (location != null) {
            load(location.photoSize, sentFrom(parent));
        }
    }

    public void loadFile(TLRPC.Document document, Object parent, int priority, int cacheType) {
        // A path set by setLocalPathTo wins over the attach path of the message being sent.
        load(document, document != null && document.localPath != null ? document.localPath : sentFrom(parent));
    }

    private static String sentFrom(Object parent) {
        return parent instanceof MessageObject ? ((MessageObject) parent).messageOwner.attachPath : null;
    }

    public void cancelLoadFile(TLRPC.PhotoSize size) {
        cancel(size);
    }

    public void cancelLoadFile(TLRPC.Document document) {
        cancel(document);
    }

    private void cancel(TLObject attach) {
        if (attach != null) {
            synchronized (cancelled) {
                // Only records the name; the running load checks it after its copy step.
                cancelled.add(getAttachFileName(attach));
            }
        }
    }

    private void load(TLObject attach, String sourcePath) {
        if (attach == null) {
            return;
        }
        String name = getAttachFileName(attach);
        File target = getPathToAttach(attach, true);
        synchronized (cancelled) {
            // Clears a mark left by an earlier cancel, so that it cannot drop this new load.
            cancelled.remove(name);
        }
        Utilities.globalQueue.postRunnable(() -> {
            // A file already in the cache counts as loaded with no copy.
            boolean ok = target.exists();
            if (!ok && sourcePath != null && sourcePath.length() > 0 && new File(sourcePath).exists()) {
                ok = copyFile(new File(sourcePath), target);
            }
            synchronized (cancelled) {
                // Removing consumes the mark; a copied file stays in the cache. A cancel after
                // this check no longer stops the notification.
                if (cancelled.remove(name)) {
                    return;
                }
            }
            boolean loaded = ok;
            AndroidUtilities.runOnUIThread(() -> {
                if (loaded) {
                    getNotificationCenter().postNotificationName(NotificationCenter.fileLoaded, name, 0);
                } else {
                    getNotificationCenter().postNotificationName(NotificationCenter.fileFailed, name, 0);
                }
            });
        });
    }

    // Paths being uploaded, so an upload can be cancelled between its parts.
    private final HashSet<String> uploading = new HashSet<>();
    private static final int UPLOAD_PART_SIZE = 512 * 1024;

    /**
     * Uploads the file at location to the server part by part (upload.saveFilePart). Posts its
     * progress (NotificationCenter.A2: location, bytes sent, size), then the uploaded file (y2:
     * location, InputFile) or the failure (z2: location).
     */
    public void uploadFile(String location, boolean encrypted, boolean small, int type) {
        if (location == null) {
            return;
        }
        synchronized (uploading) {
            // Marked before posting, so a cancel made before the first part already stops the
            // upload.
            uploading.add(location);
        }
        Utilities.globalQueue.postRunnable(() -> {
            File file = new File(location);
            long size = file.length();
            // One random id ties all parts to a single server-side file.
            long fileId = Utilities.random.nextLong();
            // Ceiling division: 1,200,000 bytes gives (1,200,000 + 524,287) / 524,288 = 3 parts;
            // an empty file still sends one empty part.
            int parts = (int) Math.max(1, (size + UPLOAD_PART_SIZE - 1) / UPLOAD_PART_SIZE);
            uploadPart(location, file, size, fileId, 0, parts);
        });
    }

    // Each part is read from the file when it is sent, so a file of any size is never held whole.
    private void uploadPart(String location, File file, long size, long fileId, int part, int parts) {
        synchronized (uploading) {
            // Checked before each part, so a cancel between parts stops the upload before the next
            // read.
            if (!uploading.contains(location)) {
                return;
            }
        }
        // Past the last part, the InputFile naming the id and part count is handed to uploadDone
        // on the UI thread.
        if (part >= parts) {
            TLRPC.TL_inputFile inputFile = new TLRPC.TL_inputFile();
            inputFile.id = fileId;
            inputFile.parts = parts;
            inputFile.name = file.getName();
            AndroidUtilities.runOnUIThread(() -> uploadDone(location, inputFile));
            return;
        }
        TLRPC.TL_upload_saveFilePart req = new TLRPC.TL_upload_saveFilePart();
        req.file_id = fileId;
        req.file_part = part;
        // Computed in long: as an int, part 4096 would overflow at 2^31.
        long start = (long) part * UPLOAD_PART_SIZE;
        try {
            req.bytes = readPart(file, start, UPLOAD_PART_SIZE);
        } catch (Exception e) {
            FileLog.e(e);
            AndroidUtilities.runOnUIThread(() -> uploadDone(location, null));
            return;
        }
        // Bytes sent through this part, posted as progress: part 0 of a 1,200,000-byte file
        // reports 524,288.
        long sent = start + req.bytes.length;
        getConnectionsManager().sendRequest(req, (response, error) -> {
            if (error != null) {
                AndroidUtilities.runOnUIThread(() -> uploadDone(location, null));
                return;
            }
            AndroidUtilities.runOnUIThread(() -> getNotificationCenter().postNotificationName(NotificationCenter.A2, location, sent, size));
            // Chaining from the response keeps parts in order, one in flight at a time.
            uploadPart(location, file, size, fileId, part + 1, parts);
        });
    }

    /** The bytes of file from start on, size of them or fewer at its end: one part of an upload. */
    static byte[] readPart(File file, long start, int size) throws java.io.IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // Clamped to the bytes left: the third part of a 1,200,000-byte file starts at
            // 1,048,576 and reads 151,424. A start past the end gives an empty array.
            byte[] bytes = new byte[(int) Math.max(0, Math.min(size, in.length() - start))];
            in.seek(start);
            in.readFully(bytes);
            return bytes;
        }
    }

    private void uploadDone(String location, TLRPC.InputFile inputFile) {
        synchronized (uploading) {
            // Only the first outcome for a location is posted; after cancelFileUpload the set no
            // longer holds it and nothing is posted.
            if (!uploading.remove(location)) {
                return;
            }
        }
        if (inputFile != null) {
            getNotificationCenter().postNotificationName(NotificationCenter.y2, location, inputFile);
        } else {
            getNotificationCenter().postNotificationName(NotificationCenter.z2, location);
        }
    }

    public void cancelFileUpload(String location, boolean encrypted) {
        synchronized (uploading) {
            // The next uploadPart then returns without sending, and uploadDone posts nothing.
            uploading.remove(location);
        }
    }

    /** Loads of the document are served from path, a copy of it on this device. */
    public void setLocalPathTo(TLRPC.Document document, String path) {
        // Stored on the document object itself, where loadFile(Document, ...) reads it.
        document.localPath = path;
    }

    private static boolean copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // The copy ends when read returns -1 at end of stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            FileLog.e(e);
            // A partly written target is removed so a later load does not take it as present.
            target.delete();
            return false;
        }
    }
}
