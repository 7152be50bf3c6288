/*
 * Hands out one fair ReentrantLock per absolute file path and releases it again; each lock is
 * created on first use in the shared LOCKS map. Map access is synchronized on LOCKS, but waiting
 * for a lock happens outside that block, so other paths can still be locked. Callers must pair
 * each lockFile with an unlockFile from the same thread.
 */
package app.storage.file;

import app.weather.data.WeatherDataHolder;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class FileLocker {
  public static final HashMap<String,ReentrantLock> LOCKS = new HashMap<>();

  // 给文件上锁；WeatherDataHolder.initialized为真时最多等待60秒，否则一直等待直到上锁为止
  public void lockFile(final File dataFile) {
    final String absolutePath = dataFile.getAbsolutePath();
    ReentrantLock lock;
    synchronized (LOCKS) {
      lock = LOCKS.get(absolutePath);
      if (lock == null) {
        lock = new ReentrantLock(true);
        LOCKS.put(absolutePath, lock);
      }
    }
    if (WeatherDataHolder.initialized) {
      try {
        if (!lock.tryLock(60, TimeUnit.SECONDS)) {
          throw new IllegalStateException("_FileLockHelper.lockFile()等待超过60秒，说明在其他下载/读取这个文件的线程死锁了或忘记解锁了，absolutePath=" + absolutePath);
        }
      } catch (InterruptedException e) {
        throw new IllegalStateException("_FileLockHelper.lockFile()被其他线程中断了", e);
      }
    } else {
      lock.lock();
    }
  }

  // 解锁文件
  public void unlockFile(final File dataFile) {
    final String absolutePath = dataFile.getAbsolutePath();
    ReentrantLock lock;
    synchronized (LOCKS) {
      lock = LOCKS.get(absolutePath);
    }
    if (lock != null) {
      // When not initialized, unlocking from a non-owner reaches ReentrantLock.unlock, which
      // throws IllegalMonitorStateException.
      if (WeatherDataHolder.initialized && !lock.isHeldByCurrentThread()) {
        throw new IllegalThreadStateException("_FileLockHelper.unlockFile() 这个线程没有持有锁、调什么解锁呀？？？");
      }
      lock.unlock();
    }
  }
}
