/*
 * Feeds raw JSON bodies through GsonResponseBodyConverter with a plain Gson and a small local
 * model. It checks how a non-numeric aqi value is read and what comes back for a body that is not
 * JSON at all.
 */
package app.aqi.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonResponseBodyConverterTest {
    /**
     * Matches the shape of each entry in the body's data array.
     */
    static class Station {
        int aqi;
    }

    static class Stations {
        List<Station> data;
    }

    private static Stations convert(String json) throws Exception {
        Gson gson = new Gson();
        GsonResponseBodyConverter<Stations> converter =
                new GsonResponseBodyConverter<>(gson, gson.getAdapter(Stations.class));
        return converter.convert(ResponseBody.create(json, MediaType.get("application/json")));
    }

    @Test
    public void missingAqiReadsAsMinusOne() throws Exception {
        // The first aqi is the text "-" and the second a quoted number, so both go through the
        // converter's string handling.
        Stations result = convert("{\"data\":[{\"aqi\":\"-\"},{\"aqi\":\"42\"}]}");
        assertEquals(-1, result.data.get(0).aqi);
        assertEquals(42, result.data.get(1).aqi);
    }

    @Test
    public void unparsableBodyGivesNull() throws Exception {
        assertNull(convert("<html>busy</html>"));
    }
}
