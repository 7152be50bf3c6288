package heartbeat;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;

import java.util.concurrent.Callable;

/**
 * Lets the store step run on an executor; storeHeartBeatInfo hands the write to
 * DefaultHeartBeatInfo's own background executor.
 */
public final class StoreHeartBeatTask implements Callable<Void> {

    public final DefaultHeartBeatInfo heartBeatInfo;
    public final String sdkName;

    public StoreHeartBeatTask(DefaultHeartBeatInfo heartBeatInfo, String sdkName) {
        this.heartBeatInfo = heartBeatInfo;
        this.sdkName = sdkName;
    }


    @Override
    public Void call() {
        heartBeatInfo.storeHeartBeatInfo(sdkName);
        // Void allows only null here.
        return null;
    }
}
