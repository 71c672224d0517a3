/*
 * Callback for a reward video's outcome: a rewarded flag plus message text.
 */
package dorbelix.slot;

public interface RewardListener {
    void onReward(boolean rewarded, String contextMsg);
}
