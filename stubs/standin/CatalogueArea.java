package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stands in for the catalogue endpoints of the rental API (branches, vehicles, vehicle
 * categories, specials) and of the CMS (static content, FAQs, disclaimer page), answering from
 * stubs/data/branches, vehicles, specials, static_content and faqs.json. The lists that carry a
 * hash answer the hash of their data, and an empty list when the request sends that same hash.
 */
public class CatalogueArea implements StandInServer.Area {

    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    @Override
    public void register(final StandInServer server) {
        server.on("/api/Branches/GetBranches", request -> {
            JsonNode branches = server.data("branches");
            String hash = hash(branches);
            ObjectNode results = StandInServer.MAPPER.createObjectNode().put("hash", hash);
            ArrayNode list = results.putArray("branches");
            if (!hash.equals(request.query.get("hash"))) {
                for (JsonNode branch : branches) {
                    ObjectNode item = ((ObjectNode) branch).deepCopy();
                    JsonNode hours = item.remove("hours");
                    ArrayNode times = item.putArray("times");
                    for (int day = 0; day < DAYS.length; day++) {
                        String key = day < 5 ? "week" : day == 5 ? "saturday" : "sunday";
                        times.addObject().put("day", DAYS[day]).put("times", hours.path(key).asText());
                    }
                    list.add(item);
                }
            }
            return StandInServer.MAPPER.createObjectNode().set("results", results);
        });
        server.on("/api/Vehicle/Get", request -> {
            JsonNode vehicles = server.data("vehicles");
            String hash = hash(vehicles);
            ObjectNode result = StandInServer.MAPPER.createObjectNode().put("hash", hash);
            ArrayNode list = result.putArray("categories");
            if (!hash.equals(request.query.get("hash"))) {
                for (JsonNode vehicle : vehicles) {
                    list.add(((ObjectNode) vehicle).deepCopy()
                            .put("image", server.url() + "/images/" + vehicle.get("code").asText() + ".png"));
                }
            }
            ObjectNode answer = StandInServer.message(0);
            answer.set("result", result);
            return answer;
        });
        server.on("/api/VehicleCategories/Get", request -> {
            Set<String> groups = new LinkedHashSet<>();
            for (JsonNode vehicle : server.data("vehicles")) {
                groups.add(vehicle.get("vehiclegroup").asText());
            }
            ObjectNode answer = StandInServer.MAPPER.createObjectNode();
            answer.putPOJO("result", groups);
            return answer;
        });
        server.on("/api/Specials/Get", request -> {
            JsonNode specials = server.data("specials");
            String hash = hash(specials);
            ArrayNode list = StandInServer.MAPPER.createArrayNode();
            if (!hash.equals(request.query.get("hash"))) {
                for (int i = 0; i < specials.size(); i++) {
                    list.add(((ObjectNode) specials.get(i)).deepCopy().put("Index", i).put("Status", "Active")
                            .put("responseCode", 0));
                }
            }
            ObjectNode answer = StandInServer.message(0).put("hash", hash);
            answer.set("result", list);
            return answer;
        });
        server.on("/cms/api/mobilestaticcontent", request ->
                StandInServer.MAPPER.createObjectNode().set("result", server.data("static_content")));
        server.on("/cms/api/MobileFAQs", request -> {
            ObjectNode result = StandInServer.MAPPER.createObjectNode();
            result.set("FAQItems", server.data("faqs"));
            return StandInServer.MAPPER.createObjectNode().set("result", result);
        });
        server.on("/cms/Files/disclaimer/disclaimer.html", request -> {
            String text = server.data("static_content").get("Disclaimer").asText();
            String page = "<html><body><p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
            return new StandInServer.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        server.on("/images/", request -> {
            // A plain placeholder whose colour follows the file name.
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            Color color = new Color(request.path.hashCode() & 0xffffff);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StandInServer.Reply(200, "image/png", png.toByteArray());
        });
    }

    private static String hash(JsonNode data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(StandInServer.MAPPER.writeValueAsBytes(data))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
