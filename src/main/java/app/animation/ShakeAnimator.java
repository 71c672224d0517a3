package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;

// ShakeAnimator is an implementation of BaseAnimator that creates a shaking animation effect.
public class ShakeAnimator extends BaseAnimator {

    @Override
    public void applyAnimation(View target) {
        // Create an ObjectAnimator whose values swing back and forth with shrinking amplitude
        ObjectAnimator shake = ObjectAnimator.ofFloat(target,
                Base64DecryptUtils.decrypt(new byte[]{}, 105),
                0, // Start value
                10, // Swing to one side
                -10, // Swing to the other side
                6,  // Smaller swing
                -6,  // Smaller swing
                3,   // Smaller swing
                -3,   // Smaller swing
                0);    // Back to the start value

        // Play the animation in the animator set
        getAnimatorSet().playTogether(shake);
    }
}
