// Stands in for the Tapsell Plus SDK (ad network, not rebuilt): banner sizes.
package ir.tapsell.plus;

public enum TapsellPlusBannerType {
    BANNER_320x50
}
