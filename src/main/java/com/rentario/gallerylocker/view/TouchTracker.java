package com.rentario.gallerylocker.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * This is a tracker class that receives all of the touch events from the parent view
 * and is used to pass the appropriate gesture events to the listener.  It
 * interprets scroll, fling and multi-touch scale events.  This tracker supports the native Android
 * {@link android.view.ScaleGestureDetector} that is available in API versions 8 and above.
 */
public abstract class TouchTracker {
    /**
     * onScroll receives the movement since the last reported position. onFling receives the last
     * position and the negated velocity.
     */
    public interface GestureListener {
        public void onScroll(float dx, float dy);

        public void onScale2(float scale, float focusX, float focusY);

        public void onFling(float scrollX, float scrollY, float velocityX, float velocityY);
    }

    GestureListener listener;

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract boolean isScaling();

    /**
     * Chooses a tracker by API level. The listener is assigned only after construction, so it is
     * still null inside the constructors.
     */
    public static TouchTracker create(Context context, GestureListener listener) {
        TouchTracker tracker;

        if (Build.VERSION.SDK_INT < 5) {
            // use the older tracker because multitouch is not available yet
            tracker = new BaseTouchTracker(context);
        } else {
            if (Build.VERSION.SDK_INT < 8) {
                // use the newer tracker that does the multitouch but it doesn't have the scaling tracker
                tracker = new MultiTouchTracker(context);
            } else {
                // use the new tracker with the scaling event tracker
                tracker = new ScaleTouchTracker(context);
            }
        }

        tracker.listener = listener;
        return tracker;
    }

    /**
     * Single-touch tracker used below API 5.
     * This class can be used on modern devices but it will only recognize single touch events.
     */
    private static class BaseTouchTracker extends TouchTracker {
        /**
         * The slop and the fling threshold come from ViewConfiguration and are already scaled for
         * screen density.
         */
        final float touchSlop;
        final float minFlingVelocity;

        private VelocityTracker velocityTracker;
        private boolean isDragging;
        float lastX;
        float lastY;

        public BaseTouchTracker(Context context) {
            ViewConfiguration vc = ViewConfiguration.get(context);
            minFlingVelocity = vc.getScaledMinimumFlingVelocity();
            touchSlop = vc.getScaledTouchSlop();
        }

        @Override
        public boolean isScaling() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The action is not masked here, so pointer-down and pointer-up actions, which carry
            // index bits, fall through to the final return.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture gets a new VelocityTracker, which is recycled on UP or CANCEL.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);

                    lastX = getEventX(event);
                    lastY = getEventY(event);
                    isDragging = false;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    final float x = getEventX(event);
                    final float y = getEventY(event);

                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    // Until the slop is passed, lastX and lastY stay at the down point, so small
                    // moves add up. For example, with a slop of 8, a move of (6, 8) has length 10,
                    // which starts a drag, and the first onScroll gets (6, 8).
                    if (!isDragging) {
                        // Use a Pythagorean to see if enough movement happened to justify dragging
                        isDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }
                    if (isDragging) {
                        // notify the listener that we are scrolling
                        listener.onScroll(dx, dy);

                        lastX = x;
                        lastY = y;

                        // track the motion event for velocity purposes
                        if (velocityTracker != null) {
                            // Only the down event and moves made after dragging starts feed the
                            // velocity.
                            velocityTracker.addMovement(event);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        if (velocityTracker != null) {
                            lastX = getEventX(event);
                            lastY = getEventY(event);

                            // track the last movement too
                            velocityTracker.addMovement(event);

                            // Compute velocity within the last 1000ms
                            velocityTracker.computeCurrentVelocity(1000);

                            // The unit of 1000 makes these velocities pixels per second.
                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                            // If the velocity is greater than minVelocity, perform a fling
                            final float velocity = Math.max(Math.abs(vX), Math.abs(vY));
                            // A fling needs only one axis to reach the threshold. For example, vX
                            // of -900 and vY of 100 give 900.
                            if (velocity >= minFlingVelocity) {

                                // notify the listener
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // recycling velocity tracker
                    if (velocityTracker != null) {
                        // The tracker is recycled on every UP, fling or not, and nulled so later
                        // events skip it.
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    return true;

                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    return true;
            }
            // Unhandled actions still return true, so the rest of the gesture keeps arriving.
            return true;
        }

        float getEventX(MotionEvent event) {
            return event.getX();
        }

        float getEventY(MotionEvent event) {
            return event.getY();
        }
    }

    /**
     * This class adds multi-touch support for API version 5 and above.
     * It uses a very similar setup to the single-touch tracker plus multi-touch.
     */
    @TargetApi(5)
    private static class MultiTouchTracker extends BaseTouchTracker {
        /**
         * The active pointer is invalid until the first DOWN.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;
        private int activePointerIndex = 0;

        public MultiTouchTracker(Context context) {
            super(context);
        }

        /**
         * The active pointer index must be updated before the base handler runs, because the base
         * reads positions through getEventX and getEventY.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Masking removes the pointer-index bits, so POINTER_UP matches whichever finger
            // lifted.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);

                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

                        activePointerId = event.getPointerId(newPointerIndex);
                        // Resetting the last position to the new finger keeps the switch from
                        // showing up as a jump in onScroll.
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;

                default:
                    break;
            }

            // recompute the active pointer index
            activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

            // call the base onTouchEvent to track the movement once the index has been assigned
            return super.onTouchEvent(event);
        }

        @Override
        float getEventX(MotionEvent event) {
            // If the active id is not in this event, findPointerIndex gives -1. Any exception from
            // getX(int) falls back to the first pointer.
            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        float getEventY(MotionEvent event) {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }
    }

    /**
     * This tracker adds in the native scaling functionality available to API 8 and up.
     */
    @TargetApi(8)
    private static class ScaleTouchTracker extends MultiTouchTracker {
        /**
         * Adds pinch scaling on top of multi-touch. Scroll and fling are still reported during a
         * pinch; callers can check isScaling.
         */
        private final ScaleGestureDetector scaleDetector;

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous onScale call. For example, 1.05
                // means 5% larger since then.
                listener.onScale2(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on with this scale gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        public ScaleTouchTracker(Context context) {
            super(context);

            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees the event first, so isScaling already reflects it when onScroll
            // runs.
            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }
}
