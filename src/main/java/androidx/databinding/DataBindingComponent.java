package androidx.databinding;

/**
 * The app's data-binding component, which the Android Gradle plugin would generate; the app's
 * bindings use no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
