/*
 * Static lookup tables from id to photo and from id to document, rebuilt together by setMedia.
 */
package app.attach;

import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.tgnet.TLRPC;

public abstract class MediaIndex {

    public static final HashMap photosById = new HashMap();
    public static final HashMap documentsById = new HashMap();

    /**
     * Replaces both maps entirely: a null list counts as empty, null entries are skipped, and for
     * duplicate ids the later entry wins. The method is synchronized on the class, so two rebuilds
     * cannot interleave.
     */
    public static synchronized void setMedia(ArrayList photos, ArrayList documents) {
        photosById.clear();
        documentsById.clear();
        int n1 = photos == null ? 0 : photos.size();
        for (int i = 0; i < n1; i++) {
            TLRPC.Photo p = (TLRPC.Photo) photos.get(i);
            if (p != null) {
                photosById.put(p.id, p);
            }
        }
        int n2 = documents == null ? 0 : documents.size();
        for (int i = 0; i < n2; i++) {
            TLRPC.Document d = (TLRPC.Document) documents.get(i);
            if (d != null) {
                documentsById.put(d.id, d);
            }
        }
    }
}
