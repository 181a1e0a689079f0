/*
 * Shared between the upload callback, which writes it, and the media view, which reads it to build
 * its label.
 */
package app.attach;

import org.telegram.tgnet.TLRPC;

/**
 * The media of an editor row while it uploads: progress, status (1 uploading, 2 done, 3 failed)
 * and the document the server made of it.
 */
public final class MediaUploadState {

    public float progress;
    public int status;
    public TLRPC.Document document;
    public TLRPC.Document uploadedDocument;
}
