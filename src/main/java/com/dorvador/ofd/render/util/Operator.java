/*
 * Binds a backend, a model class and a page, so callers can list and change one kind of model
 * without passing those each time. Every call goes straight to the backend: list asks it by class
 * and page, while add, modify and delete pass an operation code with the page and the model and
 * return its boolean result. The nested subclasses fix the class and page; only Annot takes its
 * page from the caller, and it adds filtering by annotation type.
 */
package com.dorvador.ofd.render.util;

import com.dorvador.ofd.render.RenderBackend;
import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDAttachment;
import com.dorvador.ofd.render.model.OFDBookmark;
import com.dorvador.ofd.render.model.OFDOutline;
import com.dorvador.ofd.render.model.OFDSemantic;
import com.dorvador.ofd.render.model.OFDSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists, adds, modifies and deletes one kind of model through the renderer. Document-wide kinds
 * work on page RenderBackend.PAGE_NONE; annotations work on one page.
 */
public class Operator<M> {

    /**
     * The operator caches nothing of its own, so each call asks the backend afresh with these
     * three fixed values.
     */
    protected final RenderBackend backend;
    protected final Class<M> clz;
    protected final int page;

    /**
     * Protected: outside the package, operators come from the nested kinds or further subclasses,
     * which fix the class and page pairing.
     */
    protected Operator(RenderBackend backend, Class<M> clz, int page) {
        this.backend = backend;
        this.clz = clz;
        this.page = page;
    }

    public List<M> list() {
        return backend.list(clz, page);
    }

    public boolean add(M m) {
        return backend.operate(RenderBackend.OPERATE_ADD, page, m);
    }

    public boolean modify(M m) {
        return backend.operate(RenderBackend.OPERATE_MODIFY, page, m);
    }

    public boolean delete(M m) {
        return backend.operate(RenderBackend.OPERATE_DELETE, page, m);
    }

    public static class Bookmark extends Operator<OFDBookmark> {
        public Bookmark(RenderBackend backend) {
            super(backend, OFDBookmark.class, RenderBackend.PAGE_NONE);
        }
    }

    public static class Outline extends Operator<OFDOutline> {
        public Outline(RenderBackend backend) {
            super(backend, OFDOutline.class, RenderBackend.PAGE_NONE);
        }
    }

    public static class Semantic extends Operator<OFDSemantic> {
        public Semantic(RenderBackend backend) {
            super(backend, OFDSemantic.class, RenderBackend.PAGE_NONE);
        }
    }

    public static class Signature extends Operator<OFDSignature> {
        public Signature(RenderBackend backend) {
            super(backend, OFDSignature.class, RenderBackend.PAGE_NONE);
        }
    }

    public static class Attachment extends Operator<OFDAttachment> {
        public Attachment(RenderBackend backend) {
            super(backend, OFDAttachment.class, RenderBackend.PAGE_NONE);
        }
    }

    public static class Annot extends Operator<OFDAnnotation> {
        public Annot(RenderBackend backend, int page) {
            super(backend, OFDAnnotation.class, page);
        }

        /**
         * Annotations of one OFDAnnotation.TYPE_ only.
         */
        public List<OFDAnnotation> list(int type) {
            // Filters the full page list in memory and keeps its order; a type no annotation has
            // gives a new empty list rather than null.
            List<OFDAnnotation> all = list();
            List<OFDAnnotation> found = new ArrayList<>();
            for (OFDAnnotation annotation : all) {
                if (annotation.getType() == type) {
                    found.add(annotation);
                }
            }
            return found;
        }
    }
}
