/*
 * Turns a Joda DateTime into a JSON string when Jackson writes a bean property, printing the date,
 * a literal T, the time, a space and then the numeric zone offset of the value.
 */
package za.co.garrovik.android.phone.deser;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * This class handles serialization for the GMT offset in jackson beans
 */
public class GMTDateSerializer extends JsonSerializer<DateTime> {

    /**
     * Z prints the offset with no colon, such as +0200, and the formatter uses each value's own
     * zone.
     */
    private static DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss Z");

    @Override
    public void serialize(DateTime value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {

        String date = DATE_FORMAT.print(value);
        jgen.writeString(date);
    }

}
