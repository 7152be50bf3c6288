package installations;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.platforminfo.UserAgentPublisher;

/**
 * Stateless singleton factory for FirebaseInstallations.
 */
public final class FirebaseInstallationsFactory implements ComponentFactory {
    public static final FirebaseInstallationsFactory INSTANCE = new FirebaseInstallationsFactory();

    @Override
    public Object create(ComponentContainer container) {
        // FirebaseApp is resolved now, while the user agent publisher and heartbeat info are
        // passed as providers and resolved only when asked.
        return new FirebaseInstallations(
                container.get(FirebaseApp.class),
                container.getProvider(UserAgentPublisher.class),
                container.getProvider(HeartBeatInfo.class)
        );
    }
}
