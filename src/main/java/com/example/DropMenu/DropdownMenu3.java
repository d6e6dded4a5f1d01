/*
 * A title bar view that, when tapped, drops down a full-screen popup calendar and shows the picked
 * date in its title. init reads styled attributes, builds the popup with three CalendarCard pages
 * that a ViewPager reuses, and then lays out the title and icon. Each page change passes through
 * measureDirection and then updateCalendarView, which slides the card at position % 3 by a month
 * or by a year. The arrow buttons choose which, through isYear. A cell click fills buffer with a
 * zero-padded date, reset clears it, and buffer together with isCurrent decides the colors when
 * the popup closes.
 */
package com.example.DropMenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.calendar.CalendarCard;
import com.example.calendar.CalendarViewAdapter;
import com.example.calendar.CustomDate;
import com.example.xiaobang.R;

public class DropdownMenu3 extends RelativeLayout implements
		 CalendarCard.OnCellClickListener {
	/**
	 * Set by the arrow buttons just before they move the pager: true means a year arrow and false
	 * means a month arrow. updateCalendarView reads it to choose year slides or month slides.
	 */
	boolean isYear;
	private Context mContext;
	private static final String ICON_UP = "\ue5c7";
	private static final String ICON_DOWN = "\ue5c5";
	private static final int NO_HIGHLIGHT = -1;
	/**
	 * Last page selected in the pager. The reset button uses it to find the card that is shown.
	 */
	private int calendarPostion;
	private OnclickListener listener;
	/**
	 * Must equal the first page set in setViewPager, so that the first page change is compared
	 * against the start page.
	 */
	int mCurrentIndex = 498;
	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	private ViewPager vp_calendar;
	private ImageButton img_befor_year;
	private ImageButton img_next_year;
	private ImageButton img_befor_date;
	private ImageButton img_next_date;
	private TextView tv_year;
	private TextView tv_pop_date;
	private Button btn_reseT;
	private Button btn_ok;
	/**
	 * Set just before a card is told to slide, and put back to NO_SILDE after each use.
	 */
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	private CalendarViewAdapter<CalendarCard> calendarViewAdapter;

	private View.OnClickListener mSecondClickListener;
	private PopupWindow mPopupWindow;
	private TextView mTextTitle;
	private FontIcon mIconView;
	private DateMenuSelectListener dropdownMenuSelectListener;
	/**
	 * Holds the picked date with month and day padded to two digits. It is null until a cell is
	 * clicked and again after reset, and onDismiss checks it for null.
	 */
	private StringBuffer buffer;
	/**
	 * Each tap on the bar sets this to true. Within this class only setCurrent can change it.
	 */
	private boolean isCurrent;

	public DropdownMenu3(Context context) {
		super(context);
		init(context, null);
	}

	public DropdownMenu3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DropdownMenu3(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void addOnClickListener(View.OnClickListener l) {
		mSecondClickListener = l;
	}

	private void init(Context context, AttributeSet attrs) {
		// Must be created before initPopupWindowForDate, which hands this listener to the popup's
		// buttons.
		listener = new OnclickListener();
		this.mContext = context;
		// init custom attrs
		TypedArray attributes = getContext().obtainStyledAttributes(attrs,
				R.styleable.DropdownMenu);
		// Attributes are read by raw index into the styleable array, so these numbers depend on
		// the order in which the DropdownMenu attributes are declared.
		String titleText = attributes.getString(6);
		// Falls back to 0 when the attribute is absent, and then the title keeps its default size.
		float textSize = attributes.getDimensionPixelSize(7, 0);
		int textColor = attributes.getColor(4, Color.BLACK);
		int titleBgColor = attributes.getColor(3, Color.LTGRAY);
		attributes.getColor(8, 0x00FFFFFF);
		int iconColor = attributes.getColor(1, Color.LTGRAY);
		// NO_HIGHLIGHT is -1, the same int as opaque white, so a white highlight is read as no
		// highlight.
		final int highLightColor = attributes.getColor(5, NO_HIGHLIGHT);
		// Used as the vertical pixel offset when the popup is shown below this view.
		final int dropHighLight = attributes.getDimensionPixelSize(9, 1);
		attributes.recycle();
		// init children views
		mIconView = new FontIcon(mContext);
		mIconView.setTextColor(iconColor);
		mIconView.setGravity(Gravity.CENTER);
		mIconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(titleBgColor);
		setGravity(Gravity.CENTER);

		// Creates mPopupWindow, which the dismiss listener below is attached to.
		initPopupWindowForDate(context);
 
		mTextTitle = new TextView(mContext);
		LayoutParams titleParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		mTextTitle.setLayoutParams(titleParams);
		mTextTitle.setText(TextUtils.isEmpty(titleText) ? "<请选择>" : titleText);
		mTextTitle.setTextColor(textColor);
		mTextTitle.setBackgroundColor(titleBgColor);
		mTextTitle.setSingleLine(true);
		mTextTitle.setMaxEms(3);
		mTextTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTextTitle.setGravity(Gravity.CENTER);
		if (textSize > 0) {
			mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		LayoutParams iconParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mIconView.setLayoutParams(iconParams);
		mIconView.setGravity(Gravity.BOTTOM);
		mIconView.setText(ICON_DOWN);
		LinearLayout layout = new LinearLayout(mContext);
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		layout.addView(mTextTitle);
		layout.addView(mIconView);
		addView(layout);

		// On close, the highlight color is kept only if this bar has been tapped and a date is
		// still selected. Otherwise the title and icon go back to textColor.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onDismiss() {
				if(isCurrent()&&buffer!=null){
					mIconView.setText(ICON_DOWN);
					mIconView.setTextColor(highLightColor);
					mTextTitle.setTextColor(highLightColor);
				}else{
					mIconView.setText(ICON_DOWN);
					mIconView.setTextColor(textColor);
					mTextTitle.setTextColor(textColor);
				
				}
			}
		});

		// Tapping the bar toggles the popup. dismiss runs onDismiss first, and the lines after it
		// then set the highlight color, so closing by a tap always ends highlighted.
		super.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mIconView.setText(ICON_DOWN);
					mIconView.setTextColor(highLightColor);
					mTextTitle.setTextColor(highLightColor);
					
				} else {
					mPopupWindow.showAsDropDown(DropdownMenu3.this, 0,
							dropHighLight);
					mPopupWindow.setOutsideTouchable(true);
					mIconView.setText(ICON_UP);
					if (highLightColor != NO_HIGHLIGHT) {
						mIconView.setTextColor(highLightColor);
						mTextTitle.setTextColor(highLightColor);
					}
				}
				// Runs on every tap, whether the popup is opening or closing.
				setCurrent(true);
			}
		});

	}

	/**
	 * Inflates the calendar layout into a focusable popup that fills its parent and has a
	 * transparent background, then looks up its buttons and pager.
	 */
	private void initPopupWindowForDate(Context context) {
		// 获取自定义布局文件下的布局视图
		View bg_popupwindow = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_calendar, null);
		// 创建弹出窗口对象（该对象用于显示我们的自定义布局的视图）
		mPopupWindow = new PopupWindow(bg_popupwindow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,true);
		mPopupWindow.setTouchable(true);

		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

		vp_calendar = (ViewPager) bg_popupwindow.findViewById(R.id.vp_calendar);
		vp_calendar = (ViewPager) bg_popupwindow.findViewById(R.id.vp_calendar);
		img_befor_year = (ImageButton) bg_popupwindow
				.findViewById(R.id.img_befor_year);
		img_next_year = (ImageButton) bg_popupwindow
				.findViewById(R.id.img_next_year);
		img_befor_date = (ImageButton) bg_popupwindow
				.findViewById(R.id.img_befor_date);
		img_next_date = (ImageButton) bg_popupwindow
				.findViewById(R.id.img_next_date);
		tv_year = (TextView) bg_popupwindow.findViewById(R.id.tv_year);
		tv_pop_date = (TextView) bg_popupwindow.findViewById(R.id.tv_date);
		btn_reseT = (Button) bg_popupwindow.findViewById(R.id.btn_reseT);
		btn_ok = (Button) bg_popupwindow.findViewById(R.id.btn_ok);
		// All six buttons share one listener, which dispatches on the view id.
		img_befor_year.setOnClickListener(listener);
		img_next_year.setOnClickListener(listener);
		img_befor_date.setOnClickListener(listener);
		img_next_date.setOnClickListener(listener);
		btn_reseT.setOnClickListener(listener);
		btn_ok.setOnClickListener(listener);
		// Must come after vp_calendar is found, because setViewPager uses it.
		initCalendarCard();
	}

	@SuppressWarnings("unchecked")
	private void initCalendarCard() {
		// Pages are mapped onto these three cards by position % 3. For example, page 498 uses card
		// 0 and page 499 uses card 1.
		CalendarCard[] CalendarCardViews = new CalendarCard[3];
		for (int i = 0; i < 3; i++) {
			CalendarCardViews[i] = new CalendarCard(mContext, this);
		}
		calendarViewAdapter = new CalendarViewAdapter<CalendarCard>(
				CalendarCardViews);
		setViewPager();
	}

	/* 点击每个日历块处理事件 */
	@Override
	public void clickDate(CustomDate date) {
		// Splits CustomDate.toString() on "-" and pads a one-digit month or day with a zero. Month
		// "3" and day "7" become "-03-07". The title drops the first five characters, which
		// assumes a four-digit year and dash, so it shows "03-07".
		String[] str = date.toString().split("-");
		buffer = new StringBuffer(str[0] + "-");
		if (str[1].getBytes().length == 1) {
			buffer.append("0");
		}
		buffer.append(str[1] + "-");
		if (str[2].getBytes().length == 1) {
			buffer.append("0");
		}
		buffer.append(str[2]);
		String jiequ = buffer.toString().substring(5);
		mTextTitle.setText(jiequ);
		// The full padded date is kept in the tag for callers who read getTitleView().getTag().
		mTextTitle.setTag(buffer.toString()); 
	}

	/** 更新按钮中的日期 */
	@Override
	public void changeDate(CustomDate date) {
		// Called with a card's date, and updates the month and year labels in the popup header.
		tv_pop_date.setText(date.month + "月");
		tv_year.setText(date.year + "");
	}

	private void setViewPager() {
		vp_calendar.setAdapter(calendarViewAdapter);
		// Starts in the middle so there are pages to swipe on both sides. Keep this in step with
		// mCurrentIndex.
		vp_calendar.setCurrentItem(498);
		vp_calendar
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						calendarPostion = position;
				
						// Must run before updateCalendarView, which reads the mDirection set here.
						measureDirection(position);
						updateCalendarView(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
	}

	/**
	 * Compares with the previous page to get the swipe direction: 498 to 499 gives RIGHT and 499
	 * to 498 gives LEFT. An equal position leaves mDirection as it is.
	 */
	private void measureDirection(int position) {
		if (position > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (position < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = position;
	}

	/**
	 * Tells the card at position % 3 to slide by a year or a month, following isYear and
	 * mDirection, and then clears the direction.
	 */
	private void updateCalendarView(int position) {
		if (!isYear) {
			CalendarCard[] mShowViews = calendarViewAdapter.getAllItems();
			if (mDirection == SildeDirection.RIGHT) {
				mShowViews[position % mShowViews.length].rightSlide();
			} else if (mDirection == SildeDirection.LEFT) {
				mShowViews[position % mShowViews.length].leftSlide();
			}
		} else {
			CalendarCard[] mShowViews = calendarViewAdapter.getAllItems();
			if (mDirection == SildeDirection.RIGHT) {
				mShowViews[position % mShowViews.length].rightSlideYear();
			} else if (mDirection == SildeDirection.LEFT) {
				mShowViews[position % mShowViews.length].leftSlideYear();
			}
		}
		mDirection = SildeDirection.NO_SILDE;
	}

	/**
	 * The sign of the shown card's compareTo sets mDirection before resetSlide is called, and the
	 * direction is cleared afterwards.
	 */
	private void resetCalendarView(int position) {
		CalendarCard[] mShowViews = calendarViewAdapter.getAllItems();
		int result = mShowViews[position % mShowViews.length].compareTo();
		if (result > 0) {
			mDirection = SildeDirection.LEFT;
		} else if (result < 0) {
			mDirection = SildeDirection.RIGHT;
		}
		mShowViews[position % mShowViews.length].resetSlide();
		mDirection = SildeDirection.NO_SILDE;
	}

	public void setTitle(String title) {
		mTextTitle.setText(title);
	}

	public boolean isDropdown() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	public void expand() {
		if (mPopupWindow != null) {
			// Uses a fixed offset of 1 rather than dropHighLight. Unlike a tap on the bar, it
			// changes neither the icon nor isCurrent.
			mPopupWindow.showAsDropDown(DropdownMenu3.this, 0, 1);
		}
	}

	public void collapse() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public TextView getTitleView() {
		return mTextTitle;
	}

	/**
	 * Arrow buttons set isYear before moving the pager one page. The move fires onPageSelected,
	 * which then slides the card by a year or a month.
	 */
	class OnclickListener implements android.view.View.OnClickListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.img_befor_year:
				isYear = true;
				vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
				break;
			case R.id.img_next_year:
				isYear = true;
				vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
				break;
			case R.id.img_befor_date:
				isYear = false;
				vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
				break;
			case R.id.img_next_date:
				isYear = false;
				vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
				break;
			case R.id.btn_reseT:
				// Reset puts the card back, sets a fixed title, and clears buffer and the tag, so
				// the onDismiss that dismiss triggers picks textColor. The listener is then
				// notified.
				resetCalendarView(calendarPostion);
				mTextTitle.setText("日期");
				buffer=null;
				mTextTitle.setTag(buffer);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				if (dropdownMenuSelectListener != null) {
					dropdownMenuSelectListener.onHandlerTilte();
				}
				break;
			// OK keeps the picked date, closes the popup, and notifies the listener.
			case R.id.btn_ok:
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				if (dropdownMenuSelectListener != null) {
					dropdownMenuSelectListener.onHandlerTilte();
				}
				break;
			}

		}
	}

	public DateMenuSelectListener getDropdownMenuSelectListener2() {
		return dropdownMenuSelectListener;
	}

	public void setDropdownMenuSelectListener2(
			DateMenuSelectListener dropdownMenuSelectListener) {
		this.dropdownMenuSelectListener = dropdownMenuSelectListener;
	}

	@SuppressWarnings("deprecation")
	public void reset(String name) {
		mIconView.setText(ICON_DOWN);
		mIconView.setTextColor(Color.parseColor("#808080"));
		mTextTitle.setTextColor(Color.parseColor("#808080"));
		mTextTitle.setText(name);
	}

	public FontIcon getmIconView() {
		return mIconView;
	}

	public void setmIconView(FontIcon mIconView) {
		this.mIconView = mIconView;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	/**
	 * Called after the OK or reset button in the popup has been handled.
	 */
	public interface DateMenuSelectListener {
		public void onHandlerTilte();
	}

}
