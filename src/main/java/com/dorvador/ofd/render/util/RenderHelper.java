/*
 * Drives rendering of OFD pages through a caller-supplied PageRender callback. render opens a file
 * and visits every page, and renderPage renders one page with its index clamped into range; both
 * delegate to renderPageAt. renderPageAt asks the callback whether to proceed, derives the render
 * height and dpi from the requested pixel width, writes the page image to a file or stream, and
 * reports each text unit and its characters scaled to pixels. ImageRender is a PageRender that
 * saves each page as an image file; main runs it from command-line arguments, and the static quiet
 * flag gates progress printing.
 */
package com.dorvador.ofd.render.util;

import com.dorvador.ofd.render.OFDocument;
import com.dorvador.ofd.render.RenderException;
import com.dorvador.ofd.render.awt.Color;
import com.dorvador.ofd.render.model.OFDFont;
import com.dorvador.ofd.render.model.OFDGraphUnit;
import com.dorvador.ofd.render.model.OFDRect;
import com.dorvador.ofd.render.model.gu.OFDText;
import com.dorvador.ofd.render.model.gu.TextCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class RenderHelper {

	/**
	 * Uses 25.4 mm per inch, e.g. 96 px at 96 dpi gives 25.4 mm.
	 */
	public static float px2mm(float pixel, int dpi) {
		return 25.4f * pixel / dpi;
	}

	/**
	 * Inverse of px2mm, e.g. 210 mm at 300 dpi gives about 2480.3 px.
	 */
	public static float mm2px(float mm, int dpi) {
		return dpi * mm / 25.4f;
	}

	/**
	 * 计算当前dpi（像素/英寸）
	 * 
	 */
	public static float dpi(float px, float mm) {
		return 25.4f * px / mm;
	}

	/**
	 * Negative ids become 0 and ids past the end become the last page, e.g. id 7 with 3 pages
	 * renders page 2; RenderException is wrapped so callers handle only IOException.
	 */
	public static void renderPage(File ofd, int pageId, PageRender pageRender) throws IOException {

		if (!ofd.exists()) {
			throw new FileNotFoundException(ofd.getAbsolutePath() + " is not exists");
		}

		OFDocument document = null;

		try {

			document = OFDocument.open(ofd);
			pageId = Math.max(0, pageId);
			int pageCount = document.getPageCount();
			pageId = Math.min(Math.max(0, pageCount - 1), pageId);
			renderPageAt(document, pageId, pageRender);

		} catch (RenderException e) {
			throw new IOException(e);
		} finally {
			// closeQuietly ignores a null document, so this also runs when open failed.
			IOUtils.closeQuietly(document);
		}

	}

	/**
	 * All pages share one opened document; an exception on one page stops the remaining pages.
	 */
	public static void render(File ofd, PageRender pageRender) throws IOException {

		if (!ofd.exists()) {
			throw new FileNotFoundException(ofd.getAbsolutePath() + " is not exists");
		}

		OFDocument document = null;

		try {

			document = OFDocument.open(ofd);
			int pageCount = document.getPageCount();
			// These prints appear only when quiet is false, which main sets.
			if (!quiet) System.out.println("Page count " + pageCount);

			for (int pageId = 0; pageId < pageCount; pageId++) {
				renderPageAt(document, pageId, pageRender);
			}

		} catch (RenderException e) {
			throw new IOException(e);
		} finally {
			IOUtils.closeQuietly(document);
		}

	}

	/**
	 * Static and shared by all calls; only main turns printing on.
	 */
	private static boolean quiet = true;

	/**
	 * If beginPage returns false the method returns before the try, so endPage is not called; once
	 * it returns true, endPage runs on every exit path.
	 */
	public static void renderPageAt(OFDocument document, int pageId, PageRender pageRender) throws RenderException, IOException {

		if (!quiet) System.out.println("Render page " + pageId);
		OFDocument.OFDPage page = document.getPageAt(pageId);
		float[] size = page.size();
		float pageWidth = size[0];
		float pageHeight = size[1];
		if (!quiet) System.out.println("Page size is " + pageWidth + "mm, " + pageHeight + "mm");

		if (!pageRender.beginPage(pageId, pageWidth, pageHeight)) {
			if (!quiet) System.out.println("Skip...");
			return;
		}

		try {

			boolean renderImage = pageRender.isRenderImage();
			boolean renderText = pageRender.isRenderText();

			if (!renderImage && !renderText) {
				if (!quiet) System.out.println("Render nothing...");
				return;
			}

			int renderWidth = pageRender.getRenderWidth();
			if (renderWidth <= 0) {
				if (!quiet) System.out.println("Render width <= 0");
				return;
			}
			// Keeps the page aspect ratio and truncates, e.g. a 210 x 297 page at width 1000 gives
			// 1414.28, so 1414.
			int renderHeight = (int) (pageHeight / pageWidth * renderWidth);
			pageRender.setRenderHeight(renderHeight);

			if (renderImage) {

				if (!quiet) System.out.println("Render image...");

				/*
				 * 计算当前dpi（1英寸 = 25.4mm）
				 */
				float dpi = dpi(renderWidth, pageWidth);
				if (!quiet) System.out.println("DPI is " + dpi);

				String imageType = pageRender.getImageType();

				File imageFile = pageRender.getImageOutputFile();

				long begin = System.currentTimeMillis();

				if (imageFile != null) { // 保存为文件

					File parent = imageFile.getParentFile();
					if (parent != null && !parent.exists()) { // 创建文件夹
						parent.mkdirs();
					}
					// 渲染整张图片
					page.renderTo(imageFile, imageType, 0, 0, pageWidth, pageHeight, dpi);

				} else { // 保存到输出流

					// The stream is asked for only when no output file is given; a null stream
					// throws, and endPage still runs.
					OutputStream os = pageRender.getImageOutputStream();
					if (os == null) {
						throw new IOException("Image output is NULL");
					}

					// When rendering to a stream, the image is built in a temp file, copied out,
					// then the file is deleted and the stream closed.
					// 获取临时文件
					File tmp = File.createTempFile(RenderHelper.class.getSimpleName() + "_", ".dat");
					try {

						// 渲染到临时文件
						page.renderTo(tmp, imageType, 0, 0, pageWidth, pageHeight, dpi);
						// 输出图片
						FileUtils.copyFile(tmp, os);

					} finally {
						FileUtils.deleteQuietly(tmp);
						// The stream is closed after each page, so a callback must hand out a new
						// stream for every page.
						IOUtils.closeQuietly(os);
					}

				}

				long cost = System.currentTimeMillis() - begin;
				if (!quiet) System.out.println("Save image cost " + cost + "ms");

			}

			if (renderText) {

				if (!quiet) System.out.println("Render text...");
				// Pixels per page unit; font sizes and every text coordinate are scaled by this
				// one factor, e.g. 1000 / 210 is about 4.76.
				float ratio = renderWidth / pageWidth;
				List<OFDGraphUnit> list = page.list(OFDGraphUnit.TYPE_TEXT);
				if (list != null) {
					for (OFDGraphUnit unit : list) {
						// The list is filtered by TYPE_TEXT, which is what makes this cast hold.
						OFDText text = (OFDText) unit;
						OFDFont font = text.getFont();
						OFDRect boundary = text.getBoundary();

						// 设置当前字体
						float fontSize = font.getSize() * ratio;
						float x = boundary.getX() * ratio;
						float y = boundary.getY() * ratio;

						// Each text unit produces one beginText with its boundary origin, then a
						// setChar per character at its own position, then endText.
						pageRender.beginText( //
								font.getName(), fontSize, font.getWeight(), font.isItalic(), text.getFill(), x, y //
						);

						for (TextCode code : text) {
							x = code.getX() * ratio;
							y = code.getY() * ratio;
							pageRender.setChar(code.getValue(), x, y);
						}

						pageRender.endText();

					}
				}

			}

		} finally {

			pageRender.endPage();

		}

	}

	/**
	 * For one page, renderPageAt calls beginPage, then isRenderImage and isRenderText, then
	 * getRenderWidth and setRenderHeight, then the image getters, then the text callbacks, and
	 * finally endPage.
	 */
	public interface PageRender {

		/**
		 * 适用OFD页数据开始渲染
		 * 
		 * @return 是否继续渲染当前页面
		 */
		boolean beginPage(int index, float pageWidth, float pageHeight);

		/**
		 * A width of zero or less makes the page render nothing, though endPage is still called.
		 */
		int getRenderWidth();

		void setRenderHeight(int height);

		/* ============================= 渲染图片 ================================= */

		/**
		 * 是否渲染图片
		 */
		boolean isRenderImage();

		/**
		 * 渲染图片类型
		 */
		String getImageType();

		/**
		 * 返回输出图片的文件名。返回null则将输出到getImageOutputStream
		 */
		File getImageOutputFile();

		/**
		 * 获取图片输出流，仅getImageOutputFile返回null时才会调用
		 */
		OutputStream getImageOutputStream();

		/* ============================= 渲染文字 ================================= */

		/**
		 * 是否渲染文字
		 */
		boolean isRenderText();

		/**
		 * 设置当前页待渲染字体
		 * 
		 * @param name fontName
		 * @param size fontSize
		 * @param weight fontWeight
		 * @param italic fontItalic
		 * @param fill RGB
		 * @param x float
		 * @param y float
		 */
		void beginText(String name, float size, int weight, boolean italic, Color fill, float x, float y);

		/**
		 * 设置当前字符及其坐标
		 * 
		 * @param c char
		 * @param x float
		 * @param y float
		 */
		void setChar(String c, float x, float y);

		void endText();

		/* ============================= 完成本页渲染 ================================= */

		void endPage();

	}

	/**
	 * Arguments are the OFD path, the image width (default 1000) and the image format (default
	 * png); images go to a directory named after the file plus "_render", and a non-numeric width
	 * throws NumberFormatException.
	 */
	public static void main(String[] args) throws IOException {

		quiet = false;
		String ofdPath = args.length > 0 ? args[0] : "D:\\pdf\\1.ofd";
		System.out.println("OFD path is " + ofdPath);
		File ofd = new File(ofdPath);
		File imageRootDir = new File(ofd.getAbsolutePath() + "_render");

		// 自定义渲染图宽度和图片类型
		String wtxt = null, ftxt = null;
		if (args.length > 1) wtxt = args[1];
		int w = Integer.valueOf(wtxt == null ? "1000" : wtxt); // 渲染图宽度
		if (args.length > 2) ftxt = args[2];
		String fmt = ftxt == null ? "png" : ftxt;

		// 渲染图片
		render(ofd, new ImageRender(imageRootDir, fmt, w));

	}

	/**
	 * Writes each page as an image named by page index and never renders text; the width
	 * constructor and the dpi constructor choose how getRenderWidth sizes the image.
	 */
	public static class ImageRender implements PageRender {

		protected File dir;

		protected int index;

		protected String type;

		protected int width;

		/**
		 * Set by beginPage and read by getRenderWidth in dpi mode, which relies on renderPageAt
		 * calling beginPage first.
		 */
		private float pageWidth;

		/**
		 * @param dir   图片输出目录
		 * @param type  图片格式
		 * @param width 图片宽度，因为高度等比，所以不需要设置高度
		 */
		public ImageRender(File dir, String type, int width) {
			this.dir = dir;
			this.type = type;
			this.width = width;
		}

		/**
		 * Stays 0 unless the dpi constructor is used, so width mode is the default.
		 */
		protected int dpi;

		/**
		 * @param dir  图片输出目录
		 * @param type 图片格式
		 * @param dpi  像素/英寸，精度
		 */
		public ImageRender(int dpi, File dir, String type) {
			this.dir = dir;
			this.type = type;
			this.dpi = dpi;
		}

		@Override
		public boolean beginPage(int index, float pageWidth, float pageHeight) {
			this.index = index;
			this.pageWidth = pageWidth;
			return true;
		}

		@Override
		public int getRenderWidth() {
			// A positive dpi wins over width, e.g. a 210 mm page at 300 dpi gives 2480; the dpi
			// constructor with dpi of zero or less leaves width 0, so the page is skipped.
			return dpi > 0 ? Math.round(mm2px(pageWidth, dpi)) : width;
		}

		@Override
		public void setRenderHeight(int height) {
		}

		@Override
		public boolean isRenderImage() {
			return true;
		}

		@Override
		public String getImageType() {
			return type;
		}

		@Override
		public File getImageOutputFile() {
			// Page 0 in png becomes "0.png" inside dir; renderPageAt creates dir if it is missing.
			return new File(dir, index + "." + type);
		}

		@Override
		public OutputStream getImageOutputStream() {
			return null;
		}

		@Override
		public boolean isRenderText() {
			return false;
		}

		@Override
		public void beginText(String name, float size, int weight, boolean italic, Color fill, float x, float y) {
		}

		@Override
		public void setChar(String c, float x, float y) {
		}

		@Override
		public void endText() {
		}

		@Override
		public void endPage() {
		}

	}

}
