/*
 * Builds a clickable bar holding a centred title and arrow icon, plus a focusable PopupWindow that
 * wraps a ListView and opens just below the bar. A tap on the bar toggles the popup. Opening,
 * closing, a row click and reset each recolour the title and icon. After the popup closes, the
 * colour is chosen from selected, isCurrent and highLightColor. Nothing opens until setAdapter has
 * been called, and isCurrent changes only through setCurrent.
 */
package com.example.DropMenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaobang.R;

/**
 * A title bar that opens a list of choices below itself. Picking a row puts its text in the title,
 * tells the DropdownMenuSelectListener (which marks this menu current), closes the list and then
 * passes the click on. Like DropdownMenu3, the title keeps the highlight colour while the menu is
 * current and holds a choice other than the first ("不限") row.
 */
public class DropdownMenu extends RelativeLayout {
	/**
	 * Shown in the icon while the list is open; ICON_DOWN is shown while it is closed.
	 */
	private static final String ICON_UP = "\ue5c7";
	private static final String ICON_DOWN = "\ue5c5";
	/**
	 * Sentinel meaning "no highlight attribute given". Since -1 is also the int value of opaque
	 * white, a white ddHighlightColor is treated the same as no highlight.
	 */
	private static final int NO_HIGHLIGHT = -1;

	private TextView mTextTitle;
	private FontIcon mIconView;
	private ListView mListView;
	private PopupWindow mPopupWindow;
	private ArrayDropdownAdapter mAdapter;
	private OnDropdownItemClickListener mItemClickListener;
	private DropdownMenuSelectListener dropdownMenuSelectListener;
	/**
	 * Read only when the popup closes, so changing it does not recolour the title by itself.
	 */
	private boolean isCurrent;
	/**
	 * Index of the last picked row: -1 before any pick, 0 for the first row.
	 */
	private int selected = -1;
	private int textColor;
	private int highLightColor;
	/**
	 * Vertical gap in pixels between the bar and the list, passed to showAsDropDown.
	 */
	private int dropOffset;

	public DropdownMenu(Context context) {
		super(context);
		init(context, null);
	}

	public DropdownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DropdownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DropdownMenu);
		String titleText = attributes.getString(R.styleable.DropdownMenu_ddTitleText);
		// A size of 0 means the attribute was absent, and the title keeps TextView's default size
		// (see the check below).
		float textSize = attributes.getDimensionPixelSize(R.styleable.DropdownMenu_ddTextSize, 0);
		textColor = attributes.getColor(R.styleable.DropdownMenu_ddTextColor, Color.BLACK);
		int titleBgColor = attributes.getColor(R.styleable.DropdownMenu_ddTitleBackground, Color.LTGRAY);
		int menuBgColor = attributes.getColor(R.styleable.DropdownMenu_ddMenuBackground, Color.WHITE);
		int iconColor = attributes.getColor(R.styleable.DropdownMenu_ddIconColor, Color.LTGRAY);
		float iconSize = attributes.getDimensionPixelSize(R.styleable.DropdownMenu_ddIconSize, 0);
		highLightColor = attributes.getColor(R.styleable.DropdownMenu_ddHighlightColor, NO_HIGHLIGHT);
		// Defaults to 1 px, so the list starts just under the bar's bottom edge.
		dropOffset = attributes.getDimensionPixelSize(R.styleable.DropdownMenu_ddDropOffset, 1);
		// All values are read into locals and fields first, because the TypedArray must not be
		// used after recycle.
		attributes.recycle();

		setBackgroundColor(titleBgColor);
		setGravity(Gravity.CENTER);
		mTextTitle = new TextView(context);
		mTextTitle.setText(TextUtils.isEmpty(titleText) ? "<请选择>" : titleText);
		mTextTitle.setTextColor(textColor);
		mTextTitle.setSingleLine(true);
		// Together with the ellipsis, a long title is cut to about four characters followed by
		// "…".
		mTextTitle.setMaxEms(4);
		mTextTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTextTitle.setGravity(Gravity.CENTER);
		if (textSize > 0) {
			mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		mIconView = new FontIcon(context);
		mIconView.setText(ICON_DOWN);
		mIconView.setTextColor(iconColor);
		mIconView.setGravity(Gravity.CENTER);
		if (iconSize > 0) {
			mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
		} else {
			mIconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(mTextTitle);
		layout.addView(mIconView);
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(CENTER_IN_PARENT, TRUE);
		addView(layout, layoutParams);

		mListView = new ListView(context);
		mListView.setBackgroundColor(menuBgColor);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// selected is set, and the listener gets its chance to mark this menu current,
				// before dismiss. This order matters because the dismiss handler reads both values
				// to pick the title colour.
				selected = position;
				mTextTitle.setText(mAdapter.getTitle(position));
				if (dropdownMenuSelectListener != null) {
					dropdownMenuSelectListener.onHandlerTilteColor(DropdownMenu.this);
				}
				// Dismissing runs the OnDismissListener below, which restores the down arrow and
				// the resting colour before the outer click listener is told.
				mPopupWindow.dismiss();
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		// A background lets outside touches and the back key close the list.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mIconView.setText(ICON_DOWN);
				// Example: a pick of row 2 while current, with a highlight set, keeps the
				// highlight. Picking row 0, not being current, or having no highlight all fall
				// back to textColor.
				int color = isCurrent && selected > 0 && highLightColor != NO_HIGHLIGHT
						? highLightColor : textColor;
				mIconView.setTextColor(color);
				mTextTitle.setTextColor(color);
			}
		});
		// Tapping while open closes the list, and tapping while closed opens it.
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else if (mAdapter != null) {
					mPopupWindow.showAsDropDown(DropdownMenu.this, 0, dropOffset);
					mIconView.setText(ICON_UP);
					// While open, the title and icon take the highlight colour if one was given;
					// otherwise they keep their current colour.
					if (highLightColor != NO_HIGHLIGHT) {
						mIconView.setTextColor(highLightColor);
						mTextTitle.setTextColor(highLightColor);
					}
				}
			}
		});
	}

	public void setAdapter(ArrayDropdownAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	public void setOnItemClickListener(OnDropdownItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setDropdownMenuSelectListener(DropdownMenuSelectListener listener) {
		dropdownMenuSelectListener = listener;
	}

	public TextView getTitleView() {
		return mTextTitle;
	}

	public FontIcon getmIconView() {
		return mIconView;
	}

	/**
	 * Sets a fixed grey and the given text. It leaves selected and isCurrent unchanged, so the
	 * colour chosen on the next close still uses them.
	 */
	public void reset(String name) {
		mIconView.setText(ICON_DOWN);
		mIconView.setTextColor(Color.parseColor("#808080"));
		mTextTitle.setTextColor(Color.parseColor("#808080"));
		mTextTitle.setText(name);
	}

	/**
	 * Takes effect only at the next popup close, where the title colour is worked out again.
	 */
	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	/**
	 * Told, with this menu as the view, when a row has been picked, before the menu recolours its
	 * title; the listener marks the menu current.
	 */
	public interface DropdownMenuSelectListener {
		public void onHandlerTilteColor(View view);
	}
}
