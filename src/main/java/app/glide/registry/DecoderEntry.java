/*
 * Immutable registry entry tying a Glide ResourceDecoder to the data class it reads and the
 * resource class it produces.
 */
package app.glide.registry;

import com.bumptech.glide.load.ResourceDecoder;

public final class DecoderEntry {

    public final Class dataClass;

    public final Class resourceClass;

    public final ResourceDecoder decoder;

    public DecoderEntry(Class cls, Class cls2, ResourceDecoder resourceDecoder) {
        this.dataClass = cls;
        this.resourceClass = cls2;
        this.decoder = resourceDecoder;
    }
}
