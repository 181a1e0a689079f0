package org.telegram.messenger;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/**
 * Where an image is loaded from: a photo size and the object (photo, document) it belongs to.
 */
public class ImageLocation {
    public TLRPC.PhotoSize photoSize;
    public TLObject parentObject;

    public static ImageLocation getForObject(TLRPC.PhotoSize photoSize, TLObject object) {
        if (photoSize == null) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.photoSize = photoSize;
        location.parentObject = object;
        return location;
    }
}
