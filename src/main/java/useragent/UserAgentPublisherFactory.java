package useragent;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

/**
 * Stateless singleton factory for the user agent publisher.
 */
public final class UserAgentPublisherFactory implements ComponentFactory {

    public static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

    @Override
    public Object create(ComponentContainer container) {
        // Takes every LibraryVersion registered in the container and pairs them with the
        // process-wide registrar instance. The constructor is package-private, so this goes through
        // the publisher's public component, whose factory does exactly that.
        return DefaultUserAgentPublisher.component().getFactory().create(container);
    }
}
