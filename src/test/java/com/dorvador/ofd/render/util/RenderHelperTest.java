/*
 * Tests rendering through OFDocument pages and RenderHelper: a page region rendered to bytes and
 * decoded as a Bitmap, a page written to a caller's stream at a fixed width, and the command-line
 * entry writing one image per page into a folder beside the input. It also checks seeking and
 * reading on a byte-array native stream.
 */
package com.dorvador.ofd.render.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.OfdFiles;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rendersPageBytesToBitmap() throws Exception {
        try (OFDocument document = OFDocument.open(OfdFiles.write(tmp.getRoot(), 1))) {
            // 25.4 x 50.8 mm at 10 dpi
            byte[] bytes = document.getPageAt(0).render(0, 0, 25.4f, 50.8f, 10);

            // At 10 dpi, 25.4 mm is one inch and so 10 pixels, and 50.8 mm is two inches and so 20
            // pixels.
            Bitmap bitmap = BitmapUtil.Bytes2Bitmap(bytes);
            assertEquals(10, bitmap.getWidth());
            assertEquals(20, bitmap.getHeight());
            // The bottom-right pixel, the last in each direction, must be opaque white.
            assertEquals(0xFFFFFFFF, bitmap.getPixel(9, 19));
        }
    }

    @Test
    public void writesNarrowPageToStreamAndClosesIt() throws Exception {
        // A one-element array lets the anonymous stream record that close() was called.
        final boolean[] closed = {false};
        final ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // With no output file but a stream supplied, the page image of width 105 is expected to go
        // to the stream.
        RenderHelper.ImageRender render = new RenderHelper.ImageRender(tmp.getRoot(), "png", 105) {
            @Override
            public File getImageOutputFile() {
                return null;
            }

            @Override
            public OutputStream getImageOutputStream() {
                return out;
            }
        };

        // renderPage must write the image to the supplied stream and close that stream when it is
        // done.
        RenderHelper.renderPage(OfdFiles.write(tmp.getRoot(), 2), 7, render);

        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        // The width sets the scale: 105 px across 210 mm is 12.7 dpi, and the half pixel of height
        // rounds up.
        assertEquals(105, image.getWidth());
        assertEquals(149, image.getHeight()); // 297 mm at 12.7 dpi is 148.5 px
        assertTrue(closed[0]);
    }

    @Test
    public void byteStreamSeeksToItsEnd() {
        ByteArrayNativeStream stream = new ByteArrayNativeStream(new byte[]{1, 2, 3});
        // Seeking past the end clamps to the length, 3, and a read there returns 0 bytes rather
        // than -1.
        assertEquals(3, stream.seek(9L));
        assertEquals(0, stream.read(ByteBuffer.allocate(4)));

        ByteArrayNativeStream empty = new ByteArrayNativeStream(new byte[0]);
        // An empty array seeks only to 0 and reads nothing.
        assertEquals(0, empty.seek(0L));
        assertEquals(0, empty.read(ByteBuffer.allocate(4)));
    }

    @Test
    public void mainRendersTheFileItIsGivenBesideIt() throws Exception {
        File ofd = OfdFiles.write(tmp.getRoot(), 2);

        // The arguments are the file path, width 50 and image format, and the images go to a
        // folder named after the file plus _render, one per page index.
        RenderHelper.main(new String[] {ofd.getPath(), "50", "png"});

        File dir = new File(ofd.getAbsolutePath() + "_render");
        assertEquals(50, ImageIO.read(new File(dir, "0.png")).getWidth());
        assertTrue(new File(dir, "1.png").isFile());
    }
}
