// Stand-in for the support library's android.support.v4.app.FragmentTransaction: hands each call on to the
// framework's android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(int containerViewId, android.app.Fragment fragment) {
        framework.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction add(int containerViewId, android.app.Fragment fragment, String tag) {
        framework.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction add(android.app.Fragment fragment, String tag) {
        framework.add(fragment, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, android.app.Fragment fragment) {
        framework.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, android.app.Fragment fragment, String tag) {
        framework.replace(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction remove(android.app.Fragment fragment) {
        framework.remove(fragment);
        return this;
    }

    public FragmentTransaction hide(android.app.Fragment fragment) {
        framework.hide(fragment);
        return this;
    }

    public FragmentTransaction show(android.app.Fragment fragment) {
        framework.show(fragment);
        return this;
    }

    public FragmentTransaction attach(android.app.Fragment fragment) {
        framework.attach(fragment);
        return this;
    }

    public FragmentTransaction detach(android.app.Fragment fragment) {
        framework.detach(fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        framework.addToBackStack(name);
        return this;
    }

    public int commit() {
        return framework.commit();
    }

    public int commitAllowingStateLoss() {
        return framework.commitAllowingStateLoss();
    }

    public void commitNow() {
        framework.commitNow();
    }

    public void commitNowAllowingStateLoss() {
        framework.commitNowAllowingStateLoss();
    }
}
