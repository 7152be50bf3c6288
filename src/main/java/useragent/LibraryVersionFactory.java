package useragent;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;

/**
 * Component factory creating a LibraryVersion whose version is extracted from the {@link Context}.
 */
public final class LibraryVersionFactory implements ComponentFactory {

    /**
     * Stores the name and extractor only; no version is read when the factory is built.
     */
    public final String libraryName;
    public final LibraryVersionComponent.VersionExtractor extractor;

    public LibraryVersionFactory(String libraryName, LibraryVersionComponent.VersionExtractor extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    @Override
    public Object create(ComponentContainer container) {
        Context context = container.get(Context.class);
        // The extractor runs on each create call against the container's Context, so the version
        // reflects that Context at component creation. LibraryVersion.create is package-private, so
        // the value is taken from the public instance component that wraps it.
        return LibraryVersionComponent.create(libraryName, this.extractor.extract(context)).getFactory().create(container);
    }

}
