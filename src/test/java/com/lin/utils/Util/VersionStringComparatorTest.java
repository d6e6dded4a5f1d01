/*
 * Checks that VersionStringComparator compares dotted versions part by part as numbers, treats
 * missing trailing parts as zero, and returns exactly -1, 0 or 1.
 */
package com.lin.utils.Util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionStringComparatorTest {

	private final VersionStringComparator comparator = new VersionStringComparator();

	@Test
	public void partsCompareAsNumbers() {
		// The second parts compare 10 against 9, giving 1, whereas a plain string comparison would
		// order "1.10" first.
		assertEquals(1, comparator.compare("1.10", "1.9"));
		assertEquals(-1, comparator.compare("1.9", "1.10"));
		assertEquals(1, comparator.compare("2.0", "1.99.99"));
	}

	@Test
	public void missingPartsCountAsZero() {
		assertEquals(0, comparator.compare("1.0", "1"));
		assertEquals(0, comparator.compare("1.0.0", "1"));
		assertEquals(1, comparator.compare("1.0.1", "1"));
		assertEquals(-1, comparator.compare("1", "1.0.1"));
	}

	@Test
	public void equalVersionsGiveZero() {
		assertEquals(0, comparator.compare("3.2.1", "3.2.1"));
	}
}
