package org.telegram.messenger;

// A merged helper of the program's own (its other jobs are added by their callers' owners).
public final class GridUtils {

    private GridUtils() {
    }

    /**
     * The delay, in steps, of row `row` of a grid of `rows` rows when rows leave from the bottom
     * up, `perStep` rows a step (rows - offset - row) / perStep: the bottom row goes first.
     */
    public static float rowDelay(int rows, int offset, int row, int perStep) {
        // Float division keeps fractional steps: 10 rows, offset 0, perStep 2 gives row 9 a delay
        // of 0.5 and row 0 a delay of 5.
        return (rows - offset - row) / (float) perStep;
    }
}
