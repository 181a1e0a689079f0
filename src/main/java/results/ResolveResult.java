package results;

/**
 * What a Resolver makes of a source object.
 */
public class ResolveResult {
}
