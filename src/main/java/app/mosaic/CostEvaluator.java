package app.mosaic;

/**
 * Scores one cell order split into rows: cells of a row share its height, rows fill the width.
 * The container ratio is the target (or, without one, the natural ratio) kept within min..max;
 * the cost is the crop each cell takes to fill it, times its weight, plus how far each cell's
 * area is from a fair share, plus the order penalty.
 * For columns the evaluator is made with inverse ratios and bounds, and its result is transposed.
 */
public class CostEvaluator {

    private final float[] ratios;
    private final float[] weights;
    private final float minRatio;
    private final float maxRatio;
    private final float targetRatio;

    public CostEvaluator(float[] ratios, float[] weights, float minRatio, float maxRatio, float targetRatio) {
        this.ratios = ratios;
        this.weights = weights;
        this.minRatio = minRatio;
        this.maxRatio = maxRatio;
        this.targetRatio = targetRatio;
    }

    /** Writes this split into layout when it costs less than the layout's current one. */
    public void evaluate(int[] order, int[] rows, float penalty, MosaicLayout layout, boolean columns) {
        int count = order.length;
        float[] rowSums = new float[rows.length];
        float height = 0f;
        int index = 0;
        for (int r = 0; r < rows.length; r++) {
            for (int k = 0; k < rows[r]; k++) {
                rowSums[r] += Math.max(ratios[order[index++]], 0.01f);
            }
            height += 1f / rowSums[r];
        }
        float natural = 1f / height;
        float ratio = Math.max(minRatio, Math.min(maxRatio, targetRatio > 0f ? targetRatio : natural));
        float crop = (float) Math.abs(Math.log(natural / ratio));
        float cost = penalty;
        for (int i = 0; i < count; i++) {
            cost += weights[i] * crop;
        }
        // cells of very different areas cost too: a fair share of the container is 1/count
        index = 0;
        for (int r = 0; r < rows.length; r++) {
            float rowHeight = (1f / rowSums[r]) / height;
            for (int k = 0; k < rows[r]; k++) {
                float w = Math.max(ratios[order[index++]], 0.01f) / rowSums[r];
                cost += 0.25f * (float) Math.abs(Math.log(w * rowHeight * count));
            }
        }
        if (cost >= layout.cost) {
            return;
        }
        float[] sizes = new float[count * 4];
        float y = 0f;
        index = 0;
        for (int r = 0; r < rows.length; r++) {
            float rowHeight = (1f / rowSums[r]) / height;
            float x = 0f;
            for (int k = 0; k < rows[r]; k++) {
                int cell = order[index++];
                float w = Math.max(ratios[cell], 0.01f) / rowSums[r];
                int at = cell * 4;
                sizes[at] = columns ? y : x;
                sizes[at + 1] = columns ? x : y;
                sizes[at + 2] = columns ? y + rowHeight : x + w;
                sizes[at + 3] = columns ? x + w : y + rowHeight;
                x += w;
            }
            y += rowHeight;
        }
        layout.cost = cost;
        layout.ratio = columns ? 1f / ratio : ratio;
        layout.sizes = sizes;
        layout.order = order.clone();
        layout.rows = rows.clone();
    }
}
