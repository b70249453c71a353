/*
 * Orders list entries by String.compareTo, so sorting is case-sensitive; a non-String entry throws
 * ClassCastException.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import java.util.Comparator;

class StringNameComparator implements Comparator {
	final FileBrowser outer;

	public int compareStrings(String o1, String o2) {
		return o1.compareTo(o2);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareStrings((String) lhs, (String) rhs);
	}

	StringNameComparator(FileBrowser fileBrowser) {
		outer = fileBrowser;
	}
}
