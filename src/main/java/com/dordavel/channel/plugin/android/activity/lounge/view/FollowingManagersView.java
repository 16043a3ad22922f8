/*
 * Shows up to four manager avatars, or an out-of-working image, in a FrameLayout that subscribes
 * to the following-managers selector only while it is attached to a window. Each constructor calls
 * init, which inflates the layout and caches the child views, so the fields are set before any
 * binding can use them. On attach, the binder callback picks one of three displays: the
 * out-of-working image, an avatar arrangement sized to the list, or everything hidden. Detaching
 * unbinds and clears the binder, so a later attach creates a fresh subscription.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.selector2.ManagerSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

import java.util.List;

public class FollowingManagersView extends FrameLayout {

    private AvatarLayout avatar1;
    private AvatarLayout avatar2;
    private AvatarLayout avatar3;
    private AvatarLayout avatar4;
    private ImageView outOfWorking;

    @Nullable
    private Binder binder;

    @Initializer
    private void init(Context context) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.ch_plugin_view_following_managers, this, true);

        avatar1 = view.findViewById(R.id.avatarFollowingManagers1);
        avatar2 = view.findViewById(R.id.avatarFollowingManagers2);
        avatar3 = view.findViewById(R.id.avatarFollowingManagers3);
        avatar4 = view.findViewById(R.id.avatarFollowingManagers4);
        outOfWorking = view.findViewById(R.id.imageFollowingManagersOutOfWorking);
    }

    private void hideLayout() {
        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);
        outOfWorking.setVisibility(View.GONE);
    }

    /**
     * Sizes and places one avatar. Size and margins are given in dp and converted with
     * Utils.dpToPx; the int casts drop fractional pixels. Only the left and top margins are set,
     * with marginStart passed as the left value. The cast assumes the avatar's layout params are
     * FrameLayout params; any other params type would throw ClassCastException.
     */
    private void setAvatar(
        AvatarLayout avatar, int size, int marginTop, int marginStart, Manager manager
    ) {
        avatar.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) avatar.getLayoutParams();
        param.width = (int) Utils.dpToPx(size);
        param.height = (int) Utils.dpToPx(size);
        param.setMargins((int)Utils.dpToPx(marginStart), (int)Utils.dpToPx(marginTop), 0, 0);
        avatar.setLayoutParams(param);

        avatar.set(manager);
    }

    /**
     * Every child is reset to GONE first, so avatars left over from an earlier, longer list do not
     * stay visible. The layout then depends on the count. One manager gets a 60dp avatar. Two get
     * 48dp avatars, the second 50dp from the start. Three get 40dp avatars: one on top at start
     * 22dp, and two on a row 36dp lower at starts 0 and 42dp. Four or more fill a 2x2 grid of 36dp
     * avatars with 38dp offsets, using only the first four managers.
     */
    private void setAvatarLayouts(List<Manager> managers) {
        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);
        outOfWorking.setVisibility(View.GONE);

        int size = managers.size();
        switch (size) {
            // An empty list leaves all children hidden, the same result as hideLayout.
            case 0:
                break;
            case 1:
                setAvatar(avatar1, 60, 0, 0, managers.get(0));
                break;
            case 2:
                setAvatar(avatar1, 48, 0, 0, managers.get(0));
                setAvatar(avatar2, 48, 0, 50, managers.get(1));
                break;
            case 3:
                setAvatar(avatar1, 40, 0, 22, managers.get(0));
                setAvatar(avatar2, 40, 36, 0, managers.get(1));
                setAvatar(avatar3, 40, 36, 42, managers.get(2));
                break;
            default:
                setAvatar(avatar1, 36, 0, 0, managers.get(0));
                setAvatar(avatar2, 36, 0, 38, managers.get(1));
                setAvatar(avatar3, 36, 38, 0, managers.get(2));
                setAvatar(avatar4, 36, 38, 38, managers.get(3));
                break;
        }
    }

    private void setOutOfWorking() {
        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);
        outOfWorking.setVisibility(View.VISIBLE);
    }

    public FollowingManagersView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FollowingManagersView(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowingManagersView(@NonNull Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        binder = ManagerSelector.bindFollowingManagers((managers, isAutoWorking) -> {
            // A null isAutoWorking counts as working. Only an explicit false shows the
            // out-of-working image, and that takes priority over any manager list.
            if (isAutoWorking != null && !isAutoWorking) {
                setOutOfWorking();
            } else if (managers != null) {
                setAvatarLayouts(managers);
            } else {
                hideLayout();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing the field after unbinding means a repeated detach does nothing, and the next
        // attach binds again.
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }
}
