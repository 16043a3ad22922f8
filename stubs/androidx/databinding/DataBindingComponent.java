// Replacement for androidx.databinding's DataBindingComponent (no AAR can be used here): the marker interface bindings pass around.
package androidx.databinding;

public interface DataBindingComponent {
}
