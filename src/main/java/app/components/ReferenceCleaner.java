/*
 * Pairs a ReferenceQueue with a thread-safe set of registered references, both created per
 * instance and exposed to cleanup code.
 */
package app.components;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class ReferenceCleaner {
	public final ReferenceQueue referenceQueue = new ReferenceQueue();
	public final Set references = java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap());

	public ReferenceCleaner() {
	}
}
