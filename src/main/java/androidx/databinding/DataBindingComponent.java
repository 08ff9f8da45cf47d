package androidx.databinding;

/**
 * The component type the data-binding compiler generates for an app; the app's layouts use no
 * binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
