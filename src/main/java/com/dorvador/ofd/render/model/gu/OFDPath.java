/*
 * Path graph unit holding a geometry and optional stroke and fill colours, each read and written
 * through plain accessors; getType reports TYPE_PATH, so renderers can tell it from other graph
 * units and cast to reach these fields.
 */
package com.dorvador.ofd.render.model.gu;

import com.dorvador.ofd.render.awt.Color;
import com.dorvador.ofd.render.awt.geom.GeneralPath;
import com.dorvador.ofd.render.model.OFDGraphUnit;

import java.io.Serializable;

/**
 * 	路径：path 相对于 boundary 的左上角；stroke 或 fill 为 null 时不描边或不填充。
 */
public class OFDPath extends OFDGraphUnit implements Serializable {

	private Color stroke;
	private Color fill;
	private GeneralPath path;

	@Override
	public int getType() {
		return TYPE_PATH;
	}

	public Color getStroke() {
		return stroke;
	}
	public Color getFill() {
		return fill;
	}
	public GeneralPath getPath() {
		return path;
	}
	public void setStroke(Color stroke) {
		this.stroke = stroke;
	}
	public void setFill(Color fill) {
		this.fill = fill;
	}
	public void setPath(GeneralPath path) {
		this.path = path;
	}
}
