package com.dorvador.ofd.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvador.ofd.render.model.OFDAttachment;
import com.dorvador.ofd.render.model.OFDBookmark;
import com.dorvador.ofd.render.model.OFDOutline;
import com.dorvador.ofd.render.model.OFDSemantic;
import com.dorvador.ofd.render.model.OFDSignature;
import com.dorvador.ofd.render.util.Searcher;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OFDocument over the native renderer's stand-in (stubs/native).
 */
@RunWith(RobolectricTestRunner.class)
public class OFDocumentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OFDocument document;

    @After
    public void close() {
        if (document != null) {
            document.close();
        }
    }

    @Test
    public void opensAndReadsPagesInfoAndPermissions() throws Exception {
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 3));

        assertEquals(3, document.getPageCount());
        OFDocument.OFDPage last = document.getPageAt(2);
        assertArrayEquals(new float[]{210f, 297f}, last.size(), 0f);
        assertEquals(0, last.rotate());
        assertEquals(297f, document.getPagesWidthHeight().get(1)[1], 0f);
        assertTrue(document.info().isEmpty());
        assertTrue(document.permission().isEmpty());
    }

    @Test
    public void refusesMissingUnzippedAndOutOfRange() throws Exception {
        try {
            OFDocument.open(new File(tmp.getRoot(), "missing.ofd"));
            fail("missing file opened");
        } catch (IOException expected) {
        }

        File text = tmp.newFile("text.ofd");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a zip at all".getBytes("UTF-8"));
        }
        try {
            OFDocument.open(text);
            fail("non-zip opened");
        } catch (RenderException expected) {
            assertEquals(RenderException.CODE_DOCUMENT_NULL, expected.getCode());
        }

        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 1));
        try {
            document.getPageAt(1);
            fail("page past the end");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void rendersPageToFile() throws Exception {
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 1));
        OFDocument.OFDPage page = document.getPageAt(0);
        File png = new File(tmp.getRoot(), "out/page.png");

        // the whole page at 25.4 dpi is one pixel per millimetre
        assertTrue(page.renderTo(png, "PNG", 25.4f));

        BufferedImage image = ImageIO.read(png);
        assertEquals(210, image.getWidth());
        assertEquals(297, image.getHeight());
        assertEquals(0xFFFFFFFF, image.getRGB(105, 200));
    }

    @Test
    public void selectsSearchesFindsAndListsNothing() throws Exception {
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 2));
        OFDocument.OFDPage page = document.getPageAt(1);

        assertTrue(page.select(0, 0, 210, 297).isEmpty());
        assertTrue(page.list(3).isEmpty());
        assertNull(page.find("1"));
        assertTrue(document.search(new Searcher("OFD")).isEmpty());
        assertTrue(document.search("OFD", 0).isEmpty());
    }

    @Test
    public void listsDocumentModelsAndRefusesChanges() throws Exception {
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 1));

        assertTrue(document.operator(OFDOutline.class).list().isEmpty());
        assertTrue(document.operator(OFDSemantic.class).list().isEmpty());
        assertTrue(document.operator(OFDSignature.class).list().isEmpty());
        assertTrue(document.operator(OFDAttachment.class).list().isEmpty());
        assertTrue(document.operator(OFDBookmark.class).list().isEmpty());
        assertFalse(document.operator(OFDBookmark.class).add(new OFDBookmark("b")));
        assertNull(document.operator(String.class));

        assertFalse(document.export("Doc_0/Document.xml", new File(tmp.getRoot(), "x/Document.xml")));
        assertFalse(document.getPageAt(0).delete());
    }
}
