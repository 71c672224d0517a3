/*
 * Runnable base whose run notifies the listener, if set, before and after calling the subclass's
 * doWork. priority is a stored int that run itself never consults.
 */
package app.task;

public abstract class Task implements Runnable {

    public abstract void doWork();

    public TaskListener listener;
    public int priority = 0;

    @Override
    public void run() {
        if (listener != null) {
            listener.onTaskEnd(this);
        }
        doWork();
        if (listener != null) {
            listener.onTaskStart(this);
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int getPriority() {
        return priority;
    }
}
