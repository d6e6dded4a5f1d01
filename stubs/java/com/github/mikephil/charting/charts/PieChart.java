// Replacement for MPAndroidChart's PieChart (not served by any registry): a View that draws the slices of its PieData in onDraw (arcs proportional to the values, in the data set's colours), the hole, the values and a legend to the right.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private PieData data;
	private boolean holeTransparent;
	private boolean drawSliceText = true;
	private boolean drawHole = true;
	private boolean usePercentValues;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private float rotationAngle = 270f;
	/**
	 * Empty by default, unlike MPAndroidChart, which draws a default description.
	 */
	private String description = "";
	/**
	 * Empty by default, unlike MPAndroidChart, which shows a default no-data message.
	 */
	private String noDataText = "";
	private String noDataTextDescription;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	/** True: the hole shows what is behind the chart; false: it is white. */
	public void setHoleColorTransparent(boolean transparent) {
		holeTransparent = transparent;
	}

	/** Whether each slice also shows its x label. */
	public void setDrawSliceText(boolean enabled) {
		drawSliceText = enabled;
	}

	/** In percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	/** The translucent ring around the hole, in percent of the pie's radius. */
	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	/** Drawn at the bottom right when not empty. */
	public void setDescription(String description) {
		this.description = description;
	}

	/** Shown when there is no data. */
	public void setNoDataText(String text) {
		noDataText = text;
	}

	/** Shown under the no-data text. */
	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	/** Accepted: no centre text is ever set, so none is drawn. */
	public void setDrawCenterText(boolean enabled) {
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	/** Where the first slice starts, in degrees clockwise from 3 o'clock. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	/** Accepted: the pie is not turned by touch. */
	public void setRotationEnabled(boolean enabled) {
	}

	/** Values are written as their share of the total, times 100. */
	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	/** Accepted: the chart is drawn at once, without animation. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float dp = getResources().getDisplayMetrics().density;
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		List<Entry> entries = data == null || data.getDataSet() == null ? null : data.getDataSet().getEntries();
		float total = 0;
		if (entries != null) {
			for (Entry e : entries) {
				total += Math.abs(e.getVal());
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		if (total <= 0) {
			paint.setColor(Color.rgb(247, 189, 51));
			paint.setTextSize(12 * dp);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			if (noDataTextDescription != null) {
				canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16 * dp, paint);
			}
			return;
		}
		PieDataSet set = data.getDataSet();
		List<Integer> colors = set.getColors();
		List<String> labels = data.getXVals();

		// legend to the right: a square in the slice colour, then the x label
		paint.setTextSize(12 * dp);
		float form = legend.getFormSize() * dp;
		float gap = legend.getXEntrySpace() * dp;
		float legendWidth = 0;
		for (Entry e : entries) {
			legendWidth = Math.max(legendWidth, form + gap + paint.measureText(label(labels, e)));
		}
		legendWidth = Math.min(legendWidth, w / 2f);
		float lineHeight = Math.max(form, paint.getTextSize()) + legend.getYEntrySpace() * dp;
		float lx = getPaddingLeft() + w - legendWidth;
		float ly = getPaddingTop() + (h - lineHeight * entries.size()) / 2f;
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < entries.size(); i++) {
			float top = ly + i * lineHeight;
			paint.setColor(colors.get(i % colors.size()));
			canvas.drawRect(lx, top, lx + form, top + form, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(label(labels, entries.get(i)), lx + form + gap, top + form, paint);
		}

		// the pie
		float r = Math.min(w - legendWidth, h) / 2f - 4 * dp;
		if (r <= 0) {
			return;
		}
		float cx = getPaddingLeft() + (w - legendWidth) / 2f;
		float cy = getPaddingTop() + h / 2f;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		int layer = canvas.saveLayer(oval, null);
		float angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
			paint.setColor(colors.get(i % colors.size()));
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
		if (drawHole) {
			paint.setColor(Color.argb(105, 255, 255, 255));
			canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
			if (holeTransparent) {
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			}
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
			paint.setXfermode(null);
		}
		canvas.restoreToCount(layer);

		// the values (and labels) in the middle of each slice
		float textR = drawHole ? r * (1 + holeRadius / 100f) / 2f : r * 0.65f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(data.getValueTextSize() * dp);
		angle = rotationAngle;
		for (Entry e : entries) {
			float sweep = Math.abs(e.getVal()) / total * 360f;
			double mid = Math.toRadians(angle + sweep / 2f);
			float x = cx + (float) (textR * Math.cos(mid));
			float y = cy + (float) (textR * Math.sin(mid));
			float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
			String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value)
					: String.valueOf(value);
			paint.setColor(data.getValueTextColor());
			canvas.drawText(text, x, y, paint);
			if (drawSliceText) {
				canvas.drawText(label(labels, e), x, y + paint.getTextSize(), paint);
			}
			angle += sweep;
		}

		if (description != null && description.length() > 0) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(9 * dp);
			canvas.drawText(description, getWidth() - getPaddingRight() - 4 * dp, getHeight() - getPaddingBottom() - 4 * dp, paint);
		}
	}

	private static String label(List<String> labels, Entry e) {
		return labels != null && e.getXIndex() >= 0 && e.getXIndex() < labels.size() ? labels.get(e.getXIndex()) : "";
	}
}
