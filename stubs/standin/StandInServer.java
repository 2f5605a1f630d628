package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the rental API (paths under /api/) and the CMS (paths under /cms/) that the app
 * talks to, on a loopback port. Each area of endpoints is one class that answers from the data
 * files in stubs/data and from its own state. Point the app at it with
 * -Drental.server=http://127.0.0.1:PORT (see Constants.SERVER).
 * Run alone: java -cp ... standin.StandInServer [port]
 */
public class StandInServer {

    /** The areas of endpoints: one line each. */
    private final Area[] mAreas = {
            new CatalogueArea(),
            new AccountArea(),
            new AvailabilityArea(),
            new PaymentArea(),
    };

    /** One area of endpoints; register() calls on() for each of its paths. */
    public interface Area {
        void register(StandInServer server);

        /** Drops the state the area gathered from requests. */
        default void reset() {
        }
    }

    /** Computes the answer to one request: a Reply, or any other object sent as JSON. */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final String body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            pairs(exchange.getRequestURI().getRawQuery(), query);
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        /** The fields of a form-encoded body. */
        public Map<String, String> form() throws IOException {
            return pairs(body, new HashMap<String, String>());
        }

        /** Decodes "a=1&b=2" into the map; a name without "=" gets "". */
        private static Map<String, String> pairs(String raw, Map<String, String> into) throws IOException {
            if (raw != null && !raw.isEmpty()) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return into;
        }

        public JsonNode json() throws IOException {
            return MAPPER.readTree(body.isEmpty() ? "null" : body);
        }
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer mServer;
    private final File mDataDir;
    /** Paths whose next request is answered 503, as a server in trouble would. */
    private final Set<String> mFailNext = ConcurrentHashMap.newKeySet();

    public StandInServer(int port) throws IOException {
        mDataDir = new File(System.getProperty("standin.data", "stubs/data"));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (Area area : mAreas) {
            area.register(this);
        }
        // Lets a test in any class loader drop the gathered state.
        on("/standin/reset", request -> {
            reset();
            return "reset";
        });
        on("/standin/fail", request -> mFailNext.add(request.query.get("path")));
        mServer.start();
    }

    /** The server's address, e.g. "http://127.0.0.1:34567", which is the value of rental.server. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void reset() {
        mFailNext.clear();
        for (Area area : mAreas) {
            area.reset();
        }
    }

    /** The app's answer envelope with its message code (0 for success, else as ErrorCodeHelper maps it). */
    public static ObjectNode message(int code) {
        return MAPPER.createObjectNode().put("message", code);
    }

    /** A data file of stubs/data, e.g. data("branches") reads branches.json. */
    public JsonNode data(String name) throws IOException {
        return MAPPER.readTree(new File(mDataDir, name + ".json"));
    }

    /**
     * Answers requests to exactly this path (e.g. "/api/Branches/GetBranches"), any method; a path
     * ending in "/" answers every path below it.
     */
    public void on(final String path, final Endpoint endpoint) {
        mServer.createContext(path, exchange -> {
            Reply reply;
            try {
                Request request = new Request(exchange);
                Object answer = mFailNext.remove(path)
                        ? new Reply(503, "text/plain", "Service Unavailable".getBytes(StandardCharsets.UTF_8))
                        : path.endsWith("/") || path.equals(request.path) ? endpoint.answer(request)
                        : new Reply(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                reply = answer instanceof Reply ? (Reply) answer
                        : new Reply(200, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(answer));
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.bytes);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Drental.server=" + server.url());
    }
}
