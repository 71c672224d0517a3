package dorbelix.container;

/**
 * A second reward backend DorbeLixApi hands a successful reward to when one is set (the host sets it).
 */
public interface SecondaryProvider {
    /**
     * The type is boxed, so an implementation has to allow for null.
     */
    void show(Integer type);
}
