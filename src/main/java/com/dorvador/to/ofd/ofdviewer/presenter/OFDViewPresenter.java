/*
 * Presenter contract bound to an OFDView: lifecycle calls, readiness check, and page and zoom
 * setters.
 */
package com.dorvador.to.ofd.ofdviewer.presenter;

import com.dorvador.to.ofd.ofdviewer.OFDView;

public interface OFDViewPresenter {
    void attachView(OFDView view);

    boolean isReady();

    void start();

    void stop();

    void reset();

    void release();

    void setPage(int page);

    void setZoom(float zoom);
}
