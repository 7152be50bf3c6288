/*
 * Thread factory, shared through INSTANCE, that wraps each runnable in a new Thread. Every thread
 * gets the same heartbeat-information-executor name, which makes them easy to spot in thread
 * dumps.
 */
package heartbeat;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public final class HeartBeatThreadFactory implements ThreadFactory {

    public static final HeartBeatThreadFactory INSTANCE = new HeartBeatThreadFactory();

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        return new Thread(
                runnable,
                "heartbeat-information-executor"
        );

    }



}
