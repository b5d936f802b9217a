/*
 * Strategy for opening a document: each source turns itself into an OFDocument through a supplied
 * parse core and context.
 */
package com.dorvador.to.ofd.ofdviewer.source;

import android.content.Context;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.RenderException;
import com.dorvador.to.ofd.ofdparsecore.OFDParseCore;

import java.io.IOException;

public interface DocumentSource {
    OFDocument openDocument(Context context, OFDParseCore ofdParseCore) throws RenderException, IOException;
}
