package org.telegram.advertisement.graph;

import java.util.List;

import admodel.Advertisement;
import adsupport.BannerAdListener;

/**
 * An empty subclass that keeps the generic type List<Advertisement> at runtime for a parser.
 */
class AdListTypeToken extends BannerAdListener<List<Advertisement>> {
    public AdListTypeToken() {
    }
}
