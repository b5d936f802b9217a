/*
 * Text block graph unit that holds stroke and fill colours, a font, a horizontal scale and an
 * ordered list of positioned characters. getText joins those characters into one string, and
 * iteration walks them in insertion order.
 */
package com.dorvador.ofd.render.model.gu;

import com.dorvador.ofd.render.awt.Color;
import com.dorvador.ofd.render.model.OFDFont;
import com.dorvador.ofd.render.model.OFDGraphUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 	文字块
 */
public class OFDText extends OFDGraphUnit implements Serializable, Iterable<TextCode> {

	private Color stroke;
	private Color fill;
	private OFDFont font;
	private List<TextCode> code;
	private float hScale = 1; // 默认为1
	
	@Override
	public int getType() {
		return TYPE_TEXT;
	}
	
	/**
	 * Concatenates each code's character in order, e.g. codes 'A','B' give "AB"; returns null, not
	 * an empty string, when there are no codes.
	 */
	public String getText() {
		if(null == code || code.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for(TextCode c : code) {
			sb.append(c.getC());
		}
		return sb.toString();
	}
	
	public Color getStroke() {
		return stroke;
	}
	public Color getFill() {
		return fill;
	}
	public OFDFont getFont() {
		return font;
	}
	public void setStroke(Color stroke) {
		this.stroke = stroke;
	}
	public void setFill(Color fill) {
		this.fill = fill;
	}
	public void setFont(OFDFont font) {
		this.font = font;
	}
	
	public float getHScale() {
		return hScale;
	}
	public void setHScale(float hScale) {
		this.hScale = hScale;
	}
	
	public List<TextCode> getCode() {
		return null == code ? Collections.emptyList() : Collections.unmodifiableList(code);
	}
	/**
	 * Creates the backing list lazily on the first add, while getCode only ever hands callers a
	 * read-only view.
	 */
	public void addCode(TextCode code) {
		if(this.code == null) {
			this.code = new ArrayList<>();
		}
		this.code.add(code);
	}

	@Override
	public Iterator<TextCode> iterator() {
		return getCode().iterator();
	}
}
