/*
 * Graph unit for video content, distinguished only by returning TYPE_VIDEO.
 */
package com.dorvador.ofd.render.model.gu;

import com.dorvador.ofd.render.model.OFDGraphUnit;

import java.io.Serializable;

public class OFDVideo extends OFDGraphUnit implements Serializable {

	@Override
	public int getType() {
		return TYPE_VIDEO;
	}
	
}
