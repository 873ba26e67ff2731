/*
 * Holds the table name and the keys that delete and search-by-id calls post; @JsonProperty makes
 * Jackson write both private fields.
 */
package io.elrelin.core;

import com.fasterxml.jackson.annotation.JsonProperty;

class IdsOperation extends Operation {
    @JsonProperty
    private final String table;

    @JsonProperty
    private final Iterable<?> ids;

    IdsOperation(OperationType operation, String table, Iterable<?> ids) {
        super(operation);
        this.table = table;
        this.ids = ids;
    }
}
