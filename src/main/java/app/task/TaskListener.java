/*
 * Callbacks that a Task's run invokes on its listener around doWork.
 */
package app.task;

public interface TaskListener {
    void onTaskStart(Task task);
    void onTaskEnd(Task task);
}
