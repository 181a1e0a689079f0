/*
 * A Sequence that also offers take(int), which returns another Sequence.
 */
package app.collections;

public interface IndexedSequence extends Sequence {

    Sequence take(int n);

}
