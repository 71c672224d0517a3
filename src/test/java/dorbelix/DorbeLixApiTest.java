package dorbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.mediation.core.AdController;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import app.core.SdkBridge;
import celb.work.AdManager;
import dorbelix.slot.RewardListener;

/** The game's reward video through DorbeLixApi reaches the ad controller and its result the game's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DorbeLixApiTest {

    @Test
    public void rewardVideoIsShownByTheAdControllerAndItsRewardReachesTheGame() {
        SdkBridge.getSdk().applicationOnCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The SDK needs the current activity before DorbeLixApi.init and the ad shown on it.
        SdkBridge.getSdk().updateActivity(activity);
        DorbeLixApi.init(activity);
        final String[] result = new String[1];
        DorbeLixApi.showRewardVideo(new RewardListener() {
            @Override
            public void onReward(boolean rewarded, String contextMsg) {
                result[0] = rewarded + contextMsg;
            }
        }, "level-3");

        // Finds the request by the reward position's name; if none matches, request stays null.
        AdRequest request = null;
        for (int i = 0; i < AdManager2.getManager().ads.size(); i++) {
            if (AdManager.REWARD_POSITION.equals(AdManager2.getManager().ads.valueAt(i).getAdName())) {
                request = AdManager2.getManager().ads.valueAt(i);
            }
        }
        // A REWARD result with message "ok" reaches the listener as true and "ok", hence "trueok".
        AdController.getInstance().onAdResult(request, AdRequest.AdKind.REWARD, "", "ok");
        assertEquals("trueok", result[0]);
        // The listener is dropped once the reward has been delivered.
        assertTrue(DorbeLixApi.rewardListener == null);
    }
}
