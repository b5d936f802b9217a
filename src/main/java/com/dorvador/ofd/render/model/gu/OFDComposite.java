/*
 * Graph unit for a region made of several graphic objects, identified by TYPE_COMPOSITE.
 */
package com.dorvador.ofd.render.model.gu;

import com.dorvador.ofd.render.model.OFDGraphUnit;

import java.io.Serializable;

/**
 * 	复合图形区域：由多个图形对象组成的复合对象。
 */
public class OFDComposite extends OFDGraphUnit implements Serializable {

	@Override
	public int getType() {
		return TYPE_COMPOSITE;
	}
	
}
