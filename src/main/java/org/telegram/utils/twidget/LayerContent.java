/*
 * Pairs a layer's recording target with the generation number it was recorded at, so a later frame
 * can tell whether that recording still matches.
 */
package org.telegram.utils.twidget;

/**
 * A widget layer's recording kept between frames, with the content generation it was recorded
 * for; a frame that reports the same generation reuses it.
 */
public final class LayerContent {
    public final RecordingTarget host;
    public final int generation;

    public LayerContent(RecordingTarget host, int generation) {
        this.host = host;
        this.generation = generation;
    }
}
