/*
 * Stand-in for the AlertView library's com.bigkoo.alertview.OnDismissListener: an AlertView closed.
 */
package com.bigkoo.alertview;

public interface OnDismissListener {

    void onDismiss(Object o);
}
