/*
 * Wraps a Runnable so that tasks pass through the queue held in ThreadTaskQueue.taskQueue. Mode 1
 * installs a fresh empty queue and then runs the task. Mode 0 appends to the installed queue and,
 * when its task is the only entry, drains the queue in FIFO order, so tasks started from inside a
 * running task wait until it returns instead of nesting.
 */
package app.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Deque;

public final class SequentialRunnable implements Runnable {
    public final Runnable runnable;
	public final int mode;

    public SequentialRunnable(Runnable runnable, int mode) {
		this.mode = mode;
        this.runnable = runnable;
    }

	@Override
	public final void run() {
		switch (this.mode) {
            // Every mode other than 0 acts like mode 1, replacing any earlier queue with an empty
            // one before running the task.
            default -> {
                ThreadTaskQueue.taskQueue.set(new ArrayDeque<>());
                runnable.run();
            }
            case 0 -> {
                // 1. 从 ThreadLocal 获取当前线程的队列
                Deque<Runnable> queue = (Deque<Runnable>) ThreadTaskQueue.taskQueue.get();
                // Mode 0 requires a queue already installed, as mode 1 does on threads from
                // WrappingThreadFactory; without one, checkNotNull throws NullPointerException.
                Preconditions.checkNotNull(queue);

                // 2. 将当前任务加入队列
                Runnable currentTask = runnable;
                // Example: task A runs and, inside it, a mode-0 wrapper for B runs; B is appended
                // behind A and returns at once, and after A finishes the loop removes A and runs
                // B.
                queue.add(currentTask);

                // 3. 如果队列中已有多个任务，说明有递归调用，后续任务已被加入，直接返回
                if(queue.size() > 1) return;

                // 4. 如果是第一个任务，则开始循环处理队列
                do {
                    // 执行队首的任务 (与 currentTask 相同)
                    currentTask.run();

                    // 移除已执行的任务
                    queue.removeFirst();

                    // 获取下一个任务
                    currentTask = queue.peekFirst();

                } while (currentTask != null); // 只要队列不为空，就继续循环
            }
            case 1 -> {
                ThreadTaskQueue.taskQueue.set(new ArrayDeque<>());
                runnable.run();
            }
        }
	}
}
