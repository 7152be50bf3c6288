package useragent;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;

import java.util.Set;

/**
 * Stateless singleton factory for the user agent publisher.
 */
public final class UserAgentPublisherFactory implements ComponentFactory {

    public static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

    @Override
    public Object create(ComponentContainer container) {
        // Takes every LibraryVersion registered in the container and pairs them with the
        // process-wide registrar instance.
        Set<LibraryVersion> allKnownVersions = container.setOf(LibraryVersion.class);

        return new DefaultUserAgentPublisher(
                allKnownVersions,
                GlobalLibraryVersionRegistrar.getInstance()
        );
    }
}
