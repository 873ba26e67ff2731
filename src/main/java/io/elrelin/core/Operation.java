/*
 * Abstract base holding an operation kind fixed at construction and returned by its accessor.
 */
package io.elrelin.core;

import com.fasterxml.jackson.annotation.JsonProperty;

abstract class Operation {
    /**
     * Jackson serializes the private field under its own name.
     */
    @JsonProperty
    private final OperationType operation;

    Operation(OperationType operation) {
        this.operation = operation;
    }

    public OperationType operation() {
        return operation;
    }
}
