// Replacement for MPAndroidChart's PercentFormatter (not served by any registry): writes a slice value as a percentage.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

	private final DecimalFormat format = new DecimalFormat("0.0");

	/** For PieChart. */
	public String getFormattedValue(float value) {
		return format.format(value) + " %";
	}
}
