package com.eldero.android.util.alert;

/**
 * The listener set through setOnClickListener in NMGAlert; the alert's OK button calls it.
 */
@SuppressWarnings("unused")
public interface OnClickListener {
    /**
     * Receives the text the alert shows (the content given to initHintViews).
     */
    void login(String userAccount);
}
