// Stand-in for the old support library's Fragment: arouter-compiler 1.5.2 looks this type up by name while it
// builds the route tables; the app itself uses androidx.fragment.app.Fragment.
package android.support.v4.app;

/**
 * Has no members, unlike the support library's Fragment with its lifecycle and views.
 */
public class Fragment {
}
