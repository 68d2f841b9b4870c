package androidx.databinding;

/**
 * Written by hand in place of the interface the data binding compiler generates: the app declares no
 * binding adapters that need an instance, so it has no methods.
 */
public interface DataBindingComponent {
}
