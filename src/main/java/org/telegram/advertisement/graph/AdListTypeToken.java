package org.telegram.advertisement.graph;

import java.util.List;

import app.ads3.AdBanner;
import com.google.gson.reflect.TypeToken;

/**
 * An empty subclass that keeps the generic type List<AdBanner> at runtime for a parser.
 */
class AdListTypeToken extends TypeToken<List<AdBanner>> {
    public AdListTypeToken() {
    }
}
