/*
 * Immutable registry entry pairing a resource class with the Glide ResourceEncoder used to write
 * it.
 */
package app.glide.registry;

import com.bumptech.glide.load.ResourceEncoder;

public final class ResourceEncoderEntry {

    public final Class resourceClass;

    public final ResourceEncoder encoder;

    public ResourceEncoderEntry(Class cls, ResourceEncoder resourceEncoder) {
        this.resourceClass = cls;
        this.encoder = resourceEncoder;
    }
}
