/*
 * A timed task wrapping a block: run calls the block, and toString appends the block to
 * TimedTask's text.
 */
package app.jobs;

public final class RunnableTask extends TimedTask {
    public final RunnableBlock block;

    public RunnableTask(long time, RunnableBlock block) {
        super(time);
        this.block = block;
    }

    @Override
    public void run() {
        this.block.run();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(this.block);
        return sb.toString();
    }
}
