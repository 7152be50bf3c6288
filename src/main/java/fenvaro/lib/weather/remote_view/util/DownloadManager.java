/*
 * Keeps a single worker draining a shared queue of themes. startDownload adds a theme and starts
 * DownloadTask on AppConfig's executor if none is running. The task downloads the head of the
 * queue, removes it and loops until the queue is empty. Each step's state is written to the
 * theme's downloadStatus, which the worker reads back to notice a cancel (state 3) set from
 * outside. Every event is posted to the listeners through a main-thread handler, and
 * DeleteThemeTask reports removals the same way.
 */
package fenvaro.lib.weather.remote_view.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import weather.lib.core.remote.AppConfig;
import weather.lib.core.remote.WidgetTheme;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads theme packages one at a time, in the order they were asked for. A package is a zip
 * holding theme.properties; it is fetched from &lt;base URL&gt;wrv/themes/&lt;name&gt;.zip and kept
 * in files/wrv_themes/&lt;name&gt;/. The base URL is the setting weather.data.baseUrl, the same one
 * the native data library reads. Listeners are called on the main thread.
 */
public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();
    public static final String BASE_URL_PROPERTY = "weather.data.baseUrl";
    public static final String PACKAGE_FILE = "theme.properties";

    /**
     * Themes waiting for their package. The head is the one downloading.
     */
    public static final ArrayList<WidgetTheme> queue = new ArrayList<>();
    /**
     * Copied under its own lock before each dispatch, so changes to the list while listeners run
     * do not disturb the loop.
     */
    public static final ArrayList<DownloadListener> listeners = new ArrayList<>();
    /**
     * All listener calls go through this handler, so they run on the main thread in the order they
     * were posted.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a DownloadTask is looping; read and written only under the queue lock, which
     * keeps at most one task running.
     */
    private static boolean running;

    public interface DownloadListener {
        void onProgress(String tag, int state);

        void onDownloadCompleted(String tag);

        void onDownloadFailed(String tag, int state, Throwable throwable);

        void onThemeDeleted(String tag);

        void onDownloadQueued(String itemId);

        void onDownloadCancelled(String itemId);

        void onDownloadRemoved(String itemId);
    }

    public static File getThemeDir(String name) {
        // Each theme has its own directory, named after theme.name, under wrv_themes in the app's
        // files directory.
        return new File(new File(AppConfig.application.getFilesDir(), "wrv_themes"), name);
    }

    /**
     * The unpacked properties of a downloaded package, or null.
     */
    public static File getPackageFile(String name) {
        File file = new File(getThemeDir(name), PACKAGE_FILE);
        return file.isFile() ? file : null;
    }

    /**
     * Sets state 2 when the package is on the disk and 0 when it is not.
     */
    public static void updateState(WidgetTheme theme) {
        File file = getPackageFile(theme.name);
        // State and progress are set together, so a theme shows either complete at 100 or not
        // downloaded at 0.
        theme.downloadStatus.state = file != null ? 2 : 0;
        theme.downloadStatus.progress = file != null ? 100 : 0;
    }

    /**
     * Queues the theme (state 4). Returns false when it is queued or downloading already.
     */
    public static boolean startDownload(WidgetTheme theme) {
        synchronized (queue) {
            // contains uses WidgetTheme.equals, so a theme equal to one already queued or
            // downloading is refused.
            if (queue.contains(theme)) {
                return false;
            }
            theme.downloadStatus.state = 4;
            theme.downloadStatus.progress = 0;
            queue.add(theme);
            // The task sees the empty queue and clears running under this same lock, so a theme
            // added just as the task ends always gets a worker.
            if (!running) {
                running = true;
                AppConfig.execute(new DownloadTask());
            }
        }
        post(theme.id, 4, null);
        return true;
    }

    /**
     * Calls the listeners on the main thread. The event follows the state: 4 queued, 1 progress,
     * 2 completed, 0 cancelled and removed, negative failed, -100 deleted.
     */
    private static void post(final String id, final int state, final Throwable throwable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<DownloadListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (DownloadListener listener : copy) {
                    // Completion, cancel and failure each send onDownloadRemoved after their own
                    // event, so a listener can drop the item on that one call.
                    switch (state) {
                        case 4:
                            listener.onDownloadQueued(id);
                            break;
                        case 1:
                            // onProgress receives the state 1, not a percentage; the percentage is
                            // in the theme's downloadStatus.progress.
                            listener.onProgress(id, state);
                            break;
                        case 2:
                            listener.onDownloadCompleted(id);
                            listener.onDownloadRemoved(id);
                            break;
                        case 0:
                            listener.onDownloadCancelled(id);
                            listener.onDownloadRemoved(id);
                            break;
                        case -100:
                            listener.onThemeDeleted(id);
                            break;
                        // Any other state, such as -1, -2 or -3 set by the worker, is reported as
                        // a failure with the caught error.
                        default:
                            listener.onDownloadFailed(id, state, throwable);
                            listener.onDownloadRemoved(id);
                            break;
                    }
                }
            }
        });
    }

    public static class DownloadTask implements Runnable {
        @Override
        public void run() {
            while (true) {
                WidgetTheme theme;
                synchronized (queue) {
                    if (queue.isEmpty()) {
                        running = false;
                        return;
                    }
                    // The head stays in the queue while it downloads, so startDownload refuses it
                    // as a duplicate until it is removed below.
                    theme = queue.get(0);
                }
                WidgetTheme.DownloadStatus status = theme.downloadStatus;
                Throwable error = null;
                try {
                    download(theme);
                } catch (Throwable e) {
                    Log.e(TAG, "download: " + theme.name, e);
                    error = e;
                    // -2 (low storage) and -3 (no properties file) are set before their throw and
                    // kept; any other error becomes -1.
                    if (status.state != -2 && status.state != -3) {
                        status.state = -1;
                    }
                }
                synchronized (queue) {
                    // Removed only once the download has ended, whatever the outcome.
                    queue.remove(theme);
                }
                // The state posted is normally 2 for done, 0 for cancelled or negative for failed.
                post(theme.id, status.state, error);
            }
        }

        private static void download(WidgetTheme theme) throws IOException {
            WidgetTheme.DownloadStatus status = theme.downloadStatus;
            // Cancelled while it waited at the head of the queue.
            if (status.state == 3) {
                status.state = 0;
                return;
            }
            // From here on, a cancel is noticed only between reads of the body; the URL and
            // connection steps run to the end first.
            status.state = 1;
            post(theme.id, 1, null);
            // The base URL is used as a plain prefix, so it must end with a slash: base "x/" and
            // theme "rain" give "x/wrv/themes/rain.zip".
            String baseUrl = System.getProperty(BASE_URL_PROPERTY);
            if (baseUrl == null) {
                throw new IOException("no " + BASE_URL_PROPERTY);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "wrv/themes/" + theme.name + ".zip").openConnection();
            try {
                // getResponseCode sends the request; any status other than 200 fails the download
                // with state -1.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // getContentLength gives -1 when the server sends no length; size then stays at or
                // below 0 and the steps below treat it as unknown.
                long size = connection.getContentLength();
                if (size > 0) {
                    status.size = size;
                }
                File dir = getThemeDir(theme.name);
                File parent = dir.getParentFile();
                parent.mkdirs();
                // The package is kept zipped until it is complete, and unpacked next to it.
                if (parent.getUsableSpace() < size * 2) {
                    // A 5 MB package needs 10 MB free; with an unknown size the limit is negative
                    // and the check always passes.
                    status.state = -2;
                    throw new IOException("low storage: " + parent.getUsableSpace());
                }
                // The .part file sits in wrv_themes next to the theme's directory, and is deleted
                // after unpacking or on a cancel.
                File zip = new File(parent, theme.name + ".zip.part");
                long read = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // A cancel stops the copy before the chunk just read is written.
                        if (status.state == 3) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        read += n;
                        // Whole percent: 300 KB of 1200 KB gives 25. With no known size it stays
                        // 0. An event is posted only when the percentage changes, not for every 8
                        // KB chunk.
                        int progress = size > 0 ? (int) (read * 100 / size) : 0;
                        if (progress != status.progress) {
                            status.progress = progress;
                            post(theme.id, 1, null);
                        }
                    }
                }
                // Checked after the streams are closed, so the partial file can be deleted.
                if (status.state == 3) {
                    zip.delete();
                    status.state = 0;
                    status.progress = 0;
                    return;
                }
                // With no Content-Length, the size recorded is the number of bytes actually
                // received.
                if (size <= 0) {
                    status.size = read;
                }
                // Only theme.properties is taken from the zip; all other entries are skipped.
                unpack(zip, dir, status);
                zip.delete();
                status.progress = 100;
                status.state = 2;
            } finally {
                // Runs on every path after the connection is opened, including the early return on
                // cancel and every throw.
                connection.disconnect();
            }
        }

        private static void unpack(File zip, File dir, WidgetTheme.DownloadStatus status) throws IOException {
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    // Matched by exact entry name, so the file must sit at the root of the zip.
                    if (PACKAGE_FILE.equals(entry.getName())) {
                        dir.mkdirs();
                        try (OutputStream out = new FileOutputStream(new File(dir, PACKAGE_FILE))) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // Stops at the first match; later entries are not read.
                        return;
                    }
                }
            }
            // Reached when the zip has no such entry; the worker's catch keeps -3 as a distinct
            // failure.
            status.state = -3;
            throw new IOException("no " + PACKAGE_FILE + " in the package");
        }
    }

    /**
     * Deletes a theme's package and sets state 0. The listeners hear onThemeDeleted, and so does
     * the given listener, if any.
     */
    public static class DeleteThemeTask implements Runnable {
        public final WidgetTheme theme;
        public final DownloadListener listener;

        public DeleteThemeTask(WidgetTheme theme, DownloadListener listener) {
            this.theme = theme;
            this.listener = listener;
        }

        @Override
        public void run() {
            File dir = getThemeDir(theme.name);
            // listFiles gives null when the directory does not exist, so deleting a theme that was
            // never downloaded still resets its state and reports the deletion.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            dir.delete();
            if (theme.downloadStatus != null) {
                theme.downloadStatus.state = 0;
                theme.downloadStatus.progress = 0;
            }
            // Both calls are queued on the main handler, so the registered listeners hear the
            // deletion before the given listener.
            post(theme.id, -100, null);
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onThemeDeleted(theme.id);
                    }
                });
            }
        }
    }
}
