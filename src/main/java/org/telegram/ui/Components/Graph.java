package org.telegram.ui.Components;

/**
 * A directed graph over node ids 0..maxNodeId(), whose edges QrBuffer orders depth-first.
 */
public class Graph {

    /**
     * Inclusive: ids run 0..maxNode, so there are maxNode + 1 nodes.
     */
    public final int maxNode;

    public Graph(int maxNode) {
        this.maxNode = maxNode;
    }

    public int maxNodeId() {
        return maxNode;
    }
}
