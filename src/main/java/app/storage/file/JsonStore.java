/*
 * Deserializes JSON with Gson into the type captured by the TypeToken, reading either from a file
 * or from a stream. Both readers return null when there is no input. A parse or I/O failure throws
 * IllegalStateException when WeatherDataHolder.initialized is true, and otherwise returns null.
 * Only readFile logs its elapsed time.
 */
package app.storage.file;

import android.util.Log;

import common.util.text.log.LogBuilder;
import app.weather.data.WeatherDataHolder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

@SuppressWarnings("WeakerAccess")
public class JsonStore<T> {
  public final Type valueType;
  public static final String TAG = "c";

  public JsonStore(final TypeToken<T> typeToken) {
    valueType = typeToken.getType();
  }

  // 读取文件
  public T readFile(final File file) {
    Log.d(TAG, "readFile: " + file.getAbsolutePath());
    if (!file.exists()) {
      return null;
    }
    JsonReader reader = null;
    long startTime = System.nanoTime();
    try {
      // Bytes are decoded with the platform default charset, since InputStreamReader is given
      // none; closing the JsonReader in finally also closes the file stream.
      reader = new JsonReader(new InputStreamReader(new FileInputStream(file)));
      final Gson gson = new Gson();
      // Catching Exception covers Gson's unchecked syntax errors as well as failures opening the
      // file.
      return gson.fromJson(reader, valueType);
    } catch (Exception e) {
      if (WeatherDataHolder.initialized) {
        throw new IllegalStateException("_JsonIOHelper.readFile:dataFile=" + file.getAbsolutePath(), e);
      }
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException ignore) {
      }
      LogBuilder.logUseTime(System.nanoTime() - startTime, 1E06F, new StringBuilder("readFile: useTime="), TAG);
    }
    return null;
  }

  // 这个方法会自动关闭inputStream
  public T readStream(final InputStream inputStream) {
    if (inputStream == null) {
      return null;
    }
    JsonReader reader = null;
    try {
      reader = new JsonReader(new InputStreamReader(inputStream));
      final Gson gson = new Gson();
      return gson.fromJson(reader, valueType);
    } catch (Exception e) {
      if (WeatherDataHolder.initialized) {
        throw new IllegalStateException("_JsonIOHelper.readInputStream:", e);
      }
    } finally {
      try {
        if (reader != null) {
          reader.close();
        } else {
          // Reached only if building the reader failed, so the caller's stream is still closed.
          inputStream.close();
        }
      } catch (IOException ignore) {
      }
    }
    return null;
  }
}
