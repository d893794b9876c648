/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks, passing the child
 * view and its adapter position. A GestureDetector built in the constructor classifies the
 * touches. Long presses are reported from inside the detector, while taps are reported from
 * onInterceptTouchEvent when the detector signals that a single tap just ended.
 */
package app.ui.support;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
{
    public interface ItemClickListener
    {
        void onItemClick(View view,int position);
        void onItemLongClick(View view,int position);
    }
    public GestureDetector gestureDetector;
    public ItemClickListener listener;

    public RecyclerTouchListener(Context context,final RecyclerView recyclerView,final ItemClickListener listener)
    {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent event) { return true; }
            // The child is found at the press point through the RecyclerView captured at
            // construction. No callback fires if the press lands between children.
            public void onLongPress(MotionEvent event)
            {
                View childView=recyclerView.findChildViewUnder(event.getX(),event.getY());
                if(childView!=null && listener!=null)
                { listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView)); }
            }
        });
    }
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event)
    {
        View childView=rv.findChildViewUnder(event.getX(),event.getY());

        if(childView!=null && listener!=null && gestureDetector.onTouchEvent(event))
        { listener.onItemClick(childView, rv.getChildAdapterPosition(childView)); }
        // Always false, so touches are never taken over and still reach the item views and normal
        // scrolling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
}
