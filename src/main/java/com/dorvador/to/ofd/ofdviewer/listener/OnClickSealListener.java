/*
 * Callback for a tap on a seal, giving its page and signature.
 */
package com.dorvador.to.ofd.ofdviewer.listener;

import com.dorvador.ofd.render.model.OFDSignature;

public interface OnClickSealListener {
    void onClickSeal(int page, OFDSignature ofdSignature);
}
