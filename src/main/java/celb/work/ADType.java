package celb.work;

/**
 * The ad formats of an ad position.
 */
public enum ADType {
    /**
     * Adpos.AdTypeImpl keeps the type, but hiding works the same for every format.
     */
    Banner, Inter, Video, Native
}
