package contexts;

/**
 * The context a Resolver resolves a source object in.
 */
public class ResolveContext {
}
