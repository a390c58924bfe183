// Stands in for androidx.fragment.app.Fragment, which no registry here serves.
package androidx.fragment.app;

/**
 * The platform fragment, under the name that the app's fragments extend.
 */
public class Fragment extends android.app.Fragment {
}
