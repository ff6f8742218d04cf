/*
 * Animates a FrameLayout's height between nothing and its content's full height. setExpanded
 * records the target state at once, then either jumps there or runs a ValueAnimator whose updates
 * go through setExpansion. setExpansion clamps the fraction, updates visibility and requests
 * layout, and onMeasure scales the measured height by that fraction. The expanded flag is the
 * goal, while the expansion fraction is where the height is now, so during an animation the two
 * differ.
 */
package com.velrezo.extraview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A container that shows or hides its content by animating its height between 0 (collapsed)
 * and the content's full height (expanded). It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    /**
     * Length in milliseconds of both the expand and the collapse animation.
     */
    private static final long DURATION_MS = 300;

    /** 0 = collapsed, 1 = expanded. */
    private float expansion = 0f;
    /**
     * The target state. It changes as soon as setExpanded is called, before the height gets there.
     */
    private boolean expanded = false;
    /**
     * The animation in progress, or null when idle. The end callback clears it, so setExpanded's
     * early return can rely on it.
     */
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
        init();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipChildren(true);
        // Starts GONE, since expansion is 0 and expanded is false.
        applyVisibility();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void toggle() {
        setExpanded(!expanded, true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // A repeat request is skipped only when nothing is running. While an animation runs, the
        // same target is restarted from the current fraction.
        if (expand == expanded && animator == null) {
            return;
        }
        expanded = expand;
        if (animator != null) {
            // Cancelling makes the old listener's cancelled flag true, so that listener does not
            // snap the height to its own end value.
            animator.cancel();
            animator = null;
        }
        float target = expand ? 1f : 0f;
        if (!animate) {
            setExpansion(target);
            return;
        }
        // Starts from the current fraction, so reversing midway, say at 0.4, collapses from 0.4
        // rather than from 1.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        // Captured so that the end callback clears animator only when no newer animation has
        // replaced it.
        final ValueAnimator running = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Lands exactly on the target in case the last update stopped short of it.
                    setExpansion(expanded ? 1f : 0f);
                }
                if (animator == running) {
                    animator = null;
                }
            }
        });
        // Visible while it grows, so the content gets measured.
        if (expand) {
            setVisibility(VISIBLE);
        }
        animator.start();
    }

    /** How far open the layout is, from 0 to 1. */
    public float getExpansion() {
        return expansion;
    }

    private void setExpansion(float value) {
        // Clamped to the range 0 to 1, since interpolated values can land slightly outside it.
        expansion = Math.max(0f, Math.min(1f, value));
        applyVisibility();
        requestLayout();
    }

    private void applyVisibility() {
        // Hidden only when fully closed and not headed open. During a collapse, expanded is
        // already false but expansion is above 0, so the view stays visible until it reaches 0.
        setVisibility(expansion == 0f && !expanded ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (expansion < 1f) {
            // The children are measured at full size first, then scaled. For example, 200 px at
            // 0.25 reports 50 px, and clipping hides the rest.
            int height = Math.round(getMeasuredHeight() * expansion);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
