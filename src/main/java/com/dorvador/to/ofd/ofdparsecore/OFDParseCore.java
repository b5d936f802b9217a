package com.dorvador.to.ofd.ofdparsecore;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.RenderException;
import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.OFDTextLine;
import com.dorvador.ofd.render.util.Annotations;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's link to the render core: it opens the document and answers text and annotation
 * queries on its pages.
 */
public class OFDParseCore {
    /**
     * Set by newDocument. The query methods below use it, so a document must be opened first.
     */
    private OFDocument document;

    /**
     * Opens the file through the render core; a missing or unreadable file gives IOException, one
     * the renderer refuses gives RenderException.
     */
    public OFDocument newDocument(File file) throws RenderException, IOException {
        document = OFDocument.open(file);
        return document;
    }

    /**
     * The text lines of the page inside the region, in page coordinates.
     */
    public List<OFDTextLine> getPageRegionOFDTextLine(int page, OFDRect rect) {
        // rect is handed over as x, y, width, height in page coordinates.
        return document.getPageAt(page).select(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * All annotations of the given pages, in page order, in one list the caller may change.
     */
    public List<OFDAnnotation> listAnnotation(int[] pages) {
        List<OFDAnnotation> list = new ArrayList<>();
        // Pages are taken in the order given. A page listed twice adds its annotations twice.
        for (int page : pages) {
            List<OFDAnnotation> annotations = Annotations.list(document.getPageAt(page), -1);
            // A null list from Annotations.list is skipped, so that page adds nothing.
            if (annotations != null) {
                list.addAll(annotations);
            }
        }
        return list;
    }

    /**
     * Deletes the annotation from the page by its id; false when the page holds no such id.
     */
    public boolean deleteAnnotation(OFDAnnotation annotation, int page) {
        // Only the id of annotation is used to find what to delete.
        return Annotations.delete(document.getPageAt(page), annotation.getId());
    }
}
