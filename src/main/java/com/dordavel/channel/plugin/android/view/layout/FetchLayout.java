/*
 * Wraps content in a frame that shows one of three panes, a loader, the content container or an
 * error view with a refresh action, chosen by a FetchState. The inflated layout supplies those
 * panes. Children added afterwards, including children declared inside this view in XML, are
 * redirected into the container instead of becoming siblings of the panes. Subclasses override
 * onRefreshClick to react to the error view's refresh.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.util.Views;

public class FetchLayout extends FrameLayout {

  private View loader;

  private ViewGroup container;

  private ErrorRefreshView errorView;

  public FetchLayout(@NonNull Context context) {
    super(context);
    init(context);
  }

  public FetchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FetchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    final View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_layout_fetch, this, true);

    loader = view.findViewById(R.id.viewFetchLayoutLoader);
    container = view.findViewById(R.id.layoutFetchLayoutContainer);
    errorView = view.findViewById(R.id.layoutFetchLayoutError);
    errorView.setListener(v -> onRefreshClick());

    // Loader and error view start hidden. The container keeps the visibility the inflated layout
    // gives it until setFetchState is called.
    loader.setVisibility(GONE);
    errorView.setVisibility(GONE);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (child == null) {
      return;
    }

    // Views with one of the fetch layout's own ids go to the frame itself. Any other child added
    // before container is assigned is dropped.
    if (child.getId() == R.id.rootFetchLayout
        || child.getId() == R.id.viewFetchLayoutLoader
        || child.getId() == R.id.layoutFetchLayoutError
        || child.getId() == R.id.layoutFetchLayoutContainer) {
      super.addView(child, index, params);
      return;
    }

    if (container != null) {
      container.addView(child, index, params);
    }
  }

  /**
   * Each pane is visible only for its own state, so a null state hides all three.
   */
  public final void setFetchState(FetchState state) {
    Views.setVisibility(loader, state == FetchState.LOADING);
    Views.setVisibility(container, state == FetchState.COMPLETE);
    Views.setVisibility(errorView, state == FetchState.FAILED);
  }

  /**
   * Empty hook run when the error view's refresh listener fires; subclasses override it to retry.
   */
  public void onRefreshClick() {

  }
}
