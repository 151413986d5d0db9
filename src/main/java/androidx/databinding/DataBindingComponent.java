package androidx.databinding;

/**
 * The app's binding component. The project declares no binding adapters that need instances, so it
 * has no members.
 */
public interface DataBindingComponent {
}
