package com.eldero.android.util.alert;

/**
 * Only holds a listener set through setOnClickListener in NMGAlert.
 */
@SuppressWarnings("unused")
public interface OnClickListener {
    /**
     * Receives a user account string.
     */
    void login(String userAccount);
}
