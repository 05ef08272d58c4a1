// Stand-in server, not Paper: a tick-driven scheduler. Time moves only when the server is told to wait;
// tasks that fall due run in order on the calling (main) thread.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class StandInScheduler implements BukkitScheduler {

    private final StandInSender console;
    private final List<Task> tasks = new ArrayList<>();
    private long now;
    private int nextId = 1;

    StandInScheduler(StandInSender console) {
        this.console = console;
    }

    private static final class Task implements BukkitTask {
        final int id;
        final Runnable runnable;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(int id, Runnable runnable, long due, long period) {
            this.id = id;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() { cancelled = true; }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 0, 0); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period));
    }

    private synchronized Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(nextId++, runnable, now + Math.max(0, delay), period);
        tasks.add(task);
        return task;
    }

    /** Moves time on tick by tick, running what falls due at each. */
    void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            synchronized (this) { now++; }
            runDue();
        }
    }

    /** Runs every task due by now, including those that the running ones schedule for now. */
    void runDue() {
        Task task;
        while ((task = nextDue()) != null) {
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                console.print("Task #" + task.id + " generated an exception: " + e);
                e.printStackTrace();
            }
        }
    }

    synchronized void cancelAll() {
        tasks.forEach(Task::cancel);
    }

    private synchronized Task nextDue() {
        tasks.removeIf(t -> t.cancelled);
        Task task = tasks.stream().filter(t -> t.due <= now)
                .min(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id)).orElse(null);
        if (task == null) return null;
        if (task.period > 0) task.due += task.period;
        else task.cancelled = true;
        return task;
    }
}
