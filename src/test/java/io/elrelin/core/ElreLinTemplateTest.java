/*
 * Runs template calls against a StubServer created before each test and stopped after it, so
 * neither tables nor id numbering carry over between tests. Port 0 lets the system pick a free
 * port, which the template then reads back. Dog's root name "dogs" is its table, so the delete
 * test can mix the class and string forms.
 */
package io.elrelin.core;

import com.fasterxml.jackson.annotation.JsonRootName;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.StubServer;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

class ElreLinTemplateTest {
    @JsonRootName("dogs")
    record Dog(Long id, String name) {
    }

    private StubServer server;
    private Template template;

    @BeforeEach
    void start() throws IOException {
        server = new StubServer(0);
        template = new ElreLinTemplate(URI.create("http://localhost:" + server.port()));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void insertGivesNewIds() {
        assertTrue(template.insert(new Dog(7L, "Rex")));
        assertTrue(template.insert(List.of(new Dog(null, "Ace"), new Dog(null, "Bo"))));
        // Ids follow insertion order across both calls, so the given 7 is replaced by 1, and Ace
        // and Bo get 2 and 3. Id 7 then matches nothing and is simply left out of the answer.
        assertEquals(List.of(new Dog(1L, "Rex"), new Dog(2L, "Ace"), new Dog(3L, "Bo")),
                template.findAllById(Dog.class, List.of(1L, 2L, 3L, 7L)));
    }

    @Test
    void updateKeepsOnlyThePropertiesSent() {
        // Upsert seeds the table because it keeps the given ids, which insert replaces.
        template.upsert(List.of(new Dog(1L, "Rex"), new Dog(2L, "Bo")));
        // Sending a null name stores null, so an update replaces the whole record rather than
        // merging into it.
        assertTrue(template.update(new Dog(1L, null)));
        assertTrue(template.update(List.of(new Dog(2L, "Max"))));
        // Results come back in the order the ids were asked, 2 before 1.
        assertEquals(List.of(new Dog(2L, "Max"), new Dog(1L, null)), template.findAllById(Dog.class, List.of(2L, 1L)));
        // Updating an id that was never stored answers false and creates nothing.
        assertFalse(template.update(new Dog(9L, "Ace")));
        assertEquals(Optional.empty(), template.findById(Dog.class, 9L));
    }

    @Test
    void upsertCreatesAndUpdates() {
        assertTrue(template.upsert(new Dog(4L, "Rex")));
        assertTrue(template.upsert(List.of(new Dog(4L, "Max"), new Dog(5L, "Bo"))));
        assertEquals(Optional.of(new Dog(4L, "Max")), template.findById(Dog.class, 4L));
        assertEquals(Optional.of(new Dog(5L, "Bo")), template.findById(Dog.class, 5L));
    }

    @Test
    void deletesByClassOrJsonName() {
        template.upsert(List.of(new Dog(1L, "Rex"), new Dog(2L, "Bo"), new Dog(3L, "Ace"), new Dog(4L, "Max")));
        assertTrue(template.delete(Dog.class, 1L));
        assertTrue(template.delete("dogs", 2L));
        assertTrue(template.deleteAllById(Dog.class, List.of(3L)));
        assertTrue(template.deleteAllById("dogs", List.of(4L)));
        assertEquals(List.of(), template.findAllById(Dog.class, List.of(1L, 2L, 3L, 4L)));
        // Deleting an id that is already gone answers false.
        assertFalse(template.delete("dogs", 1L));
    }

    @Test
    void emptyWriteSendsNothingAndSilentServerFails() {
        server.stop();
        // The empty insert still succeeds with the server stopped because write returns before
        // sending; the search must send, so it throws.
        assertTrue(template.insert(List.of()));
        assertThrows(ElreLinException.class, () -> template.findById(Dog.class, 1L));
    }
}
