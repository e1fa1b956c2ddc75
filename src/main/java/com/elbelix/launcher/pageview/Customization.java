/*
 * Holds a fixed set of indicator settings with getters and no setters, so every field keeps the
 * initial value shown here.
 */
package com.elbelix.launcher.pageview;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

/**
 * The page indicator's settings, read by MainActivity.updateIndicator: plain dots in a row, no
 * animation, hidden when there is a single page.
 */
public class Customization {
    private AnimationType animationType = AnimationType.NONE;
    private Orientation orientation = Orientation.HORIZONTAL;
    /**
     * With RTL mode off, the pages count left to right even in right-to-left locales.
     */
    private RtlMode rtlMode = RtlMode.Off;
    /**
     * When false, the indicator jumps to the selected page instead of following the swipe's
     * progress.
     */
    private boolean interactiveAnimation = false;
    private boolean autoVisibility = true;
    /**
     * When false, the indicator stays shown while the pager is idle.
     */
    private boolean fadeOnIdle = false;

    public AnimationType getAnimationType() {
        return animationType;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public RtlMode getRtlMode() {
        return rtlMode;
    }

    public boolean isInteractiveAnimation() {
        return interactiveAnimation;
    }

    public boolean isAutoVisibility() {
        return autoVisibility;
    }

    public boolean isFadeOnIdle() {
        return fadeOnIdle;
    }
}
