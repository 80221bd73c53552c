/*
 * A transition hook that does nothing; TransitionRunner overrides beginTransition to animate
 * layout changes.
 */
package sollelin.tattoo.photo.editor.activity;

import android.view.ViewGroup;

public class BaseTransitionRunner {

    public void beginTransition(ViewGroup sceneRoot){ }
}
