/*
 * Immutable entry pairing a Glide ResourceTranscoder with the resource class it converts from and
 * the class it converts to.
 */
package app.glide.transcoder;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class TranscoderEntry {

    public final Class fromClass;

    public final Class toClass;

    public final ResourceTranscoder transcoder;

    public TranscoderEntry(Class cls, Class cls2, ResourceTranscoder resourceTranscoder) {
        this.fromClass = cls;
        this.toClass = cls2;
        this.transcoder = resourceTranscoder;
    }
}
