/*
 * Document source that loads an OFD from an asset path.
 */
package com.dorvador.to.ofd.ofdviewer.source;

import android.content.Context;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.RenderException;
import com.dorvador.to.ofd.ofdparsecore.OFDParseCore;
import com.dorvador.to.ofd.ofdviewer.util.FileUtils;

import java.io.IOException;

public class AssetDocumentSource implements DocumentSource{
    final private String assetPath;
    public AssetDocumentSource(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public OFDocument openDocument(Context context, OFDParseCore ofdParseCore) throws RenderException, IOException {
        // The context is needed to reach the asset; FileUtils yields a File that the parse core
        // opens, and IO or render failures propagate.
        return ofdParseCore.newDocument(FileUtils.fileFromAsset(context, assetPath));
    }
}
