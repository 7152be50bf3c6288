package app.weather.data;

import java.util.concurrent.locks.ReentrantLock;

public class CleanupHolder {

    public static final Runnable cleanupTask = new Runnable() {
        public final ReentrantLock lock = new ReentrantLock();

        @Override
        public void run() {
            /**
             * If another thread holds the lock, there is no need to wait, ignore this time
             */
            if (lock.tryLock()) {
                try {
                    Runnable task = cleanupTask;
                } finally {
                    // Unlocking in finally releases the lock even if the body throws.
                    lock.unlock();
                }
            }
        }
    };

}
