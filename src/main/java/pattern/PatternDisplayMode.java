package pattern;

/**
 * How a PatternView shows the drawn pattern: as drawn, or marked wrong.
 */
public enum PatternDisplayMode {
    Correct,
    Wrong
}
