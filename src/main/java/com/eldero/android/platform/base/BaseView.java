package com.eldero.android.platform.base;

/**
 * Marker for the views (activities and fragments) that a presenter drives.
 */
public interface BaseView {
}
