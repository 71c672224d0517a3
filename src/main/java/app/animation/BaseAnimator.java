package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

// Abstract base class for all animations
// This class provides a common structure for animations, including duration, repeat count, repeat mode,
// and methods for starting, canceling, and resetting animations.
public abstract class BaseAnimator {

    public long duration = 1000; // 1 second
    public int repeatCount = 0;

    // default to restart for value animator
    public int repeatMode = ValueAnimator.RESTART;

    public AnimatorSet animatorSet;

    // Constructor that initializes the AnimatorSet
    public BaseAnimator() {
        animatorSet = new AnimatorSet();
    }

    // Abstract method that should be implemented by subclasses to define the specific animation
    public abstract void applyAnimation(View target);

    // Play the animation on the given target
    public BaseAnimator play(View targetView) {
        resetView(targetView); // Reset the view to its default state
        applyAnimation(targetView);  // Apply the specific animation
        return this; // Return the animator for chaining
    }

    // Reset the view to its default state
    public void resetView(View view) {
        if (view != null) {
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            view.setRotationY(0);
            view.setRotationX(0);
        }
    }

    // Getter for the AnimatorSet
    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    // Set the duration of the animation
    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    // Start the animation
    public void start() {
        List<Animator> animators = animatorSet.getChildAnimations();
        for(Animator animator:animators){
            if(animator instanceof ValueAnimator){
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    // Cancel the animation
    public void cancel() {
        animatorSet.cancel();
    }

    // Check if the animation is running
    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    // Set the interpolator for the animation
    public BaseAnimator setInterpolator2(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    // Set the repeat count for the animation
    public BaseAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    // Set the repeat mode for the animation
    public BaseAnimator setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }
}
