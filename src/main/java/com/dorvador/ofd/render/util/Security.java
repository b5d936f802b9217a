/*
 * Places signature stamps over text found in an OFD document. For each requested occurrence index,
 * find runs a search, and signature centers a w by h stamp on the matched line's rectangle on that
 * line's page. All stamps go into one OFDSignature, which is handed to the document's signature
 * operator.
 */
package com.dorvador.ofd.render.util;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.OFDSignature;
import com.dorvador.ofd.render.model.OFDTextLine;

import java.util.List;

public class Security {

	/**
	 * -1 becomes a reverse search for occurrence 0, and -3 a reverse search for occurrence 2; only
	 * the first result is used, and null means no match.
	 */
	private static OFDTextLine find(OFDocument document, String text, int index) {

		boolean inverse = false;
		if (index < 0) {
			inverse = true;
			index = Math.abs(index) - 1; // 负值表示从后往前,-1表示倒数第一个
		}

		Searcher.Range range = Searcher.newRange().index(index);
		Searcher.Config config = Searcher.newConfig().neighbor(false).inverse(inverse);
		Searcher searcher = new Searcher(text, config, range);
		List<OFDTextLine> result = document.search(searcher);
		if (result != null && !result.isEmpty()) {
			return result.get(0);
		}

		return null;

	}

	/**
	 * Returns false when no indexes are given; occurrences that are not found are skipped, so the
	 * signature may carry fewer stamps than indexes, or none.
	 */
	public static boolean signature(OFDocument ofdocument, String sign, String seal, String app, float w, float h, String text, int... indexes) {

		if (indexes == null || indexes.length == 0) {
			return false;
		}

		OFDSignature signature = new OFDSignature(sign, seal, app);

		for (int index : indexes) {

			OFDTextLine textLine = find(ofdocument, text, index);
			if (textLine == null) {
				continue;
			}

			int pageIndex = textLine.getPage();

			OFDRect textRect = textLine.getRect();

			OFDSignature.Stamp stamp = new OFDSignature.Stamp();
			stamp.setPage(pageIndex);
			// 印章中心与文字中心对齐
			float x = textRect.getCenterX() - w / 2;
			float y = textRect.getCenterY() - h / 2;
			stamp.setBoundary(new OFDRect(x, y, w, h));

			signature.addStamp(stamp); // 对某一个文档页进行签名

		}

		return ofdocument.operator(OFDSignature.class).add(signature);

	}

}
