package org.telegram.ui.Components;

/**
 * One directed edge of a {@link Graph}: nodes.from to nodes.to.
 */
public class GraphEdge {

    public static final class Nodes {
        public final int from;
        public final int to;

        /**
         * Immutable: an edge's ends cannot change after construction.
         */
        public Nodes(int from, int to) {
            this.from = from;
            this.to = to;
        }
    }

    public final Nodes nodes;

    public GraphEdge(int from, int to) {
        this.nodes = new Nodes(from, to);
    }
}
