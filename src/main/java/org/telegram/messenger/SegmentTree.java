package org.telegram.messenger;

/**
 * Segment tree implementation with min, max and sum.
 *
 */
public class SegmentTree {

    private Node [] nodes;
    private int size;
    private int [] values;

    /**
     * Builds the tree only for arrays of at least 30 values; smaller ones are scanned directly.
     */
    public SegmentTree(int[] values){
        this.values = values;
        // Below 30 values nodes stays null and rangeMax and rangeMin scan values directly.
        if (values.length < 30) {
            return;
        }
        // Twice the next power of two above length, enough for heap indexing from root 1, e.g. 30
        // values give 2 * 2^5 = 64 slots.
        size = (int)(2 * Math.pow(2.0, Math.floor((Math.log(values.length) / Math.log(2.0)) + 1)));
        nodes = new Node[size];
        build(1, 0, values.length);
    }

    /**
     * build the segment tree
     */
    private void build(int v, int from, int len){
        // Node v covers the inclusive range from .. from+len-1; its children are 2v and 2v+1.
        nodes[v] = new Node();
        nodes[v].left = from;
        nodes[v].right = from+len-1;
        if(len==1){
            nodes[v].sum = values[from];
            nodes[v].max = values[from];
            nodes[v].min = values[from];
        } else {
            // Left child takes the smaller half, e.g. len 5 splits into 2 and 3.
            int len2 = len/2;
            build(2 * v, from, len2);
            build(2 * v + 1, from + len2, len - len2);
            nodes[v].sum = nodes[2 * v].sum + nodes[2 * v + 1].sum;
            nodes[v].max = Math.max(nodes[2 * v].max, nodes[2 * v + 1].max);
            nodes[v].min = Math.min(nodes[2 * v].min, nodes[2 * v + 1].min);
        }
    }

    /**
     * Apply value (pending).
     * @param v the node to mark.
     * @param val the value to set.
     */
    private void applyValue(Node v, int val) {
        v.pending = val;
        // The whole segment now holds val, e.g. length 4 and val 3 give sum 12.
        v.sum = v.length() * val;
        v.max = val;
        v.min = val;
        values[v.left] = val;
    }

    /**
     * Push the pending-mark down.
     */
    private void pushDown(int v) {
        // if there is a pending update
        if (nodes[v].pending != null) {
            // get the left node
            int leftIndex = 2*v;
            applyValue(nodes[leftIndex], nodes[v].pending);
            applyValue(nodes[leftIndex+1], nodes[v].pending);
            nodes[v].pending=null; // clear the pending
        }
    }

    /**
     * Do query and return max.
     */
    private int queryMax(int v, int from, int to){
        // if current interval has pending mark
        if (nodes[v].pending != null && covers(nodes[v].left, nodes[v].right, from, to)) return nodes[v].pending;
        // if the query range contains the node's range
        if (covers(from, to, nodes[v].left, nodes[v].right)) return nodes[v].max;
        // if ranges overlap
        if(overlaps(from, to, nodes[v].left, nodes[v].right)) {
            // push down pending marks (soft)
            pushDown(v);
            return Math.max(queryMax(2 * v, from, to), queryMax(2 * v + 1, from, to));
        }
        // no overlap
        return 0;
    }
    
    private int queryMin(int v, int from, int to){
        // if current interval has pending mark
        if (nodes[v].pending != null && covers(nodes[v].left, nodes[v].right, from, to)) return nodes[v].pending;
        // if the query range contains the node's range
        if (covers(from, to, nodes[v].left, nodes[v].right)) return nodes[v].min;
        // if ranges overlap
        if(overlaps(from, to, nodes[v].left, nodes[v].right)) {
            // push down pending marks (soft)
            pushDown(v);
            return Math.min(queryMin(2 * v, from, to), queryMin(2 * v + 1, from, to));
        }
        // no overlap
        return Integer.MAX_VALUE;
    }
    
    /**
     * l and r are inclusive; the direct scan clamps them to the array and returns MIN_VALUE for an
     * empty range.
     */
    public int rangeMax(int l, int r) {
        if (values.length < 30) {
            int max = Integer.MIN_VALUE;
            if (l < 0) l = 0;
            if (r > values.length - 1) r = values.length - 1;
            for (int i = l; i <= r; ++i) {
                if (values[i] > max) {
                    max = values[i];
                }
            }
            return max;
        }
        return queryMax(1, l, r);
    }
    
    /**
     * Same bounds as rangeMax; an empty range in the direct scan returns MAX_VALUE.
     */
    public int rangeMin(int l, int r) {
        if (values.length < 30) {
            int min = Integer.MAX_VALUE;
            if (l < 0) l = 0;
            if (r > values.length - 1) r = values.length - 1;
            for (int i = l; i <= r; ++i) {
                if (values[i] < min) {
                    min = values[i];
                }
            }
            return min;
        }
        return queryMin(1, l, r);
    }

    /**
     * Check if the first range contains the second one.
     */
    private boolean covers(int l1, int r1, int l2, int r2){
        return l2 >= l1 && r2 <= r1;
    }

    /**
     * Check if the ranges overlap.
     */
    private boolean overlaps(int l1, int r1, int l2, int r2){
        // Bounds are inclusive, so [2,5] and [5,8] overlap.
        return (l1 <= l2 && r1 >= l2) || (l1 >= l2 && l1 <=r2);
    }

    /**
     * Node class which stores sum, max, min, left and right indices as well
     * as pending value.
     *
     */
    static class Node {

        int sum;
        int left;
        int right;
        /**
         * null means no pending assignment on this segment.
         */
        Integer pending = null;
        int max;
        int min;

        /**
         * Return the length of the segment.
         */
        int length(){
            return right - left + 1;
        }

    }
}
