package app.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

// BounceAnimator is an implementation of BaseAnimator that creates a bouncing animation effect.
public class BounceAnimator extends BaseAnimator {

    // Field to control the direction of the bounce
    public boolean inverted;

    // Constructor that takes a boolean parameter to set the direction of the bounce
    public BounceAnimator(boolean inverted) {
        this.inverted = inverted; // Set the inverted state
        setDuration(1250); // Set the duration of the animation
        setRepeatCount(ValueAnimator.INFINITE); // Set the repeat count to infinite
        setRepeatMode(ValueAnimator.RESTART); // Set the repeat mode to restart
    }

    // Method to create and apply the bounce animation to the target view
    @Override
    public void applyAnimation(View targetView) {
        // Two property animators, each running from 0 to 1
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(targetView, Base64DecryptUtils.decrypt(new byte[]{}, 89), 0, 1);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(targetView, HexDecryptUtils.decrypt(new byte[]{}, 42), 0, 1);

        // Play the animations together in the animator set
        getAnimatorSet().playTogether(firstAnimator, secondAnimator);

        // Set an interpolator to define the bounce curve
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                if (t < 0.24) {
                    return inverted ? 0 : 1; // If inverted, start at 0, otherwise start at 1
                } else if (0.24 <= t && t < 0.48) {
                    float progress = inverted ? (t - 0.24f) * 4.583f : (t - 0.24f) * 0.042f + 1.0f;
                    return progress; // rises toward 1.1 if inverted, otherwise stays just above 1
                } else if (t >= 0.48 && t < 0.664f) {
                    float progress = (0.48f - t) * 0.924f + 1.1f;
                    return progress; // falls from 1.1
                } else if (t >= 0.664f && t < 0.8f) {
                    float progress = 0.93f + (t - 0.664f) * 0.81f;
                    return progress; // rises from 0.93
                } else if (t >= 0.8f && t < 0.88f) {
                    float progress = 1.04f + (0.8f - t) * 1.06f;
                    return progress; // falls from 1.04
                } else if (t >= 0.85f && t <= 1) {
                    float progress = 0.955f + (t - 0.85f) * 0.3f;
                    return progress; // settles from 0.955
                } else {
                    return t; // return the original time if no conditions are met
                }
            }
        });
    }
}
