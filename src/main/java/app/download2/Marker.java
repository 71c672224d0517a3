/*
 * Empty interface with no methods; declaring it adds no behaviour.
 */
package app.download2;

public interface Marker {
}
