/*
 * Copies an input stream into a file, first creating the parent folder or replacing a plain file
 * at that path, and logs the time taken. Read failures are wrapped in DownloadIoException so they
 * stay apart from write failures. A read failure deletes the partial file and returns false. A
 * write failure throws DownloadRuntimeException when WeatherDataHolder.initialized is true, and
 * otherwise deletes the file and returns false.
 */
package app.storage.file;

import android.util.Log;

import common.util.text.log.LogBuilder;
import app.weather.data.WeatherDataHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloader {
    public static final String TAG = "a";
    /**
     * Static, so folder setup is serialized across all instances and threads that use this class.
     */
    public static final Object LOCK = new Object();

    // 写入文件，成功返回true，失败返回false；WeatherDataHolder.initialized为真时，输出流出错会抛异常
    // 这个方法会自动关闭inputStream
    public boolean download(final InputStream inputStream, final File outputFile) {
        if (inputStream == null) {
            return false;
        }
        Log.d(TAG, "download: " + outputFile.getAbsolutePath());
        final File folder = outputFile.getParentFile();
        if (folder == null) {
            if (WeatherDataHolder.initialized) {
                throw new IllegalArgumentException("_FileDownloadHelper.download: param outputFile.getParentFile == null!");
            } else {
                return false;
            }
        }

        long startTime = System.nanoTime();

        synchronized (LOCK) {
            if (!folder.exists()) {
                folder.mkdirs();
            } else if (!folder.isDirectory()) {
                folder.delete();
                folder.mkdirs();
            }
        }

        BufferedOutputStream tempOutputStream = null;
        try {
            outputFile.delete();
            outputFile.createNewFile();
            tempOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            final byte[] bytes = new byte[1024];
            while (true) {
                int read;
                try {
                    // A read may fill less than the buffer, so only the bytes read are written; a
                    // 2500-byte stream gives 1024, 1024 and 452, then -1.
                    read = inputStream.read(bytes);
                } catch (IOException e) {
                    // 读取出错不抛异常，删除文件后返回false
                    throw new DownloadIoException(e);
                }
                if (read == -1) {
                    break;
                }
                tempOutputStream.write(bytes, 0, read);
            }
            tempOutputStream.flush();
            tempOutputStream.close();
            // Set to null so the finally block does not close it a second time.
            tempOutputStream = null;
            return true;
        } catch (DownloadIoException e) {
            outputFile.delete();
            return false;
        } catch (IOException e) {
            // When initialized, the partial file is kept and the exception escapes only after
            // finally has closed both streams.
            if (WeatherDataHolder.initialized) {
                throw new DownloadRuntimeException("_FileDownloadHelper.download:outputStream出现问题, outputFile=" + outputFile.getAbsolutePath(), e);
            } else {
                outputFile.delete();
            }
            return false;
        } finally {
            try {
                if (tempOutputStream != null) {
                    tempOutputStream.close();
                }
            } catch (IOException ignore) {
            }
            try {
                // Runs for every outcome of the try block, success or failure.
                inputStream.close();
            } catch (IOException ignore) {
            }
            LogBuilder.logUseTime(System.nanoTime() - startTime, 1E06F, new StringBuilder("download: useTime="), TAG);
        }
    }

    public static class DownloadIoException extends IOException {
        DownloadIoException(Throwable throwable) {
            super(throwable);
        }
    }

    public static class DownloadRuntimeException extends RuntimeException {
        DownloadRuntimeException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }
}
