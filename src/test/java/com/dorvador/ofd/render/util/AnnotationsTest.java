/*
 * Drives the Annotations and Security helpers against packages from OfdFiles. The first test
 * builds an image watermark, checks how it is assembled, then runs add, modify, list and delete on
 * a page and expects nothing to be stored or deleted. The second test expects both signature
 * overloads to report false on a document whose only page has empty content.
 */
package com.dorvador.ofd.render.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.OfdFiles;
import com.dorvador.ofd.render.model.OFDAnnotation;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.gu.OFDImage;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnotationsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsAddsModifiesAndDeletesPageAnnotations() throws Exception {
        // try-with-resources closes the document at the end, which requires OFDocument to be
        // AutoCloseable.
        try (OFDocument document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 2))) {
            OFDocument.OFDPage page = document.getPageAt(1);
            OFDRect boundary = new OFDRect(10, 20, 30, 40);
            // The stream's bytes become the image data, the boundary is kept by reference, and the
            // map becomes the mark's parameters.
            OFDAnnotation mark = Annotations.newImageMark(new ByteArrayInputStream(new byte[]{1, 2, 3}),
                    boundary, "png", Collections.singletonMap("userID", "u1"));

            // An image mark is built as a watermark-type annotation whose appearance is an
            // OFDImage.
            assertEquals(OFDAnnotation.TYPE_WATERMARK, mark.getType());
            OFDImage image = (OFDImage) mark.getAppearance();
            assertEquals("png", image.getFormat());
            assertSame(boundary, image.getBoundary());
            assertArrayEquals(new byte[]{1, 2, 3}, image.getImage());
            assertEquals("u1", mark.getParameter().get("userID"));

            // add and modify must return without throwing; neither one's effect is checked here.
            Annotations.add(page, mark);
            Annotations.modify(page, mark);
            // Even after add, the page lists no annotations for the argument -1 and reports no
            // links.
            assertTrue(Annotations.list(page, -1).isEmpty());
            assertTrue(Annotations.links(page).isEmpty());
            // Deleting by id string and by the mark object both report false.
            assertFalse(Annotations.delete(page, "1"));
            assertFalse(page.operator(OFDAnnotation.class).delete(mark));
            // The page hands out one operator per model class, so repeated calls return the same
            // object.
            assertSame(page.operator(OFDAnnotation.class), page.operator(OFDAnnotation.class));
        }
    }

    @Test
    public void signatureNeedsIndexesAndFoundText() throws Exception {
        try (OFDocument document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 1))) {
            // Both overloads report false here: the only page has empty content, and the second
            // call also passes 1 and -1.
            assertFalse(Security.signature(document, "key", "pw", "seal", 40, 40, "text"));
            assertFalse(Security.signature(document, "key", "pw", "seal", 40, 40, "text", 1, -1));
        }
    }
}
