package app.sdk.core.lib.plugin;

/**
 * Ad display check (SdkHolder.adEventListener).
 */
public interface AdDisplayChecker {
    boolean isAllowed(String title);

    /**
     * allowed comes from the caller, alongside the ad's title and body.
     */
    boolean checkAd(boolean allowed, String title, String body);
}
