/*
 * Ad placement kinds; All makes hideAds act on the other four.
 */
package dorbelix.slot;

public enum AdSlot {
    Banner, Inter, Video, Native, All
}
