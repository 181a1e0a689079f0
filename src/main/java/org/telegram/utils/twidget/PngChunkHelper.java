/*
 * Final, memberless subclass of the chunk helpers; it adds nothing of its own.
 */
package org.telegram.utils.twidget;

public final class PngChunkHelper extends PngChunkUtils {}
