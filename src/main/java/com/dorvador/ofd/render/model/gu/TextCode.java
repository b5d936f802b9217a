/*
 * One character of a text block together with its x and y position.
 */
package com.dorvador.ofd.render.model.gu;

import java.io.Serializable;

public class TextCode implements Serializable {

	private float x;
	private float y;
	private char c;
	
	@Deprecated
	private String value;
	
	public TextCode() {
		
	}
	public TextCode(float x, float y, char c) {
		this();
		setX(x);
		setY(y);
		setC(c);
	}
	
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	@Deprecated
	public String getValue() {
		return String.valueOf(getC());
	}
	public void setX(float x) {
		this.x = x;
	}
	public void setY(float y) {
		this.y = y;
	}
	
	@Deprecated
	public void setValue(String value) {
		// Keeps only the first character of the string, e.g. "AB" sets 'A'; null or empty input
		// leaves the current character unchanged.
		if(null != value && value.length() > 0) {
			setC(value.charAt(0));
		}
	}
	public char getC() {
		return c;
	}
	public void setC(char c) {
		this.c = c;
	}
}
