// Stand-in for the support library's android.support.v4.app.FragmentManager, as returned by
// FragmentActivity.getSupportFragmentManager(): hands each call on to the framework's android.app.FragmentManager.
package android.support.v4.app;

import java.util.List;

public class FragmentManager {
    private final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return framework.executePendingTransactions();
    }

    public android.app.Fragment findFragmentById(int id) {
        return framework.findFragmentById(id);
    }

    public List<android.app.Fragment> getFragments() {
        return framework.getFragments();
    }
}
