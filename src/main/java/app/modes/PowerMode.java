/*
 * Two-constant enum; LOW_POWER has ordinal 0 and HIGH_SPEED has ordinal 1.
 */
package app.modes;

public enum PowerMode
{
    LOW_POWER, HIGH_SPEED;
}
