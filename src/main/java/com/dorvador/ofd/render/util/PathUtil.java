/*
 * Converts a GeneralPath to a compact text form and parses such text back into a path. toString
 * writes the winding rule first, then one letter per segment (M, L, Q, B, C), each followed by its
 * space-separated coordinates. toPath reads the first character as the winding rule, then walks
 * the rest letter by letter, using find to collect the numbers after each letter. The parser also
 * accepts S, Z and A letters, which toString never writes.
 */
package com.dorvador.ofd.render.util;

import com.dorvador.ofd.render.awt.geom.GeneralPath;
import com.dorvador.ofd.render.awt.geom.PathIterator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PathUtil {

	/**
	 * Prints at most six fraction digits and drops trailing zeros, so 2.0 becomes "2" and 1.25
	 * becomes "1.25".
	 */
	private static DecimalFormat format = new DecimalFormat("0.######");

	static {
		// Keeps large values free of group separators, which Float.valueOf in find could not parse
		// back.
		format.setGroupingUsed(false);
	}

	private static String format(double d) {
		return format.format(d);
	}

	/**
	 * d has six slots, the most any segment (a cubic) fills; the winding rule is appended with no
	 * space before the first letter, e.g. rule 1 with a move and a line gives "1M 0 0 L 5 0" once
	 * the trailing space is trimmed.
	 */
	public static String toString(GeneralPath path) {
		double d[] = new double[6];
		StringBuilder sb = new StringBuilder();
		sb.append(path.getWindingRule());
		PathIterator pi = path.getPathIterator(null);
		while (!pi.isDone()) {

			switch (pi.currentSegment(d)) {
			case PathIterator.SEG_MOVETO:
				sb.append("M ");
				sb.append(format(d[0])).append(" ");
				sb.append(format(d[1])).append(" ");
				break;

			case PathIterator.SEG_LINETO:
				sb.append("L ");
				sb.append(format(d[0])).append(" ");
				sb.append(format(d[1])).append(" ");
				break;

			case PathIterator.SEG_QUADTO:
				sb.append("Q ");
				sb.append(format(d[0])).append(" ");
				sb.append(format(d[1])).append(" ");
				sb.append(format(d[2])).append(" ");
				sb.append(format(d[3])).append(" ");
				break;

			case PathIterator.SEG_CUBICTO:
				sb.append("B ");
				sb.append(format(d[0])).append(" ");
				sb.append(format(d[1])).append(" ");
				sb.append(format(d[2])).append(" ");
				sb.append(format(d[3])).append(" ");
				sb.append(format(d[4])).append(" ");
				sb.append(format(d[5])).append(" ");
				break;

			case PathIterator.SEG_CLOSE:
				sb.append("C ");
				break;

			}

			pi.next();

		}

		return sb.toString().trim();

	}

	/**
	 * Expects a non-empty text whose first character is a single digit, or substring or
	 * Integer.valueOf throws; every later character is scanned, but only command letters act,
	 * since digits and spaces are consumed through find.
	 */
	public static GeneralPath toPath(String text) {

		String wr = text.substring(0, 1);
		text = text.substring(1);
		ExtendedGeneralPath egp = new ExtendedGeneralPath(Integer.valueOf(wr));
		float[] ar = null;

		for (int i = 0; i < text.length(); i++) {
			char ci = text.charAt(i);

			switch (ci) {
			case 'S':
			case 'M':
				ar = find(text, i);
				if (ar != null && ar.length >= 2) {
					egp.moveTo(ar[0], ar[1]);
				}
				break;

			case 'L':
				ar = find(text, i);
				if (ar != null && ar.length >= 2) {
					egp.lineTo(ar[0], ar[1]);
				}
				break;

			case 'Z':
			case 'C':
				egp.closePath();
				break;

			case 'Q':
				ar = find(text, i);
				if (ar != null) {
					// A Q with only two numbers degrades to a line, and a B falls back to a quad
					// or a line the same way.
					if (ar.length >= 4) {
						egp.quadTo(ar[0], ar[1], ar[2], ar[3]);
					} else if (ar.length >= 2) {
						egp.lineTo(ar[0], ar[1]);
					}
				}
				break;

			case 'B':
				ar = find(text, i);
				if (ar != null) {
					if (ar.length >= 6) {
						egp.curveTo(ar[0], ar[1], ar[2], ar[3], ar[4], ar[5]);
					} else if (ar.length >= 4) {
						egp.quadTo(ar[0], ar[1], ar[2], ar[3]);
					} else if (ar.length == 2) {
						egp.lineTo(ar[0], ar[1]);
					}
				}
				break;

			case 'A':
				ar = find(text, i);
				// An arc needs exactly seven numbers; the fourth and fifth become flags that are
				// true only when exactly 1.
				if (ar != null && ar.length == 7) {
					egp.arcTo(ar[0], ar[1], ar[2], 
							ar[3] == 1.0F, ar[4] == 1.f,
							ar[5], ar[6]
					);
				}
				break;

			}

		}

		return new GeneralPath(egp);

	}

	/**
	 * Returns the numbers between the letter at i and the next letter or the end, or null if i is
	 * not on a letter or nothing parses; e.g. "L 3 4 " gives sub " 3 4 ", split into "", "3", "4",
	 * so [3, 4].
	 */
	private static float[] find(String text, int i) {

		char ch = text.charAt(i);
		if (!Character.isLetter(ch)) {
			return null;
		}

		int j = i + 1;
		for (; j < text.length(); j++) {
			ch = text.charAt(j);
			if (Character.isLetter(ch)) {
				break;
			}
		}

		String sub = text.substring(i + 1, j);
		String[] ar = sub.split("\\s+");
		List<Float> farray = new ArrayList<>();

		int length = 0;
		for (String fs : ar) {
			// The leading space after the letter yields an empty first token, which is skipped
			// here.
			if (fs == null || fs.trim().length() == 0) {
				continue;
			}

			try {
				farray.add(Float.valueOf(fs));
				length++;
			} catch (Exception ignored) {
			}
		}

		if (farray.isEmpty()) {
			return null;
		}

		float[] f = new float[length];
		for (int k = 0; k < length; k++) {
			f[k] = farray.get(k);
		}

		return f;

	}

}
