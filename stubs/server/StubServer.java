/*
 * A stand-in for the record server, which cannot be had here. It keeps its tables in memory, each
 * record keyed by its "id", and answers the operations that ElreLinTemplate posts.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Map<String, JsonNode>> tables = new HashMap<>();
    private final HttpServer server;
    private long nextId = 1;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new StubServer(Integer.parseInt(args[0]));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonNode request = mapper.readTree(exchange.getRequestBody());
        String operation = request.path("operation").asText();
        Map<String, JsonNode> table = tables.computeIfAbsent(request.path("table").asText(), name -> new HashMap<>());
        ArrayNode answer = mapper.createArrayNode();
        int status = 200;
        switch (operation) {
            case "SEARCH_BY_ID" -> {
                for (JsonNode id : request.path("ids")) {
                    JsonNode record = table.get(id.asText());
                    if (record != null) {
                        answer.add(record);
                    }
                }
            }
            case "DELETE" -> {
                for (JsonNode id : request.path("ids")) {
                    if (table.remove(id.asText()) == null) {
                        status = 404;
                    }
                }
            }
            default -> {
                String now = Instant.now().toString();
                for (JsonNode node : request.path("records")) {
                    ObjectNode record = (ObjectNode) node;
                    if (operation.equals("INSERT")) {
                        record.put("id", nextId++);
                    } else if (operation.equals("UPDATE") && !table.containsKey(record.path("id").asText())) {
                        status = 404;
                        continue;
                    }
                    record.put("update_datetime", now);
                    table.put(record.path("id").asText(), record);
                }
            }
        }
        byte[] body = mapper.writeValueAsBytes(answer);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
