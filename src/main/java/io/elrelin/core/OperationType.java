/*
 * Names the five kinds of operation that ElreLinTemplate posts.
 */
package io.elrelin.core;

enum OperationType {
    INSERT,
    UPDATE,
    UPSERT,
    DELETE,
    SEARCH_BY_ID
}
