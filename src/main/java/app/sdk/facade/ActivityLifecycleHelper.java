package app.sdk.facade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.SdkBootstrap;

/**
 * The game screen's lifecycle: its state and observers (SdkFacade is one), plus the screen events the
 * application's activity callbacks do not carry (new intent, activity result), which go to SdkBootstrap.
 */
public class ActivityLifecycleHelper {
    private final LifecycleOwner owner;
    /**
     * LinkedHashMap tells observers in the order they were first added. Adding the same observer
     * again replaces its adapter without moving it.
     */
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;
    public boolean visible;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Lifecycling adapts any observer kind to a LifecycleEventObserver. A new observer
            // gets no catch-up events for the current state.
            observers.put(observer, Lifecycling.lifecycleEventObserver(observer));
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    public ActivityLifecycleHelper(LifecycleOwner owner) {
        this.owner = owner;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void dispatch(Lifecycle.Event event) {
        // state moves before observers are told, so an observer reading getCurrentState already
        // sees the new state.
        state = event.getTargetState();
        // The copy lets an observer add or remove observers while being told, without a
        // ConcurrentModificationException.
        List<LifecycleEventObserver> list = new ArrayList<>(observers.values());
        for (LifecycleEventObserver observer : list) {
            observer.onStateChanged(owner, event);
        }
    }

    public void onCreate(Bundle bundle, Activity activity) {
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    public void onStart() {
        dispatch(Lifecycle.Event.ON_START);
    }

    public void onResume(Activity activity) {
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    public void onPause(Activity activity) {
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    public void onStop() {
        dispatch(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        dispatch(Lifecycle.Event.ON_DESTROY);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.dispatchNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
    }

    // Back on the game screen: the exit flow
    public void onFinish() {
        SdkFacade.getInstance().applicationExit();
    }
}
