/*
 * Document source wrapping a File, opened through the parse core.
 */
package com.dorvador.to.ofd.ofdviewer.source;

import android.content.Context;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.RenderException;
import com.dorvador.to.ofd.ofdparsecore.OFDParseCore;

import java.io.File;
import java.io.IOException;

public class FileDocumentSource implements DocumentSource{

    private File file;
    public FileDocumentSource(File file) {
        this.file = file;
    }

    @Override
    public OFDocument openDocument(Context context, OFDParseCore ofdParseCore) throws RenderException, IOException {
        // The context is not used; the stored file goes straight to the parse core, and its
        // IOException or RenderException reaches the caller.
        return ofdParseCore.newDocument(file);
    }
}
