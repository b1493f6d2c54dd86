/*
 * Runnable that starts a stored Animation on a View held only weakly, so a run queued after the
 * view is collected does nothing.
 */
package com.mivorio.dev518376.app530762;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = this.viewRef.get();
        Animation anim = this.animation;
        if (view == null || anim == null) return;
        // Views marked GONE are skipped rather than animated.
        if (view.getVisibility() == View.GONE) return;

        view.startAnimation(anim);
    }
}
