/*
 * Holds one search request: the search text, a bit flag built from a Config, and page and index
 * bounds taken from a Range. Config and Range are built fluently through newConfig and newRange,
 * and the constructor copies their values into final fields, so later changes to them do not
 * affect an existing Searcher. Without a range, the fields are start 0, end -1 and index -1;
 * without a config, the flag is 0.
 */
package com.dorvador.ofd.render.util;

public class Searcher {

	private final String text;
	/**
	 * All fixed at construction and read only through the accessors below.
	 */
	private final int flag, startPage, endPage, index;

	public Searcher(String text) {
		this(text, null, null);
	}

	public Searcher(String text, Config config) {
		this(text, config, null);
	}

	public Searcher(String text, Config config, Range range) {

		if (range != null) {
			startPage = range.pageStart;
			endPage = range.pageEnd;
			index = range.index;
		} else {
			startPage = 0;
			endPage = -1;
			index = -1;
		}

		if (config != null) {
			flag = config.flag();
		} else {
			flag = 0;
		}

		this.text = text;

	}

	public Searcher(String text, Range range) {
		this(text, null, range);
	}

	public String text() {
		return text;
	}

	public int flag() {
		return flag;
	}

	/* ============================ range ============================= */

	public int startPage() {
		return startPage;
	}

	public int endPage() {
		return endPage;
	}

	public int index() {
		return index;
	}

	public static Range newRange() {
		return new Range();
	}

	public static class Range {

		private int pageStart = 0;
		private int pageEnd = -1;
		private int index = -1;

		private Range() {
		}

		public Range pageStart(int pageStart) {
			// The start page is clamped to at least 0, while pageEnd and index keep any value,
			// including negatives.
			this.pageStart = Math.max(0, pageStart);
			return this;
		}

		public Range pageEnd(int pageEnd) {
			this.pageEnd = pageEnd;
			return this;
		}

		public Range index(int index) {
			this.index = index;
			return this;
		}

	}

	/* ============================ config ============================= */

	private static final int CASE_SENSITIVE = 1 << 0;  // 区分大小写
	/**
	 * Each option has its own bit, so ORing them never mixes two options.
	 */
	private static final int WHOLE_WORD = 1 << 1;      // 匹配整个单词
	private static final int SBC_SENSITIVE = 1 << 2;   // 区分全半角
	private static final int NEIGHBOR = 1 << 3;        // 单词是否相邻
	private static final int INVERSE = 1 << 4;         // 反向查找

	public static Config newConfig() {
		return new Config();
	}

	public static class Config {

		/**
		 * One slot per option holding either its bit or 0, so calling the same setter again
		 * overrides the earlier choice.
		 */
		private int[] array = new int[5];

		private Config() {
		}

		public Config caseSensitive(boolean caseSensitive) {
			array[0] = caseSensitive ? CASE_SENSITIVE : 0;
			return this;
		}

		public Config wholeWord(boolean wholeWord) {
			array[1] = wholeWord ? WHOLE_WORD : 0;
			return this;
		}

		public Config sbcSensitive(boolean sbcSensitive) {
			array[2] = sbcSensitive ? SBC_SENSITIVE : 0;
			return this;
		}

		public Config neighbor(boolean neighbor) {
			array[3] = neighbor ? NEIGHBOR : 0;
			return this;
		}

		public Config inverse(boolean inverse) {
			array[4] = inverse ? INVERSE : 0;
			return this;
		}

		/**
		 * ORs the slots together, e.g. caseSensitive(true) and inverse(true) give 1 | 16 = 17.
		 */
		private int flag() {
			int flag = 0;
			for (int i : array) {
				if (i == 0) {
					continue;
				}
				flag |= i;
			}
			return flag;
		}


	}

}
