/*
 * An abstract contract that turns a source object into a ResolveResult using a ResolveContext.
 */
package app.collections;

import contexts.ResolveContext;
import results.ResolveResult;

public abstract class Resolver {

    public abstract ResolveResult resolve(Object source, ResolveContext context);

}
