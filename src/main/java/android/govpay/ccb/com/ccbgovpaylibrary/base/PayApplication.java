package android.govpay.ccb.com.ccbgovpaylibrary.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pay screens that have been opened. A plain singleton: the host app's Application
 * stays its own.
 */
public class PayApplication {
    private static PayApplication instance;
    private final List<Activity> activityList = new ArrayList<Activity>();

    /**
     * The instance is created on first use and kept for the life of the process.
     */
    public static PayApplication getInstance() {
        if (instance == null) {
            instance = new PayApplication();
        }
        return instance;
    }

    /**
     * Nothing checks for duplicates. Adding the same screen twice lists it twice.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
