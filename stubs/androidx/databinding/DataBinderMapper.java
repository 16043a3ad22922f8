// Replacement for androidx.databinding's DataBinderMapper (no AAR can be used here): maps a layout id to its binding.
package androidx.databinding;

import android.view.View;

/**
 * The app supplies one subclass, {@code <package>.DataBinderMapperImpl}, which DataBindingUtil
 * finds by reflection. It returns null for layouts it does not know.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
