/*
 * Holds the table name and the records that insert, update and upsert post; @JsonProperty makes
 * Jackson write both private fields.
 */
package io.elrelin.core;

import com.fasterxml.jackson.annotation.JsonProperty;

class RecordsOperation extends Operation {
    @JsonProperty
    private final String table;

    @JsonProperty
    private final Iterable<?> records;

    RecordsOperation(OperationType operation, String table, Iterable<?> records) {
        super(operation);
        this.table = table;
        this.records = records;
    }
}
