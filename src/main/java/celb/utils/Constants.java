package celb.utils;

/**
 * Keys of the game-side ad layer.
 */
public final class Constants {
    /** Cache key of the short-lived reward flag (DorbeLixApi.saveRewardFlag). */
    public static final String Keys = "reward_flag";

    /**
     * Keys holds a key, not a collection; the reward flag is cached under its value.
     */
    private Constants() {
    }
}
