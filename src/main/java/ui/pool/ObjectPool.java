package ui.pool;

import android.os.Looper;

import app.resources.drawable.AppConfig;

import java.util.ArrayList;

/**
 *
 * 一个简单的对象池, 只考虑在主线程读取, 在其它任意线程往池中添加对象. <br>
 * 用法:
 *
 *  ObjectPool pool = new ObjectPool() {
 *    public T createItem(){
 *      return ...
 *    }
 *  }
 *  //后台线程初始化2个对象
 *  pool.prepare(2)
 *  //主线程取得1个对象
 *  pool.get();
 *
 */
public abstract class ObjectPool<T> {

    public final ArrayList<T> items = new ArrayList<>();

    /**
     * 是否调用了prepare()
     */
    public boolean prepared = false;

    /**
     * 必须在主线程调用
     * @return 对象, 如果池中已经没有对象了, 会先等待 {@link #prepare(int)} 加载完
     */
    public T get() {
        if (AppConfig.DEBUG && prepared == false) {
            throw new IllegalArgumentException("调用get()之前必须先调用prepareOnWorkThread()");
        }
        synchronized (items) {
            if (items.isEmpty()) {
                //等待
                try {
                    // wait() releases the items lock, so prepare() on a worker thread can add an
                    // item and notify this thread.
                    items.wait();
                } catch (InterruptedException e) {
                    //ignore
                }
            }
            T data = items.remove(items.size() - 1);
            // Refills as soon as the pool drains, so the next get() is less likely to block.
            if (items.isEmpty()) {
                //异步加载一个
                prepare(1);
            }
            return data;
        }
    }

    /**
     * 在主线程调用时会转到后台线程执行
     *
     * @param count 加载几个
     */
    public void prepare(final int count) {
        if (AppConfig.DEBUG && count <= 0) {
            throw new IllegalArgumentException("prepareOnWorkThread 参数不可以为0");
        }
        // Set before the thread hop, so get() passes its debug check right away.
        prepared = true;
        //主线程下执行, 改为后台
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppConfig.HANDLER_THREAD.post(new Runnable() {
                @Override
                public void run() {
                    prepare(count);
                }
            });
            return;
        }
        for (int i = 0; i < count; i++) {
            // Created outside the lock, so get() waits only for the add, not for the creation.
            T data = createItem();
            synchronized (items) {
                items.add(data);
                //被唤醒
                items.notify();
            }
        }
    }

    /**
     * 在后台线程中被调用, 每次创建一个对象
     *
     * @return 新创建的对象
     */
    public abstract T createItem();
}
