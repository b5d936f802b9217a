// Stand-in for the support library's android.support.v4.app.Fragment: the framework's android.app.Fragment
// (whose getChildFragmentManager() is final and hands out the framework's android.app.FragmentManager).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
