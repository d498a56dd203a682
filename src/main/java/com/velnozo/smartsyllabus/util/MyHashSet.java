/*
 * A string set whose toString joins elements with commas in hash iteration order; spaces inside
 * elements also become commas.
 */
package com.velnozo.smartsyllabus.util;

import java.util.HashSet;
import java.util.Iterator;

public class MyHashSet extends HashSet<String> {
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		String strs = "";
		Iterator<String> it = this.iterator();
		while(it.hasNext()){
			strs += " "+it.next();
		}
		strs = strs.trim();
		strs = strs.replace(" ", ",");
		return strs;
	}

}
