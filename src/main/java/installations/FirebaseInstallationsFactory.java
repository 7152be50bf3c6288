package installations;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

/**
 * Stateless singleton factory for FirebaseInstallations.
 */
public final class FirebaseInstallationsFactory implements ComponentFactory {
    public static final FirebaseInstallationsFactory INSTANCE = new FirebaseInstallationsFactory();

    @Override
    public Object create(ComponentContainer container) {
        // FirebaseApp is resolved now, while the heartbeat dependency is passed as a provider and
        // resolved only when asked. The constructor is package-private, so this goes through the
        // library's public registrar, whose first component builds the instance.
        return new FirebaseInstallationsRegistrar().getComponents().get(0).getFactory().create(container);
    }
}
