/*
 * Races a list of tasks on a cached thread pool and collects their outcomes. Each task is reported
 * to the callback exactly once: by its own thread when it ends, or by the caller's sweep after the
 * wait runs out. Failures are added to the shared failures list, which the caller owns. Results
 * are kept in arrival order, so the first one is the fastest.
 */
package com.dradario.network.race.base;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs every task at once and reports each as it ends; returns when all have ended or the timeout
 * has passed (the tasks still running are then reported failed with a TimeoutException).
 */
public class RaceExecutor<T> {
    /** Stops a running race. */
    public interface Cancellable {
        void cancel();
    }

    /** Each task's end (timeMs: since the race began), then the whole race's. */
    public interface TaskCallback<T> {
        void onTaskComplete(RaceTask<T> task, T result, long timeMs);

        void onTaskFailed(RaceTask<T> task, Exception error, long timeMs);

        void onAllComplete(EnhancedRaceResult<T> result);
    }

    private final String tag;
    private final List<RaceTask<T>> tasks;
    private final long timeoutMs;
    private final List<RaceFailure> failures;

    /**
     * The timeout is converted to milliseconds once; for example, 3 seconds becomes 3000.
     */
    public RaceExecutor(String tag, List<RaceTask<T>> tasks, long timeout, TimeUnit unit, List<RaceFailure> failures) {
        this.tag = tag;
        this.tasks = tasks;
        this.timeoutMs = unit.toMillis(timeout);
        this.failures = failures;
    }

    public EnhancedRaceResult<T> executeAllWithCallback(TaskCallback<T> callback, Cancellable[] cancellable) {
        List<T> results = new ArrayList<>();
        ExecutorService pool = Executors.newCachedThreadPool();
        CountDownLatch ended = new CountDownLatch(tasks.size());
        // One flag per task decides whether the task's thread or the timeout sweep reports it, so
        // a late finisher cannot report twice.
        AtomicBoolean[] reported = new AtomicBoolean[tasks.size()];
        // Hands the caller a way to interrupt every running task; interrupted tasks that throw are
        // reported as failures.
        cancellable[0] = pool::shutdownNow;
        long start = System.nanoTime();
        for (int i = 0; i < tasks.size(); i++) {
            RaceTask<T> task = tasks.get(i);
            AtomicBoolean done = reported[i] = new AtomicBoolean();
            pool.execute(() -> {
                try {
                    T result = task.execute();
                    // Success callbacks run on pool threads, outside the results lock.
                    if (done.compareAndSet(false, true)) {
                        synchronized (results) {
                            results.add(result);
                        }
                        callback.onTaskComplete(task, result, elapsed(start));
                    }
                } catch (Exception e) {
                    if (done.compareAndSet(false, true)) {
                        fail(callback, task, e, elapsed(start));
                    }
                } finally {
                    ended.countDown();
                }
            });
        }
        try {
            // With no tasks the latch starts at zero, so this returns at once and the race yields
            // an empty result whose fastest result is null.
            ended.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Interrupts the tasks still running once the wait is over.
        pool.shutdownNow();
        for (int i = 0; i < tasks.size(); i++) {
            // Any task whose flag is still unset has not ended, so it is reported here, on the
            // calling thread, as timed out.
            if (reported[i].compareAndSet(false, true)) {
                fail(callback, tasks.get(i), new TimeoutException(tag + ": no answer within " + timeoutMs + "ms"), elapsed(start));
            }
        }
        EnhancedRaceResult<T> result;
        // The copy is taken under the same lock that the adding threads use.
        synchronized (results) {
            result = new EnhancedRaceResult<>(new ArrayList<>(results));
        }
        callback.onAllComplete(result);
        return result;
    }

    /** Whether a task failed by running out of time. */
    public boolean isTimeout(Exception error, long timeMs) {
        // A failure counts as a timeout by its type or by its time; for example, with a 3000ms
        // timeout, any error reported at 3000ms or later counts.
        return error instanceof TimeoutException || error instanceof SocketTimeoutException || timeMs >= timeoutMs;
    }

    private void fail(TaskCallback<T> callback, RaceTask<T> task, Exception error, long timeMs) {
        synchronized (failures) {
            failures.add(new RaceFailure(task.getTag(), error));
        }
        callback.onTaskFailed(task, error, timeMs);
    }

    private static long elapsed(long start) {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    }
}
