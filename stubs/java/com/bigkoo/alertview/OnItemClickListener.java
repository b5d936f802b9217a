/*
 * Stand-in for the AlertView library's com.bigkoo.alertview.OnItemClickListener: a button of an AlertView
 * was tapped (position as AlertView describes; the cancel button is -1).
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
