/*
 * Animates the next layout change under a scene root with one shared set: an auto transition plus
 * text scaling, all started together over 115 ms with fast-out-slow-in easing.
 */
package sollelin.tattoo.photo.editor.activity;

import android.support.design.internal.TextScale;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.ViewGroup;

public class TransitionRunner extends BaseTransitionRunner {

    private final TransitionSet transition;
    private static final long transitionDuration = 115;

    public TransitionRunner() {
        transition = new AutoTransition();

        // AutoTransition runs its fade-out, bounds change and fade-in one after another by
        // default; ORDERING_TOGETHER starts them at once.
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transition.setDuration(transitionDuration);

        transition.setInterpolator(new FastOutSlowInInterpolator());

        transition.addTransition(new TextScale());
    }

    @Override
    public void beginTransition(ViewGroup sceneRoot){
        // Changes made to views under sceneRoot before the next frame are animated with the shared
        // set.
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
}
