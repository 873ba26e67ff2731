/*
 * Each single-value call is wrapped in a one-element list and handed to its iterable form.
 * Inserts, updates and upserts go through write, which names the table from the first record's
 * class. Deletes and searches build an ids operation instead. Both kinds reach send, which posts
 * the serialized operation to the one URI through a shared HttpClient. Writes and deletes report
 * the status as a boolean, while searches throw on failure and decode the body into the requested
 * class.
 */
package io.elrelin.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Implements each call of {@link Template} by posting one operation as JSON to the record server
 * and reading its answer; the answer is a success when its status is 200.
 */
public class ElreLinTemplate implements Template {
    /**
     * Records in an answer may carry properties their class lacks; with this feature off those
     * properties are skipped instead of failing the read in findAllById.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    private final HttpClient client = HttpClient.newHttpClient();
    private final URI uri;

    /**
     * @param uri address of the record server
     */
    public ElreLinTemplate(URI uri) {
        this.uri = uri;
    }

    @Override
    public <T> boolean insert(T entity) {
        // List.of rejects null, so a null entity throws NullPointerException before any request is
        // made; the same holds for every single-value method here.
        return insert(List.of(entity));
    }

    @Override
    public <T> boolean insert(Iterable<T> iterable) {
        return write(OperationType.INSERT, iterable);
    }

    @Override
    public <T> boolean update(T entity) {
        return update(List.of(entity));
    }

    @Override
    public <T> boolean update(Iterable<T> iterable) {
        return write(OperationType.UPDATE, iterable);
    }

    @Override
    public <T> boolean upsert(T entity) {
        return upsert(List.of(entity));
    }

    @Override
    public <T> boolean upsert(Iterable<T> iterable) {
        return write(OperationType.UPSERT, iterable);
    }

    @Override
    public <K> boolean delete(String jsonName, K id) {
        return deleteAllById(jsonName, List.of(id));
    }

    @Override
    public <K, T> boolean delete(Class<T> cls, K id) {
        return deleteAllById(cls, List.of(id));
    }

    @Override
    public <K, T> boolean deleteAllById(Class<T> cls, Iterable<K> ids) {
        return deleteAllById(table(cls), ids);
    }

    @Override
    public <K> boolean deleteAllById(String jsonName, Iterable<K> ids) {
        // Unlike the writes, an empty id list is still posted. Any status but 200 gives false,
        // while an unreachable server throws from send.
        return send(new IdsOperation(OperationType.DELETE, jsonName, ids)).statusCode() == 200;
    }

    @Override
    public <K, T> Optional<T> findById(Class<T> cls, K id) {
        // An empty answer list becomes Optional.empty, but a non-200 status still throws from
        // findAllById.
        return findAllById(cls, List.of(id)).stream().findFirst();
    }

    @Override
    public <K, T> List<T> findAllById(Class<T> cls, Iterable<K> ids) {
        HttpResponse<String> response = send(new IdsOperation(OperationType.SEARCH_BY_ID, table(cls), ids));
        // Searches throw here instead of returning an empty list, so a failed search cannot be
        // mistaken for records that are absent.
        if (response.statusCode() != 200) {
            throw new ElreLinException("Search answered with status " + response.statusCode());
        }
        try {
            return mapper.readerForListOf(cls).readValue(response.body());
        } catch (JsonProcessingException e) {
            throw new ElreLinException(e);
        }
    }

    /**
     * The table of the records is their class's JSON name; an empty iterable names none, so nothing is sent.
     */
    private <T> boolean write(OperationType operation, Iterable<T> records) {
        Iterator<T> iterator = records.iterator();
        if (!iterator.hasNext()) {
            return true;
        }
        // The iterable is read here for its first element and again when the operation is
        // serialized, so it must yield its records a second time; a null first record throws
        // NullPointerException.
        String table = table(iterator.next().getClass());
        return send(new RecordsOperation(operation, table, records)).statusCode() == 200;
    }

    /**
     * A class's table is its JSON root name: the value of its @JsonRootName, or else its simple name.
     */
    private String table(Class<?> cls) {
        // For the test's Dog, annotated @JsonRootName("dogs"), this gives "dogs".
        return mapper.getSerializationConfig().findRootName(cls).getSimpleName();
    }

    private HttpResponse<String> send(Operation operation) {
        try {
            HttpRequest request = HttpRequest.newBuilder(uri)
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(mapper.writeValueAsString(operation)))
                    .build();
            // The body is read as a string whatever the status; each caller decides what the
            // status means.
            return client.send(request, HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            throw new ElreLinException(e);
        }
    }
}
