/*
 * Exercises OFDocument on small zip packages written by OfdFiles: opening, page count and sizes,
 * rendering to a file, empty searches and model lists, page deletion, reopening, serialization of
 * a signature and error cases. Each test keeps the document it opens in a shared field, and the
 * @After hook closes it even when an assertion fails. The last two tests cover helpers for
 * unpacking native libraries from a jar: extracting a single folder, and failing a load when a
 * library cannot be copied out. Robolectric supplies the Android classes and captures Log output
 * for inspection.
 */
package com.dorvador.ofd.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.dorvador.ofd.nativ.JarUtils;
import com.dorvador.ofd.nativ.NativeLoader;
import com.dorvador.ofd.render.model.OFDAttachment;
import com.dorvador.ofd.render.model.OFDBookmark;
import com.dorvador.ofd.render.model.OFDOutline;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.OFDSemantic;
import com.dorvador.ofd.render.model.OFDSignature;
import com.dorvador.ofd.render.util.NopLock;
import com.dorvador.ofd.render.util.Searcher;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * OFDocument over the native renderer's stand-in (stubs/native).
 */
@RunWith(RobolectricTestRunner.class)
public class OFDocumentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stays null in tests that never open a document or whose open fails; the close hook checks
     * for that.
     */
    private OFDocument document;

    @After
    public void close() {
        if (document != null) {
            document.close();
        }
    }

    @Test
    public void opensAndReadsPagesInfoAndPermissions() throws Exception {
        // OfdFiles writes three page entries plus a page-shaped resource entry, so a count of 3
        // shows that the resource is not taken for a page.
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 3));

        assertEquals(3, document.getPageCount());
        OFDocument.OFDPage last = document.getPageAt(2);
        // The generated pages declare no size, yet each is expected to measure 210 by 297 with no
        // rotation.
        assertArrayEquals(new float[]{210f, 297f}, last.size(), 0f);
        assertEquals(0, last.rotate());
        // Entry 1 of the list is the second page, and index 1 of each pair is its height.
        assertEquals(297f, document.getPagesWidthHeight().get(1)[1], 0f);
        // A package without metadata or permissions gives empty results, not null.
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
            // These bytes get past the existence check but are not a zip, so opening yields no
            // document and is reported as RenderException with CODE_DOCUMENT_NULL.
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
            // With one page, index 1 is one past the end and must throw IndexOutOfBoundsException.
            document.getPageAt(1);
            fail("page past the end");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void rendersPageToFile() throws Exception {
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 1));
        OFDocument.OFDPage page = document.getPageAt(0);
        // The out folder does not exist yet, so renderTo must create it before writing.
        File png = new File(tmp.getRoot(), "out/page.png");

        // the whole page at 25.4 dpi is one pixel per millimetre
        assertTrue(page.renderTo(png, "PNG", 25.4f));

        // The image is therefore 210 by 297 pixels, and a point inside the empty page must be
        // opaque white.
        BufferedImage image = ImageIO.read(png);
        assertEquals(210, image.getWidth());
        assertEquals(297, image.getHeight());
        // getRGB returns ARGB, where 0xFFFFFFFF is opaque white.
        assertEquals(0xFFFFFFFF, image.getRGB(105, 200));
    }

    @Test
    public void selectsSearchesFindsAndListsNothing() throws Exception {
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 2));
        OFDocument.OFDPage page = document.getPageAt(1);

        // A selection covering the whole 210 by 297 page finds nothing because every generated
        // page has empty content.
        assertTrue(page.select(0, 0, 210, 297).isEmpty());
        assertTrue(page.list(3).isEmpty());
        assertNull(page.find("1"));
        // Both search forms, with a Searcher and with a string and 0, return empty results rather
        // than null.
        assertTrue(document.search(new Searcher("OFD")).isEmpty());
        assertTrue(document.search("OFD", 0).isEmpty());
    }

    @Test
    public void listsDocumentModelsAndRefusesChanges() throws Exception {
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 1));

        // Every model type lists empty for this bare package.
        assertTrue(document.operator(OFDOutline.class).list().isEmpty());
        assertTrue(document.operator(OFDSemantic.class).list().isEmpty());
        assertTrue(document.operator(OFDSignature.class).list().isEmpty());
        assertTrue(document.operator(OFDAttachment.class).list().isEmpty());
        assertTrue(document.operator(OFDBookmark.class).list().isEmpty());
        // Adding a bookmark reports false instead of throwing.
        assertFalse(document.operator(OFDBookmark.class).add(new OFDBookmark("b")));
        // A class that has no operator yields null rather than an exception.
        assertNull(document.operator(String.class));

        // Export reports false even though the package does contain Doc_0/Document.xml.
        assertFalse(document.export("Doc_0/Document.xml", new File(tmp.getRoot(), "x/Document.xml")));
    }

    @Test
    public void deletedPageLeavesTheCount() throws Exception {
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 3));
        assertEquals(3, document.getPageCount());

        // Deleting the last page returns true and must update both the count and the size list,
        // which are read again below.
        assertTrue(document.getPageAt(2).delete());

        assertEquals(2, document.getPageCount());
        assertEquals(2, document.getPagesWidthHeight().size());
    }

    @Test
    public void reopenedDocumentListsThroughItsNewRenderer() throws Exception {
        document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 1));
        assertTrue(document.operator(OFDOutline.class).list().isEmpty());
        // Calling open() on the same object after close must set up a new renderer, and the second
        // list must go through it rather than the closed one.
        document.close();
        document.open();
        // Clears the logs from the first open so that only the second listing is checked.
        ShadowLog.clear();

        assertTrue(document.operator(OFDOutline.class).list().isEmpty());
        // No message logged under the Test tag may be at ERROR level, and the logged text serves
        // as the failure message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Test")) {
            assertNotEquals(item.msg, Log.ERROR, item.type);
        }
    }

    @Test
    public void signatureWithStampSerializes() throws Exception {
        // The stamp added below and its rectangle must survive Java serialization together with
        // the signature.
        OFDSignature signature = new OFDSignature("ukey", "1", "seal-1");
        OFDSignature.Stamp stamp = new OFDSignature.Stamp();
        stamp.setPage(1);
        // The fourth OFDRect argument is the one read back as height 30 after the round trip.
        stamp.setBoundary(new OFDRect(10, 20, 40, 30));
        signature.addStamp(stamp);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(signature);
        }
        // Reading the copy back shows that the signature, its stamp and the rectangle all
        // serialize; a non-serializable field value would make writeObject throw.
        OFDSignature copy = (OFDSignature) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(1, copy.getStamps().get(0).getPage());
        assertEquals(30f, copy.getStamps().get(0).getBoundary().getHeight(), 0f);
    }

    @Test
    public void extractsJustTheFolderAskedFromAJar() throws Exception {
        File plain = tmp.newFolder("plain");
        File slash = tmp.newFolder("slash");

        // Test.class is only used to find the location that holds JUnit's classes, so a real
        // folder is extracted from it.
        JarUtils.extract(Test.class, "org/junit/runner", plain);
        // Leading and trailing slashes on the folder name must give the same result as the plain
        // name.
        JarUtils.extract(Test.class, "/org/junit/runner/", slash);

        for (File dir : new File[]{plain, slash}) {
            // Files directly in the folder and in its subfolders are extracted, with paths
            // relative to the folder.
            assertTrue(new File(dir, "Description.class").isFile());
            assertTrue(new File(dir, "notification/RunListener.class").isFile());
        }
        // org/junit/runners is a sibling folder, not part of org/junit/runner
        assertFalse(new File(plain, "Suite.class").exists());
    }

    @Test
    public void libraryThatCannotBeCopiedOutFailsTheLoad() throws Exception {
        // The jar holds NopLock.class plus a library list and one library under share/ and the
        // folder NativeLoader.folder() returns, all inside NopLock's package path.
        String pkg = "com/dorvador/ofd/render/util/";
        String share = "share/" + NativeLoader.folder() + "/";
        File jar = tmp.newFile("libs.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry(pkg + "NopLock.class"));
            IOUtils.copy(NopLock.class.getResourceAsStream("NopLock.class"), out);
            out.putNextEntry(new JarEntry(pkg + share + "list.txt"));
            // list.txt names the library to copy, and a one-byte body is enough for the library
            // entry to exist.
            out.write("libprobe.so".getBytes("UTF-8"));
            out.putNextEntry(new JarEntry(pkg + share + "libprobe.so"));
            out.write(1);
        }
        // a file stands where the copy's folder beside the jar goes
        assertTrue(new File(tmp.getRoot(), "share").createNewFile());

        // With a null parent, NopLock is loaded from this jar rather than from the test classpath,
        // so NativeLoader looks for its libraries there.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, null)) {
            // A plain file named share sits where the copy's folder would go, so copying must fail
            // and load must throw IOException instead of reporting success.
            NativeLoader.load(loader.loadClass(NopLock.class.getName()));
            fail("a library that was not copied out reported as loaded");
        } catch (IOException expected) {
        }
    }
}
