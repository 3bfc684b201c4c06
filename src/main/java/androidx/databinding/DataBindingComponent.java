package androidx.databinding;

/**
 * The app's binding component type. No layout uses binding adapters with instance methods, so it
 * declares no getters.
 */
public interface DataBindingComponent {
}
