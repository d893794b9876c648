package app.ui.support;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
    public interface SwipeListener
    {
        void onSwipe(int direction);
        void onDoubleTapAction();
    }
    public Activity activity;
    public GestureDetector detector;

    public SwipeListener listener;

    public int minDistance = 100; 			// Minimum distance of swipe motion
    public int maxOffset = 350;			// Maximum distance of swipe motion on either axis
    public int minVelocity = 100; 			// Minimum speed of swipe motion

    public int mode = 2;		// Class variable for the mode of swipe onTouchEvent behavior
    public boolean enabled = true;
    public boolean pendingTap = false;  	// Pending onTouchEvent to window after a tap

    public SwipeGestureListener(Activity activity, SwipeListener listener)
    {
        this.activity = activity;
        detector = new GestureDetector(activity, this);
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event)
    {
        // When disabled, events pass through unchanged and the detector is not fed either.
        if (!enabled) // Not enabled. Do nothing.
            return;

        // The detector must see every event so it can track taps, double taps and flings. This
        // happens before the mode decides anything.
        boolean isSwipe = detector.onTouchEvent(event); // Is it a swipe?

        switch (this.mode)
        {
            case 2:
                // -13 marks the confirmed single tap re-dispatched by onSingleTapConfirmed
                if (event.getAction() == -13)
                {
                    event.setAction(MotionEvent.ACTION_UP);
                    return;

                }
                else if (!isSwipe)
                {
                    // Replay a pending tap as a down event
                    if (pendingTap)
                    {
                        // onSingleTapUp sets pendingTap. The next non-swipe event is turned into a
                        // DOWN, and the flag is used only once.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        pendingTap = false;
                    }
                    return;
                }
                // Block swipes
                event.setAction(MotionEvent.ACTION_CANCEL);
                break;

            // Mode 1 cancels every event. Any other mode leaves events as they are.
            case 1:
                // Block all events
                event.setAction(MotionEvent.ACTION_CANCEL);
                break;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        this.listener.onDoubleTapAction();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event)
    {
        // Returning true consumes every event that is part of a double tap.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY)
    {
        // Evaluate the two swipe paths on each axis
        float horizontalDistance = Math.abs(start.getX() - finish.getX());
        float verticalDistance = Math.abs(start.getY() - finish.getY());

        // A fling longer than maxOffset on either axis is ignored, whatever its speed.
        if (horizontalDistance > this.maxOffset || verticalDistance > this.maxOffset)
        { return false; } // movement too long

        float velocityXAbs = Math.abs(velocityX);
        float velocityYAbs = Math.abs(velocityY);

        boolean result = false;

        // Horizontal is checked first, so a diagonal fling that qualifies on both axes reports as
        // left or right. Example: (0,0) to (200,50) at 500 px/s gives 4, right.
        if (velocityXAbs > this.minVelocity && horizontalDistance > this.minDistance)
        {
            if (start.getX() > finish.getX())
                this.listener.onSwipe(3); // left
            else
                this.listener.onSwipe(4); // right

            result = true;
        }
        else if (velocityYAbs > this.minVelocity && verticalDistance > this.minDistance)
        {
            if (start.getY() > finish.getY())
                this.listener.onSwipe(1); // up
            else
                this.listener.onSwipe(2); // down

            result = true;
        }
        return result;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        if(this.mode == 2)
        {
            // Only mode 2 sends a confirmed tap back through the activity. handleTouch recognises
            // it by the -13 action.
            event.setAction(-13);
            this.activity.dispatchTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
        // Sets the flag that handleTouch uses to turn the next non-swipe event into a DOWN.
        this.pendingTap = true;
        return false;
    }
}
