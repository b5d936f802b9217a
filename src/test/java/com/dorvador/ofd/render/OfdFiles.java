/*
 * Builds minimal OFD zip packages on disk for tests: a root OFD.xml pointing at one document, an
 * empty document entry, a page-shaped entry under the resource folder, and the requested number of
 * page entries with empty content.
 */
package com.dorvador.ofd.render;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes small OFD packages for the tests.
 */
public class OfdFiles {

    /**
     * An OFD zip with one document of the given number of pages, plus a resource entry that is not
     * a page.
     */
    public static File write(File dir, int pages) throws IOException {
        // The name depends only on the page count, so two calls with the same count in one folder
        // write to the same file.
        File file = new File(dir, "test" + pages + ".ofd");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "OFD.xml", "<ofd:OFD xmlns:ofd=\"http://www.ofdspec.org/2016\"><ofd:DocBody>"
                    + "<ofd:DocRoot>Doc_0/Document.xml</ofd:DocRoot></ofd:DocBody></ofd:OFD>");
            put(zip, "Doc_0/Document.xml", "<ofd:Document xmlns:ofd=\"http://www.ofdspec.org/2016\"/>");
            // This lies under Res rather than Pages, and tests that count pages expect it to be
            // ignored; counting it would make every count one too high.
            put(zip, "Doc_0/Res/Page_9/Content.xml", "<ofd:Page xmlns:ofd=\"http://www.ofdspec.org/2016\"/>");
            // Pages are numbered from Page_0, and a count of zero writes no page entries.
            for (int i = 0; i < pages; i++) {
                put(zip, "Doc_0/Pages/Page_" + i + "/Content.xml",
                        "<ofd:Page xmlns:ofd=\"http://www.ofdspec.org/2016\"><ofd:Content/></ofd:Page>");
            }
        }
        return file;
    }

    /**
     * Each entry is UTF-8 text and is closed before the next one starts.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
