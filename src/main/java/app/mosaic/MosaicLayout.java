package app.mosaic;

/**
 * A mosaic of cells: the container's width/height ratio, each cell's rect in the unit container
 * (sizes: left, top, right, bottom per cell index), the cell order, the cells per row (or column)
 * and its cost.
 */
public class MosaicLayout {

    public float ratio;
    public float[] sizes;
    public int[] order;
    public int[] rows;
    public float cost;
}
