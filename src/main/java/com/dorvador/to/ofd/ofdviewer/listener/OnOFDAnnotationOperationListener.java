/*
 * Annotation action callbacks: copy or share text, remark a page, pass an annotation model.
 */
package com.dorvador.to.ofd.ofdviewer.listener;

import com.dorvador.to.ofd.ofdviewer.model.AnnotationModel;

public interface OnOFDAnnotationOperationListener {
    void copy(String text);

    void share(String text);

    void remark(int page);

    void facade(int page, AnnotationModel annotationModel);
}
