package androidx.databinding;

/**
 * Holder of instance binding adapters. The app's layouts use none, so it declares no getters.
 */
public interface DataBindingComponent {
}
