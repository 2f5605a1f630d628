/*
 * Serialises a booking to JSON by first converting it to a BookingPOJO and then writing that with
 * a new Jackson ObjectMapper.
 */
package za.co.garrovik.android.phone.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.pojo.BookingPOJO;

public class JsonUtil {


    public static String bookingToJson(Booking booking) {
        String json = null;
        BookingPOJO bookingPOJO = BookingPOJO.fromBooking(booking);
        ObjectMapper mapper = new ObjectMapper();
        // With FAIL_ON_EMPTY_BEANS off, a POJO with no serialisable properties is written as {}
        // instead of throwing.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

        try {
            // On failure the stack trace is printed and null is returned, so callers must handle a
            // null result.
            json = mapper.writeValueAsString(bookingPOJO);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return json;
    }


}
