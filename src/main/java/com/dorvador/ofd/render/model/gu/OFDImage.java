/*
 * Image graph unit that only adds a format string and reports TYPE_IMAGE, so callers can branch on
 * getType.
 */
package com.dorvador.ofd.render.model.gu;

import com.dorvador.ofd.render.model.OFDGraphUnit;

import java.io.Serializable;

/**
 * 	图像：图片数据在 image 中，format 为其格式（如 png）。
 */
public class OFDImage extends OFDGraphUnit implements Serializable {

	private String format;

	@Override
	public int getType() {
		return TYPE_IMAGE;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
