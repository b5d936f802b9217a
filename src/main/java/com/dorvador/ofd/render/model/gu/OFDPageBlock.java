/*
 * Graph unit that groups child graph units into a block and exposes them read-only, both as a list
 * and through iteration.
 */
package com.dorvador.ofd.render.model.gu;

import com.dorvador.ofd.render.model.OFDGraphUnit;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OFDPageBlock extends OFDGraphUnit implements Serializable, Iterable<OFDGraphUnit> {

	private List<OFDGraphUnit> children;
	/**
	 * Returns an empty list while no children exist, so callers and the iterator never see null.
	 */
	public List<OFDGraphUnit> getChildren() {
		if(null == children) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(children);
	}
	@Override
	public int getType() {
		return TYPE_PAGEBLOCK;
	}
	@Override
	public Iterator<OFDGraphUnit> iterator() {
		return getChildren().iterator();
	}

}
