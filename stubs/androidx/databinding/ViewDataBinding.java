// Replacement for androidx.databinding's ViewDataBinding (no AAR can be used here): the base the generated *BindingImpl classes call.
package androidx.databinding;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import org.xmlpull.v1.XmlPullParser;

/**
 * Bindings run synchronously: requestRebind executes pending bindings at once on the main thread
 * (or posts them there from another thread) instead of waiting for the next frame.
 */
public abstract class ViewDataBinding extends BaseObservable {

    /** View tag key holding the binding of a layout root; outside the aapt id range. */
    private static final int BINDING_TAG_KEY = 0x7f7f0100;
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout/";

    protected final DataBindingComponent mBindingComponent;
    private final View root;
    private ViewDataBinding containingBinding;
    private LifecycleOwner lifecycleOwner;
    private boolean executing;
    private boolean rebindWhileExecuting;
    private boolean rebindPosted;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = (DataBindingComponent) bindingComponent;
        // localFieldCount is ignored and no observable fields are watched, so nothing here calls
        // onFieldChange; androidx keeps a weak listener per local field and rebinds when one
        // changes.
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is only stored; androidx also observes it, so rebinds wait until the owner is
        // started and LiveData fields follow its lifecycle.
        this.lifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executePendingBindings();
            return;
        }
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                rebindPosted = false;
            }
            executePendingBindings();
        });
    }

    private void executeBindingsInternal() {
        if (executing) {
            // A setter called from executeBindings asked again: run once more when this pass ends.
            rebindWhileExecuting = true;
            return;
        }
        executing = true;
        try {
            do {
                rebindWhileExecuting = false;
                if (hasPendingBindings()) {
                    executeBindings();
                }
            } while (rebindWhileExecuting);
        } finally {
            executing = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.containingBinding = this;
        }
    }

    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            setRootTag(view);
        }
    }

    static ViewDataBinding getBinding(View view) {
        Object binding = view != null ? view.getTag(BINDING_TAG_KEY) : null;
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /**
     * Collects the views of a layout into slots: 0 is the root, views tagged "binding_N" go to N,
     * views whose id is in viewsWithIds go to the mapped slot, and included layouts declared for a
     * slot are bound through the app's mapper and stored in their own slots.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapView(DataBindingComponent component, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int index = -1;
        if (isRoot) {
            index = tag != null && tag.startsWith(LAYOUT_TAG_PREFIX) ? Math.max(0, trailingNumber(tag)) : 0;
        } else if (getBinding(view) != null) {
            return; // the root of a layout that already has its own binding
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = trailingNumber(tag);
        } else if (tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            return; // an included layout's root that no include slot claimed: not part of this binding
        }
        put(bindings, index, view);
        int idIndex = slotForId(view, viewsWithIds);
        if (idIndex != index) {
            put(bindings, idIndex, view);
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        boolean[] consumed = new boolean[group.getChildCount()];
        if (includes != null && index >= 0 && index < includes.layouts.length && includes.layouts[index] != null) {
            bindIncludes(component, group, bindings, includes, index, viewsWithIds, consumed);
        }
        for (int i = 0; i < consumed.length; i++) {
            if (!consumed[i]) {
                mapView(component, group.getChildAt(i), bindings, includes, viewsWithIds, false);
            }
        }
    }

    /**
     * An included layout's root is recognised by the tag "layout/<name>_N" on its root view; failing
     * that, by being an untagged, unmapped child of the same class as the included layout's root
     * element.
     */
    private static void bindIncludes(DataBindingComponent component, ViewGroup group, Object[] bindings,
            IncludedLayouts includes, int index, SparseIntArray viewsWithIds, boolean[] consumed) {
        String[] names = includes.layouts[index];
        int[] slots = includes.indexes[index];
        int[] layoutIds = includes.layoutIds[index];
        boolean[] done = new boolean[names.length];
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!(child.getTag() instanceof String)) {
                continue;
            }
            String tag = (String) child.getTag();
            int end = tag.lastIndexOf('_');
            if (!tag.startsWith(LAYOUT_TAG_PREFIX) || end <= LAYOUT_TAG_PREFIX.length()) {
                continue;
            }
            String name = tag.substring(LAYOUT_TAG_PREFIX.length(), end);
            for (int k = 0; k < names.length; k++) {
                if (!done[k] && names[k].equals(name)) {
                    put(bindings, slots[k], bind(component, child, layoutIds[k]));
                    done[k] = true;
                    consumed[i] = true;
                    break;
                }
            }
        }
        for (int k = 0; k < names.length; k++) {
            if (done[k]) {
                continue;
            }
            // Reading the included layout's XML to match a child by its root element class is this
            // stub's own fallback; androidx recognises included roots by their layout tags and
            // does not parse the layout resource.
            String rootElement = layoutRootElement(group, layoutIds[k]);
            for (int i = 0; i < group.getChildCount() && rootElement != null; i++) {
                View child = group.getChildAt(i);
                if (!consumed[i] && child.getTag() == null && slotForId(child, viewsWithIds) < 0
                        && getBinding(child) == null && isInstanceOfElement(child, rootElement)) {
                    put(bindings, slots[k], bind(component, child, layoutIds[k]));
                    consumed[i] = true;
                    break;
                }
            }
        }
    }

    private static String layoutRootElement(View view, int layoutId) {
        try (XmlResourceParser parser = view.getResources().getLayout(layoutId)) {
            int type;
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            return type == XmlPullParser.START_TAG ? parser.getName() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isInstanceOfElement(View view, String element) {
        String className = view.getClass().getName();
        if (element.indexOf('.') >= 0) {
            return className.equals(element);
        }
        return className.startsWith("android.") && view.getClass().getSimpleName().equals(element);
    }

    private static int slotForId(View view, SparseIntArray viewsWithIds) {
        if (viewsWithIds == null || view.getId() == View.NO_ID) {
            return -1;
        }
        return viewsWithIds.get(view.getId(), -1);
    }

    private static void put(Object[] bindings, int index, Object value) {
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = value;
        }
    }

    private static int trailingNumber(String tag) {
        try {
            return Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Per binding slot, the layouts included directly inside the view in that slot. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
