package builders;

/**
 * The base of the sequence builders (app.collections.SequenceBase).
 */
public abstract class SequenceBuilders {
}
