/*
 * Turns raw touch events on a view into four-direction swipe callbacks. The view's touches go
 * through onTouch into a GestureDetector, whose listener compares a fling's start and end points
 * and calls onSwipeLeft, onSwipeRight, onSwipeTop or onSwipeBottom. Those methods do nothing here,
 * so subclasses override the directions they need.
 */
package allelin.kmall.listener;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;
    private final String TAG = "OnSwipeTouchListener";

    public OnSwipeTouchListener (Context ctx){
        Log.d(TAG, "OnSwipeTouchListener");
        try {
            // If creating the detector with a Context throws, the exception is logged and the
            // detector is built with the constructor that takes only a listener.
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "GestureDetector Exception");
            gestureDetector = new GestureDetector(new GestureListener());
        }

    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        Log.d(TAG, "onTouch");
        // The returned value decides whether the view keeps receiving the rest of the gesture, so
        // it depends on onDown returning true.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown");
            // Claims the down event; otherwise the detector would report it unhandled and no later
            // move or fling would reach this listener.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d(TAG, "onFling");
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger axis wins, and a tie goes to the vertical branch. Example: moving x
                // 50 to 250 and y 300 to 340 at 800 px/s gives diffX 200, above 100 at a speed
                // above 100, so onSwipeRight fires.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void onTouchDown() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
