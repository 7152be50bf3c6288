/*
 * Runs commands on a thread pool and has a single watcher thread wait on each resulting Future in
 * submission order. When a command throws, the watcher posts to the main thread a Runnable that
 * rethrows the failure wrapped in IllegalStateException, so the error is raised there rather than
 * left inside the Future. Because watchers wait one at a time, a slow command delays the reporting
 * of failures from commands submitted after it.
 */
package ui.pool;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs commands on a thread pool and rethrows their failures on the main thread.
 */
public class AsyncExecutor {

    public static final String TAG = "c";

    public final Executor serialExecutor;

    public final ThreadPoolExecutor threadPool;

    public AsyncExecutor(int initThreadCount, String threadType) {
        serialExecutor = Executors.newSingleThreadExecutor();
        // The SynchronousQueue holds no tasks, so each submit either goes to an idle thread or
        // starts a new one with no upper bound; threads beyond initThreadCount end after 60
        // seconds idle.
        threadPool = new ThreadPoolExecutor(initThreadCount, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new NamedThreadFactory(threadType));
    }

    public void execute(Runnable command) {
        Future<?> future = threadPool.submit(command);
        // submit stores any exception in the Future instead of throwing it, which is why a watcher
        // must call get() to bring it out.
        serialExecutor.execute(new FutureWatcher(future));

    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final ThreadGroup group;

        /**
         * Starts at 1, so the first thread is named "<type>-thread-1".
         */
        public final AtomicInteger threadCount = new AtomicInteger(1);

        public final String namePrefix;

        public NamedThreadFactory(String type) {
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup()
                    : Thread.currentThread().getThreadGroup();
            namePrefix = type + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            String name = namePrefix + threadCount.getAndIncrement();
            // A stack size of 0 requests no particular size; the checks below make every thread
            // non-daemon with normal priority, whatever the creating thread had.
            Thread thread = new Thread(group, runnable, name, 0);
            if (thread.isDaemon())
                thread.setDaemon(false);
            if (thread.getPriority() != Thread.NORM_PRIORITY)
                thread.setPriority(Thread.NORM_PRIORITY);
            Log.d(TAG, "newThread: " + thread.getName());
            return thread;
        }
    }

    public static class FutureWatcher implements Runnable {
        public final Future<?> future;

        public FutureWatcher(Future<?> future) {
            this.future = future;
        }

        @Override
        public void run() {
            try {
                // Blocks the serial thread until the command ends; cancellation and interruption
                // are dropped silently, and an ExecutionException from the command is forwarded to
                // the main thread.
                future.get();
            } catch (CancellationException ignored) {
            } catch (InterruptedException ignored) {
            } catch (final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
    }

    /**
     * Built when the class loads, so the main Looper must already exist by then.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

}
