/*
 * Exposes the fifteen views of the activity_permission layout as public final fields, plus a
 * bindable PermissionActivity reference. Also provides the factories that inflate or bind that
 * layout. The constructor only stores the views a subclass hands in, by parameter position, so the
 * subclass's argument order must match exactly. Factory overloads without a component use
 * DataBindingUtil.getDefaultComponent and pass R.layout.activity_permission to ViewDataBinding.
 */
package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.PermissionActivity;
import allelin.kmall.R;

public abstract class ActivityPermissionBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and annotated non-null. The subclass
     * fills them from its binding slots.
     */
    @NonNull
    public final Button btnPermissionOk;
    @NonNull
    public final ImageView ivMangoPermission;
    @NonNull
    public final ImageView ivPermissionCall;
    @NonNull
    public final ImageView ivPermissionContent;
    /**
     * lyPermissionCall and lyPermissionContact are the only two LinearLayouts besides
     * rlPermissionInfo; the subclass casts slots 7 and 12 to them.
     */
    @NonNull
    public final LinearLayout lyPermissionCall;
    @NonNull
    public final LinearLayout lyPermissionContact;
    @NonNull
    public final RelativeLayout rlPermissionCall;
    @NonNull
    public final RelativeLayout rlPermissionContact;
    /**
     * Its type is LinearLayout, unlike the other rl fields. The subclass casts slot 4 to the same
     * type, so the field type and that cast must change together.
     */
    @NonNull
    public final LinearLayout rlPermissionInfo;
    @NonNull
    public final RelativeLayout rlTitleLogo;
    @NonNull
    public final TextView tvPermission;
    @NonNull
    public final TextView tvPermissionCall;
    @NonNull
    public final TextView tvPermissionCallInfo;
    @NonNull
    public final TextView tvPermissionContact;
    @NonNull
    public final TextView tvPermissionContactInfo;
    /**
     * Holds the activity set through setPermissionActivity, and the getter returns it as stored,
     * possibly null.
     */
    @Bindable
    protected PermissionActivity mPermissionActivity;

    /**
     * _localFieldCount is the number of observables the subclass tracks;
     * ActivityPermissionBindingImpl passes 0.
     */
    protected ActivityPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnPermissionOk
        , ImageView ivMangoPermission
        , ImageView ivPermissionCall
        , ImageView ivPermissionContent
        , LinearLayout lyPermissionCall
        , LinearLayout lyPermissionContact
        , RelativeLayout rlPermissionCall
        , RelativeLayout rlPermissionContact
        , LinearLayout rlPermissionInfo
        , RelativeLayout rlTitleLogo
        , TextView tvPermission
        , TextView tvPermissionCall
        , TextView tvPermissionCallInfo
        , TextView tvPermissionContact
        , TextView tvPermissionContactInfo
    ) {
        // The base class is set up before any field is stored, so the fields are still null while
        // it runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPermissionOk = btnPermissionOk;
        this.ivMangoPermission = ivMangoPermission;
        this.ivPermissionCall = ivPermissionCall;
        this.ivPermissionContent = ivPermissionContent;
        this.lyPermissionCall = lyPermissionCall;
        this.lyPermissionContact = lyPermissionContact;
        this.rlPermissionCall = rlPermissionCall;
        this.rlPermissionContact = rlPermissionContact;
        this.rlPermissionInfo = rlPermissionInfo;
        this.rlTitleLogo = rlTitleLogo;
        this.tvPermission = tvPermission;
        this.tvPermissionCall = tvPermissionCall;
        this.tvPermissionCallInfo = tvPermissionCallInfo;
        this.tvPermissionContact = tvPermissionContact;
        this.tvPermissionContactInfo = tvPermissionContactInfo;
    }
    public abstract void setPermissionActivity(@Nullable PermissionActivity PermissionActivity);

    @Nullable
    public PermissionActivity getPermissionActivity() {
        return mPermissionActivity;
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the parent supplies only layout parameters and the view is not
        // added to it.
        return ViewDataBinding.<ActivityPermissionBinding>inflateInternal(inflater, R.layout.activity_permission, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the view is created detached.
        return ViewDataBinding.<ActivityPermissionBinding>inflateInternal(inflater, R.layout.activity_permission, null, false, component);
    }

    public static ActivityPermissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPermissionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from activity_permission.
        return (ActivityPermissionBinding)bind(component, view, R.layout.activity_permission);
    }
}
