// Stand-in for the lib.ads helper's task dispatcher: it runs the task at once.
package lib.ads.tasks;

public class TaskDispatcher {
    public static void execute(Runnable task) {
        task.run();
    }
}
