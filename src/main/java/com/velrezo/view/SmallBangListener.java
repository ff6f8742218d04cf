package com.velrezo.view;

/**
 * Start and end of a {@link SmallBang} burst.
 */
public interface SmallBangListener {
    void onAnimationStart();

    void onAnimationEnd();
}
