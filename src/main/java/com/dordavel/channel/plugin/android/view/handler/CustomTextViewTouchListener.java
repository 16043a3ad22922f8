/*
 * Turns raw touches on a TextView into clicks on the ClickableSpan under the finger, reading spans
 * from the Spannable passed in rather than from the view's own text. A down event selects the
 * span's range and an up event fires its onClick; either is consumed only when a span sits at the
 * touch offset.
 */
package com.dordavel.channel.plugin.android.view.handler;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class CustomTextViewTouchListener implements View.OnTouchListener {

  public Spannable spannable;

  public CustomTextViewTouchListener(Spannable spannable) {
    this.spannable = spannable;
  }

  @Override
  public boolean onTouch(final View view, MotionEvent event) {
    int action = event.getAction();

    if ( !(view instanceof TextView)) {
      return false;
    }

    TextView tv = (TextView) view;

    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

      int x = (int) event.getX();
      int y = (int) event.getY();

      // Touch coordinates are relative to the view, so padding is removed and scroll is added to
      // map them into layout space before the layout is asked for a line and offset.
      x -= tv.getTotalPaddingLeft();
      y -= tv.getTotalPaddingTop();

      x += tv.getScrollX();
      y += tv.getScrollY();

      Layout layout = tv.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, (float) x);

      // Querying the zero-length range off..off returns the spans covering that character offset;
      // only the first is used.
      ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

      if (link.length != 0) {
        if (action == MotionEvent.ACTION_UP) {
          link[0].onClick(tv);
        } else if (action == MotionEvent.ACTION_DOWN) {
          Selection.setSelection(spannable, spannable.getSpanStart(link[0]), spannable.getSpanEnd(link[0]));
        }

        return true;
      } else {
        // A touch outside every span clears the highlight and returns false so the view can still
        // handle it.
        Selection.removeSelection(spannable);
      }
    }

    return false;
  }

}
