package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the rental API's payment endpoints and the card issuer's 3-D Secure page (ACS):
 * - Payment/Book?sessionKey= (the booking as JSON): checks the session (2), the required fields
 *   (6), the card (Luhn, expiry, CVV: 9) and the amount (13); a good booking becomes a pending
 *   transaction and the answer is message 17 with TransactionIndex, ACSUrl, PAReqMsg and
 *   ACSCallbackURL (ConfirmBooking/Post?transactionId=).
 * - /acs/ (form PaReq, TermUrl, MD, as the WebView posts it): the issuer's page, a form that posts
 *   the PaRes it computes for that transaction to TermUrl.
 * - ConfirmBooking/Post?transactionId= (JSON with TransactionIndex and the PaRes as PAReqMsg):
 *   StatusCode 18 when the PaRes belongs to the transaction, which then joins the account's
 *   rentals (AccountArea.addRental); 13 for another PaRes, 12 for an unknown transaction, 14 when
 *   it was already confirmed.
 */
public class PaymentArea implements StandInServer.Area {

    /** A booking waiting for its 3-D Secure answer. */
    private static class Transaction {
        String session;
        JsonNode booking;
        String paReq;
        String paRes;
        boolean confirmed;
    }

    private final Map<String, Transaction> mTransactions = new HashMap<>();

    @Override
    public void register(final StandInServer server) {
        server.on("/api/Payment/Book", request -> {
            String session = request.query.get("sessionKey");
            if (!AccountArea.hasSession(session)) {
                return StandInServer.message(2);
            }
            JsonNode booking = request.json();
            if (booking == null || blank(booking.path("name")) || blank(booking.path("surname"))
                    || blank(booking.path("email")) || blank(booking.path("ccname"))
                    || blank(booking.path("details").path("pickuplocation"))) {
                return StandInServer.message(6);
            }
            if (!validCard(booking)) {
                return StandInServer.message(9);
            }
            double amount = booking.path("rentalprice").asDouble();
            if (!(amount > 0) || Double.isInfinite(amount)) {
                return StandInServer.message(13);
            }
            Transaction transaction = new Transaction();
            transaction.session = session;
            transaction.booking = booking;
            // Base64, as a real PaReq is; the first byte gives it a leading '+'.
            byte[] paReq = UUID.randomUUID().toString().getBytes(StandardCharsets.US_ASCII);
            paReq[0] = (byte) 0xfb;
            transaction.paReq = Base64.getEncoder().encodeToString(paReq);
            String index = UUID.randomUUID().toString().replace("-", "");
            synchronized (mTransactions) {
                mTransactions.put(index, transaction);
            }
            ObjectNode answer = StandInServer.message(17);
            answer.putObject("result")
                    .put("TransactionIndex", index)
                    .put("ACSUrl", server.url() + "/acs/")
                    .put("PAReqMsg", transaction.paReq)
                    .put("ACSCallbackURL", server.url() + "/api/ConfirmBooking/Post?transactionId=" + index);
            return answer;
        });
        server.on("/acs/", request -> {
            Map<String, String> form = request.form();
            Transaction transaction;
            synchronized (mTransactions) {
                transaction = mTransactions.get(form.get("MD"));
            }
            String page;
            if (transaction == null || !transaction.paReq.equals(form.get("PaReq")) || form.get("TermUrl") == null) {
                page = "<html><body><p>Unknown authentication request.</p></body></html>";
            } else {
                synchronized (mTransactions) {
                    if (transaction.paRes == null) {
                        transaction.paRes = UUID.randomUUID().toString().replace("-", "");
                    }
                }
                page = "<html><body><p>Your card issuer has verified this payment.</p>"
                        + "<form method=\"post\" action=\"" + escape(form.get("TermUrl")) + "\">"
                        + "<input type=\"hidden\" name=\"PaRes\" value=\"" + transaction.paRes + "\">"
                        + "<input type=\"hidden\" name=\"MD\" value=\"" + escape(form.get("MD")) + "\">"
                        + "<input type=\"submit\" value=\"Continue\"></form></body></html>";
            }
            return new StandInServer.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        server.on("/api/ConfirmBooking/Post", request -> {
            JsonNode body = request.json();
            String index = request.query.get("transactionId");
            synchronized (mTransactions) {
                Transaction transaction = mTransactions.get(index);
                if (transaction == null || body == null || !index.equals(body.path("TransactionIndex").asText())) {
                    return status(12);
                }
                if (transaction.confirmed) {
                    return status(14);
                }
                if (transaction.paRes == null || !transaction.paRes.equals(body.path("PAReqMsg").asText())) {
                    return status(13);
                }
                if (AccountArea.addRental(transaction.session, transaction.booking.get("details"),
                        transaction.booking.path("rentalprice").asDouble()) < 0) {
                    return status(12);
                }
                transaction.confirmed = true;
                return status(18);
            }
        });
    }

    @Override
    public void reset() {
        synchronized (mTransactions) {
            mTransactions.clear();
        }
    }

    /**
     * Luhn check of the number, a CVV of three or four digits and an expiry month not yet past.
     */
    private static boolean validCard(JsonNode booking) {
        String number = booking.path("ccnumber").asText();
        String cvv = booking.path("ccccv").asText();
        int month = booking.path("ccexpirymonth").asInt();
        int year = booking.path("ccexpiryyear").asInt();
        if (!number.matches("[0-9]{12,19}") || !cvv.matches("[0-9]{3,4}") || month < 1 || month > 12
                || YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(YearMonth.now())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static boolean blank(JsonNode node) {
        return node.asText("").trim().isEmpty();
    }

    private static ObjectNode status(int code) {
        return StandInServer.MAPPER.createObjectNode().put("StatusCode", code);
    }
}
