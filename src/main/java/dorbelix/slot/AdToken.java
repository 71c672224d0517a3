/*
 * Marker type with no members; DorbeLixApi only checks it for null.
 */
package dorbelix.slot;

public interface AdToken {
}
