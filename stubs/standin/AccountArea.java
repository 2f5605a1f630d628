package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the account and rental endpoints of the rental API: Users/Login (form username,
 * password), Users/Register (JSON body), Users/Update?sessionKey= (form) and Rentals/Get?sessionKey=.
 * It starts from the accounts in stubs/data/accounts.json, whose rentals lie the given hours from
 * now, keeps new and changed accounts and the sessions it hands out, and answers with the message
 * codes the app's ErrorCodeHelper maps (0 success, 2 unknown session, 3 wrong user name or password,
 * 4 user name taken, 5 wrong old password, 6 a required field empty).
 * Bookings confirmed through the payment stand-in join the rentals through addRental().
 */
public class AccountArea implements StandInServer.Area {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z");

    private static final Object LOCK = new Object();
    /** User name to account (the data file's fields, plus "rentals" as computed answers). */
    private static Map<String, ObjectNode> sAccounts;
    private static final Map<String, String> sSessions = new HashMap<>();
    private static int sNextRental = 900001;

    private StandInServer mServer;

    /**
     * Adds a booking paid through the stand-in to the rentals of the account that holds the
     * session. details is the booking's "details" object (vehicletype, pickuplocation,
     * dropofflocation, pickupdatetime and dropoffdatetime as "yyyy-MM-dd HH:mm:ss Z"). Returns the
     * new contract number, or -1 when no account holds the session.
     */
    public static int addRental(String session, JsonNode details, double total) {
        synchronized (LOCK) {
            ObjectNode account = sAccounts == null ? null : sAccounts.get(sSessions.get(session));
            if (account == null) {
                return -1;
            }
            int number = sNextRental++;
            ObjectNode rental = ((ArrayNode) account.get("rentals")).addObject();
            rental.put("id", number).put("contractnumber", number).put("total", total);
            rental.set("details", details.deepCopy());
            return number;
        }
    }

    /** Whether a login handed out this session (for the payment stand-in). */
    public static boolean hasSession(String session) {
        synchronized (LOCK) {
            return session != null && sSessions.containsKey(session);
        }
    }

    @Override
    public void register(StandInServer server) {
        mServer = server;
        server.on("/api/Users/Login", request -> {
            Map<String, String> form = request.form();
            synchronized (LOCK) {
                ObjectNode account = accounts().get(form.get("username"));
                if (blank(form.get("username")) || blank(form.get("password"))) {
                    return StandInServer.message(6);
                }
                if (account == null || !account.get("password").asText().equals(form.get("password"))) {
                    return StandInServer.message(3);
                }
                String session = UUID.randomUUID().toString();
                sSessions.put(session, account.get("username").asText());
                ObjectNode result = StandInServer.MAPPER.createObjectNode().put("session", session);
                for (String key : new String[]{"username", "name", "email", "mypoints"}) {
                    result.set(key, account.get(key));
                }
                ObjectNode details = result.putObject("details");
                for (String key : new String[]{"address", "city", "region", "zip", "phone", "idnumber"}) {
                    details.set(key, account.get(key));
                }
                details.put("dob", dob(account.path("dob").asText()));
                ObjectNode answer = StandInServer.message(0);
                answer.set("result", result);
                return answer;
            }
        });
        server.on("/api/Users/Register", request -> {
            JsonNode body = request.json();
            synchronized (LOCK) {
                for (String key : new String[]{"name", "username", "password", "email"}) {
                    if (body == null || blank(body.path(key).asText())) {
                        return StandInServer.message(6);
                    }
                }
                String username = body.get("username").asText();
                if (accounts().containsKey(username)) {
                    return StandInServer.message(4);
                }
                ObjectNode account = StandInServer.MAPPER.createObjectNode().put("mypoints", 0);
                copyProfile(body, account);
                account.putArray("rentals");
                accounts().put(username, account);
                return StandInServer.message(0);
            }
        });
        server.on("/api/Users/Update", request -> {
            Map<String, String> form = request.form();
            synchronized (LOCK) {
                String username = sSessions.get(request.query.get("sessionKey"));
                ObjectNode account = accounts().get(username);
                if (account == null) {
                    return StandInServer.message(2);
                }
                if (!account.get("password").asText().equals(form.get("oldpassword"))) {
                    return StandInServer.message(5);
                }
                String newName = form.get("username");
                if (blank(newName) || blank(form.get("password")) || blank(form.get("name"))) {
                    return StandInServer.message(6);
                }
                if (!newName.equals(username) && accounts().containsKey(newName)) {
                    return StandInServer.message(4);
                }
                copyProfile(StandInServer.MAPPER.valueToTree(form), account);
                accounts().remove(username);
                accounts().put(newName, account);
                sSessions.replaceAll((session, user) -> user.equals(username) ? newName : user);
                return StandInServer.message(0);
            }
        });
        server.on("/api/Rentals/Get", request -> {
            synchronized (LOCK) {
                ObjectNode account = accounts().get(sSessions.get(request.query.get("sessionKey")));
                if (account == null) {
                    return StandInServer.message(2);
                }
                ObjectNode answer = StandInServer.message(0);
                ArrayNode result = answer.putArray("result");
                ZonedDateTime now = ZonedDateTime.now();
                for (JsonNode rental : account.get("rentals")) {
                    ObjectNode item = (ObjectNode) rental.deepCopy();
                    if (!item.has("details")) {
                        ObjectNode details = item.putObject("details");
                        for (String key : new String[]{"vehicletype", "pickuplocation", "dropofflocation"}) {
                            details.set(key, item.remove(key));
                        }
                        details.put("pickupdatetime", now.plusHours(item.remove("pickuphours").asLong()).format(DATE_TIME));
                        details.put("dropoffdatetime", now.plusHours(item.remove("dropoffhours").asLong()).format(DATE_TIME));
                    }
                    result.add(item);
                }
                return answer;
            }
        });
    }

    @Override
    public void reset() {
        synchronized (LOCK) {
            sAccounts = null;
            sSessions.clear();
        }
    }

    private Map<String, ObjectNode> accounts() throws Exception {
        if (sAccounts == null) {
            sAccounts = new LinkedHashMap<>();
            for (JsonNode account : mServer.data("accounts")) {
                sAccounts.put(account.get("username").asText(), (ObjectNode) account.deepCopy());
            }
        }
        return sAccounts;
    }

    /** The profile fields that Register and Update send, under the names the app sends them. */
    private static void copyProfile(JsonNode from, ObjectNode account) {
        for (String key : new String[]{"username", "password", "name", "email", "address", "city", "region",
                "zip", "phone", "idnumber", "dob", "companycode"}) {
            account.put(key, from.path(key).asText(""));
        }
    }

    /**
     * The app sends a date of birth as "yyyy-MM-dd" (register), "d-M-yyyy" or "d MMM yyyy" (update),
     * and reads it back as "dd-MM-yyyy".
     */
    private static String dob(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd", "d-M-yyyy", "d MMM yyyy"}) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH))
                        .format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            } catch (RuntimeException e) {
                // try the next form
            }
        }
        return text;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
