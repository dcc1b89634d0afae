// Stand-in for androidx.databinding's DataBindingComponent (databinding-runtime is served only by
// Google's repository, not here): the binding adapters' component, unused by this app.
package androidx.databinding;

public interface DataBindingComponent {
}
