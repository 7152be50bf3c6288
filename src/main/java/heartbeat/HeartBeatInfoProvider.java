/*
 * Supplies heartbeat storage for a fixed Context on demand. Each get call asks
 * HeartBeatInfoStorage.getInstance, so the storage is reached only when a consumer first needs it.
 */
package heartbeat;

import android.content.Context;

import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;
import com.google.firebase.inject.Provider;

public final class HeartBeatInfoProvider implements Provider<HeartBeatInfoStorage> {
    public final Context context;

    public HeartBeatInfoProvider(Context context){
        this.context = context;
    }

    @Override
    public HeartBeatInfoStorage get() {
        Context context = this.context;
        return HeartBeatInfoStorage.getInstance(context);
    }
}
