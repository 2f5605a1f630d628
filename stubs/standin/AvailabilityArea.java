package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Map;

/**
 * Stands in for the rental API's Availability/Check: from the form fields pickupdatetime,
 * dropoffdatetime, pickuplocation, dropofflocation and vehicletype it computes, for the asked
 * vehicle (stubs/data/vehicles.json) and its group's rates (stubs/data/availability.json), the
 * rates, covers, admin fees (VPP, AAF at airport branches, DOC FEE) and extras for the number of
 * days asked; VehicleClass is the asked vehicle's code. A rate's total holds the rate with tax for
 * the days plus the admin fees. Error codes as the app maps them: 6 a missing field, 7 a drop-off
 * not after the pick-up (or an unreadable date), 11 no vehicle of that type.
 */
public class AvailabilityArea implements StandInServer.Area {

    @Override
    public void register(final StandInServer server) {
        server.on("/api/Availability/Check", request -> {
            Map<String, String> form = request.form();
            String type = form.get("vehicletype");
            String pickupLocation = form.get("pickuplocation");
            String dropoffLocation = form.get("dropofflocation");
            if (empty(type) || empty(pickupLocation) || empty(dropoffLocation)
                    || empty(form.get("pickupdatetime")) || empty(form.get("dropoffdatetime"))) {
                return StandInServer.message(6);
            }
            OffsetDateTime pickup;
            OffsetDateTime dropoff;
            try {
                pickup = OffsetDateTime.parse(form.get("pickupdatetime"));
                dropoff = OffsetDateTime.parse(form.get("dropoffdatetime"));
            } catch (RuntimeException e) {
                return StandInServer.message(7);
            }
            if (!dropoff.isAfter(pickup)) {
                return StandInServer.message(7);
            }
            JsonNode vehicle = null;
            for (JsonNode item : server.data("vehicles")) {
                if (item.get("code").asText().equals(type)) {
                    vehicle = item;
                }
            }
            JsonNode data = server.data("availability");
            String group = vehicle == null ? null : vehicle.get("vehiclegroup").asText();
            if (group == null || !data.path("rates").has(group)) {
                return StandInServer.message(11);
            }
            // Any part of a day counts as a day, as the app counts them.
            long minutes = Duration.between(pickup, dropoff).toMinutes();
            int days = (int) ((minutes + 24 * 60 - 1) / (24 * 60));

            ArrayNode adminFees = charges(data.get("adminFees"), days, airport(server, pickupLocation));
            double fees = 0;
            for (JsonNode fee : adminFees) {
                fees += fee.get("TotalPrice").asDouble();
            }
            double tax = data.get("taxPercent").asDouble() / 100;
            ObjectNode result = StandInServer.MAPPER.createObjectNode();
            result.put("VehicleClass", type);
            result.put("Description", vehicle.get("name").asText());
            result.put("NumberOfDays", days);
            ArrayNode rates = result.putArray("Rates");
            for (JsonNode rate : data.get("rates").get(group)) {
                double amount = rate.get("Amount").asDouble();
                double taxAmount = round(amount * tax);
                rates.add(((ObjectNode) rate).deepCopy().put("TaxAmount", taxAmount)
                        .put("TotalPrice", round((amount + taxAmount) * days + fees)));
            }
            double firstRateTotal = rates.get(0).get("TotalPrice").asDouble();
            result.put("PointsToGain", (int) (firstRateTotal * data.get("pointsPerRand").asDouble()));
            result.set("Covers", charges(data.get("covers"), days, true));
            result.set("AdminFees", adminFees);
            result.set("Extras", charges(data.get("extras"), days, true));

            ObjectNode answer = StandInServer.message(0);
            answer.set("result", result);
            return answer;
        });
    }

    /** Each charge with its total for the days: Rate a day, or once when "per" is "rental". */
    private static ArrayNode charges(JsonNode list, int days, boolean airport) {
        ArrayNode out = StandInServer.MAPPER.createArrayNode();
        for (JsonNode charge : list) {
            if (charge.path("airportOnly").asBoolean() && !airport) {
                continue;
            }
            ObjectNode item = ((ObjectNode) charge).deepCopy();
            int times = "rental".equals(item.path("per").asText()) ? 1 : days;
            item.remove("per");
            item.remove("airportOnly");
            out.add(item.put("TotalPrice", round(charge.get("Rate").asDouble() * times)));
        }
        return out;
    }

    private static boolean airport(StandInServer server, String code) throws Exception {
        for (JsonNode branch : server.data("branches")) {
            if (branch.get("code").asText().equals(code)) {
                return branch.get("name").asText().contains("Airport");
            }
        }
        return false;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
