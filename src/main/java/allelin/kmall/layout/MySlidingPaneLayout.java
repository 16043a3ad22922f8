/*
 * Sliding pane layout whose onTouchEvent always returns false, declining every touch event
 * delivered to the layout itself; the constructor just passes the context and attributes to the
 * parent.
 */
package allelin.kmall.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class MySlidingPaneLayout extends SlidingPaneLayout {

    public MySlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        return false;
    }
}
