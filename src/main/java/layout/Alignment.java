/*
 * Three horizontal placements in declaration order, with ordinals 0 for LEFT, 1 for CENTER and 2
 * for RIGHT.
 */
package layout;

public enum Alignment {
    LEFT, CENTER, RIGHT
}
