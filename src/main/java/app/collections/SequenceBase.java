/*
 * An abstract base that adds only a public no-argument constructor to SequenceBuilders.
 */
package app.collections;

import builders.SequenceBuilders;

public abstract class SequenceBase extends SequenceBuilders {

    public SequenceBase() {

        super();

    }

}
