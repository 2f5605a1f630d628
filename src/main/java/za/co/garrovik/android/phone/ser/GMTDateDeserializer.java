/*
 * Parses JSON date text into a Joda DateTime by reading the current token's text and matching it
 * against one pattern: year-month-day, 24-hour time, then a numeric zone offset.
 */
package za.co.garrovik.android.phone.ser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GMTDateDeserializer extends JsonDeserializer<DateTime> {
    /**
     * Joda formatters are immutable and thread-safe, so this one instance serves all calls.
     */
    private static DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss Z");

    @Override
    public DateTime deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {

        String dateAsString = p.getText();
        return formatter.parseDateTime(dateAsString);


    }
}
