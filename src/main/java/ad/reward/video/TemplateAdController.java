package ad.reward.video;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;

/**
 * TaskManager's handler of the template (embedded) ad type. The mediation SDK hands no template view
 * (what NativeAdProxy.openEmbeddedAd embeds), so a show tells the game the ad cannot be shown.
 */
public class TemplateAdController {

    public boolean init(String... args) {
        return true;
    }

    public void prepare(AdRequest request) {
        if (AdManager2.getManager().getAdResult(request) != null) {
            request.markLoaded();
        } else {
            request.onError("", "no template ad loaded");
        }
        // As with native ads, the result is sent first and the request then goes back to idle.
        request.release();
    }

    public void render(AdRequest request, AdContainer container) {
        // Every show fails with an ERROR, which the game takes as the close. The container is
        // never used.
        request.onError("", "template ad view not available");
    }

    public void dispatch(AdRequest request) {
        // Sends FINISH only if no earlier failure or close has already closed the request.
        request.notifyClosed();
    }

    public void release(AdRequest request) {
        request.release();
    }
}
