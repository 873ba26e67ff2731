package io.elrelin.core;

import java.util.List;
import java.util.Optional;

/**
 * Each overload pair is generic with an unbounded type parameter, so Java chooses between the
 * entity form and the Iterable form by the argument's static type. A list declared as a List goes
 * to insert(Iterable), but the same list held in an Object variable goes to insert(T) and is
 * handled as one entity. The same holds for update and upsert. A table is named either by its
 * entity class or by its JSON name as a String. The first argument's type picks the delete or
 * deleteAllById overload. When a Class is given, T is inferred from it, so findById and
 * findAllById return results already typed to that entity.
 */
public interface Template {
    /**
     * Insert new record(s) in a table with server-defined primary keys.
     * <p>
     * The new record(s) do not specify the primary key(s), the primary key(s) will be added by the server.
     *
     * @param entity Entity to insert
     * @param <T>    Type of entity
     * @return boolean indicating if insert was successful or not
     */
    <T> boolean insert(T entity);

    /**
     * Insert new record(s) in a table with server-defined primary keys.
     * <p>
     * The new record(s) do not specify the primary key(s), the primary key(s) will be added by the server.
     *
     * @param iterable Entity iterable to insert
     * @param <T>      Type of elements in the iterable
     * @return boolean indicating if insert was successful or not
     */
    <T> boolean insert(Iterable<T> iterable);

    /**
     * Update existing inserted record(s) inside a table with client-specified primary keys.
     * <p>
     * Any update_datetime in the records will be ignored, as the system will timestamp this update.
     * <p>
     * This will update each given record with the set contents of the object.
     * It won't simply replace the record, but will selectively assign the attributes. However, the properties of the object
     * represent the final state of the object, so if a property has been previously defined and is not included in the update,
     * it will be removed.
     *
     * @param entity Entity to update
     * @param <T>    Type of entity
     * @return boolean indicating if update was successful or not
     */
    <T> boolean update(T entity);

    /**
     * Update existing inserted record(s) inside a table with client-specified primary keys.
     * <p>
     * Any update_datetime in the record(s) will be ignored, as the system will timestamp this update.
     * <p>
     * This will update each given record with the set contents of the object.
     * It won't simply replace the record, but will selectively assign the attributes. However, the properties of the object
     * represent the final state of the object, so if a property has been previously defined and is not included in the update,
     * it will be removed.
     *
     * @param iterable Entity iterable to update
     * @param <T>      Type of elements in the iterable
     * @return boolean indicating if update was successful or not
     */
    <T> boolean update(Iterable<T> iterable);

    /**
     * Upsert record(s) into a table with client-specified primary key(s).
     * <p>
     * Records that exist in the table and are updated by client-specified primary keys.
     * <p>
     * Records that do not exist in the table will be created by client-specified primary keys.
     * <p>
     * This will update each given record with the set contents of the object.
     * It won't simply replace the record, but will selectively assign the attributes. However, the properties of the object
     * represent the final state of the object, so if a property has been previously defined and is not included in the update,
     * it will be removed.
     *
     * @param entity Entity to upsert
     * @param <T>    Type of entity
     * @return boolean indicating if upsert was successful or not
     */
    <T> boolean upsert(T entity);

    /**
     * Upsert record(s) into a table with client-specified primary key(s).
     * <p>
     * Records that exist in the table and are updated by client-specified primary keys.
     * <p>
     * Records that do not exist in the table will be created by client-specified primary keys.
     * <p>
     * This will update each given record with the set contents of the object.
     * It won't simply replace the record, but will selectively assign the attributes. However, the properties of the object
     * represent the final state of the object, so if a property has been previously defined and is not included in the update,
     * it will be removed.
     *
     * @param iterable Entity to upsert
     * @param <T>      Type of elements in the iterable
     * @return boolean indicating if upsert was successful or not
     */
    <T> boolean upsert(Iterable<T> iterable);

    /**
     * Delete record(s) from a table with the specified primary key.
     *
     * @param id       Primary key
     * @param jsonName Json name of table
     * @param <K>      Type of primary key
     * @return boolean indicating if delete was successful or not
     */
    <K> boolean delete(String jsonName, K id);

    /**
     * Delete record(s) from a table with the specified primary key.
     *
     * @param id      Primary key
     * @param cls     Table class
     * @param <K>     Type of primary key
     * @param <T>     Type of entity
     * @return boolean indicating if delete was successful or not
     */
    <K, T> boolean delete(Class<T> cls, K id);

    /**
     * Delete many records from a table with the specified primary keys.
     *
     * @param ids Primary keys
     * @param cls Table class
     * @param <K> Type of primary keys
     * @param <T> Type of entity
     * @return boolean indicating if delete was successful or not
     */
    <K, T> boolean deleteAllById(Class<T> cls, Iterable<K> ids);

    /**
     * Delete many records from a table with the specified primary keys.
     *
     * @param ids      Primary keys
     * @param jsonName Json name of table
     * @param <K>      Type of primary keys
     * @return boolean indicating if delete was successful or not
     */
    <K> boolean deleteAllById(String jsonName, Iterable<K> ids);

    /**
     * Get a record inside a table by its ID.
     *
     * @param id  ID value
     * @param cls Table class
     * @param <K> id type
     * @param <T> table type
     * @return Optional of entity or empty
     */
    <K, T> Optional<T> findById(Class<T> cls, K id);

    /**
     * Get many records inside a table by their IDs.
     *
     * @param ids IDs to retrieve
     * @param cls Entity Class
     * @param <K> id type
     * @param <T> table type
     * @return List of retrieved entities
     */
    <K, T> List<T> findAllById(Class<T> cls, Iterable<K> ids);

}
