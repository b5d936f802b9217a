// Stand-in for the support library's android.support.v4.app.FragmentTransaction: hands each call on to the
// framework's android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * Carries only add, hide, show and commit of the library class's operations.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(int containerViewId, android.app.Fragment fragment) {
        framework.add(containerViewId, fragment);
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

    public int commit() {
        return framework.commit();
    }
}
