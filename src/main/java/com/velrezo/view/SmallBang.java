package com.velrezo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;

/**
 * A short "heart burst" around a tapped view: the view pops back from a smaller size while a ring
 * and a circle of dots spread out from its centre and fade. The burst is drawn by this overlay
 * view, which joins the activity's window only while a burst runs, so making one per list row
 * adds nothing to the window. The listener hears the start and the end of each burst; it may be
 * set right after {@link #bang(View)}, because the burst starts on the next main-loop turn.
 */
public class SmallBang extends View {

    private static final long DURATION_MS = 700;
    private static final int DOTS = 8;
    private static final int[] COLORS = {
            Color.parseColor("#FFC107"), Color.parseColor("#FF5722"), Color.parseColor("#E91E63"),
            Color.parseColor("#9C27B0"), Color.parseColor("#3F51B5"), Color.parseColor("#03A9F4"),
            Color.parseColor("#4CAF50"), Color.parseColor("#CDDC39")};

    private final Activity activity;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OvershootInterpolator overshoot = new OvershootInterpolator(3f);
    private SmallBangListener mListener;
    private ValueAnimator animator;
    private float centerX, centerY, maxRadius, progress;

    public SmallBang(Context context) {
        super(context);
        this.activity = context instanceof Activity ? (Activity) context : null;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#E91E63"));
        dotPaint.setStyle(Paint.Style.FILL);
        setClickable(false);
        setFocusable(false);
    }

    /** A burst view for this activity's window. */
    public static SmallBang attach2Window(Activity activity) {
        return new SmallBang(activity);
    }

    public void setmListener(SmallBangListener listener) {
        this.mListener = listener;
    }

    /** Runs one burst on the target view; a burst still running is finished first. */
    public void bang(final View target) {
        if (animator != null) {
            animator.end();
        }
        post(target, new Runnable() {
            @Override
            public void run() {
                start(target);
            }
        });
    }

    private static void post(View target, Runnable runnable) {
        if (target == null || !target.post(runnable)) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
        }
    }

    private void start(final View target) {
        attachOverlay(target);
        final ValueAnimator run = ValueAnimator.ofFloat(0f, 1f);
        animator = run;
        run.setDuration(DURATION_MS);
        run.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                if (target != null) {
                    float scale = 0.4f + 0.6f * overshoot.getInterpolation(progress);
                    target.setScaleX(scale);
                    target.setScaleY(scale);
                }
                invalidate();
            }
        });
        run.addListener(new AnimatorListenerAdapter() {
            private boolean done;

            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) {
                    return;
                }
                done = true;
                if (target != null) {
                    target.setScaleX(1f);
                    target.setScaleY(1f);
                }
                progress = 0f;
                if (animator == run) {
                    animator = null;
                    detachOverlay();
                }
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }
        });
        run.start();
    }

    /** Puts this view over the whole window and centres the burst on the target. */
    private void attachOverlay(View target) {
        ViewGroup decor = decorView();
        if (decor == null) {
            return;
        }
        if (getParent() == null) {
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (target != null) {
            int[] targetPos = new int[2];
            int[] decorPos = new int[2];
            target.getLocationInWindow(targetPos);
            decor.getLocationInWindow(decorPos);
            centerX = targetPos[0] - decorPos[0] + target.getWidth() / 2f;
            centerY = targetPos[1] - decorPos[1] + target.getHeight() / 2f;
            maxRadius = Math.max(target.getWidth(), target.getHeight()) * 1.2f;
        }
        if (maxRadius <= 0) {
            maxRadius = 48 * getResources().getDisplayMetrics().density;
        }
        bringToFront();
    }

    private void detachOverlay() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    private ViewGroup decorView() {
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        return decor instanceof ViewGroup ? (ViewGroup) decor : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null || progress <= 0f) {
            return;
        }
        int alpha = Math.round(255 * (1f - progress));
        // The ring grows over the first half and thins out as it goes.
        float ringProgress = Math.min(1f, progress * 2f);
        ringPaint.setStrokeWidth(Math.max(1f, maxRadius * 0.25f * (1f - ringProgress)));
        ringPaint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, maxRadius * 0.6f * ringProgress, ringPaint);
        // The dots fly out and shrink over the whole burst.
        float distance = maxRadius * progress;
        float dotRadius = Math.max(0f, maxRadius * 0.08f * (1f - progress));
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            dotPaint.setColor(COLORS[i % COLORS.length]);
            dotPaint.setAlpha(alpha);
            canvas.drawCircle(centerX + (float) (distance * Math.cos(angle)),
                    centerY + (float) (distance * Math.sin(angle)), dotRadius, dotPaint);
        }
    }
}
