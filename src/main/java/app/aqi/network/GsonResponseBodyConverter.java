/*
 * Reads the whole response body as text, patches one pattern, and parses the result with a Gson
 * TypeAdapter. It returns null instead of throwing when reading or parsing fails.
 */
package app.aqi.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String text = null;
        try {
            text = value.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (text != null) {
            // A missing AQI comes as "-"; turn it into -1 so it parses as a number
            if (text.contains("{\"aqi\":\"-\"")) {
                // For example, {"aqi":"-","idx":5} becomes {"aqi":"-1","idx":5}. Only an aqi key
                // directly after an opening brace matches.
                text = text.replace("{\"aqi\":\"-\"", "{\"aqi\":\"-1\"");
            }
            T result = null;
            try {
                result = adapter.fromJson(text);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                value.close();
            }
            // This is null when parsing failed. The body has been closed either way by the finally
            // block.
            return result;
        }
        return null;
    }
}
