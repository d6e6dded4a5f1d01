/*
 * A month-grid calendar view: it draws the selected month's days in a 6×7 grid, marks days found
 * in mTrueDates with a dot and a round background, and toggles selection of a tapped day. Days are
 * matched as yyyyMMdd strings built by getSelData. Selections are kept both as those strings and
 * as ascending millisecond values, which getSelectedPacketDates groups into runs of consecutive
 * days. onDraw fills mDays and the cell sizes that onClick reads, so a tap can only be mapped
 * after at least one draw.
 */
package com.ralrazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.example.xiaobang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarView_point extends View {

    // 设置Activity实现是监听接口
    private CalendarView.OnClickListener mListener;
    // 屏幕信息
    private DisplayMetrics mMetrics;
    // 画笔
    private Paint mPaint;

    // 保存系统当前时间的年月日
    private int mCurYear, mCurMonth, mCurDate;
    // 保存当前选中日期的年月日
    private int mSelYear, mSelMonth, mSelDate;
    // 本月第一天是星期几, 本月总共有多少天
    private int mWeekNumber, mMonthDays;
    // 背景图片
    private Bitmap mBgOptBitmap, mBgNotOptBitmap,mBgpointBitmap;
    // 可点击的日期数据源
    private List<String> mOptionalDates = new ArrayList<>();
    // 已选中日期数据源
    private List<String> mSelectedDates = new ArrayList<>();
    /**
     * Millisecond form of each selected day, as parsed from yyyyMMdd at local midnight. bubbleSort
     * keeps it ascending after every click, and only onClick changes it.
     */
    private List<Long> mSelectedDates_long = new ArrayList<>();
    /**
     * Reused as the result of getSelectedPacketDates, which clears and refills it on each call, so
     * a list returned earlier changes as well.
     */
    private List<List<String> > mSelectedDates_packet = new ArrayList<>();
    // 有打卡日期数据源
    private List<String> mTrueDates = new ArrayList<>();
    // 字体颜色
    private int mBgColor = Color.parseColor("#FFFFFF"); // 背景颜色
    private int mDayNormalColor = Color.parseColor("#000000");// 有打卡但未选中的日期的字体颜色
    private int mDayNotOptColor = Color.parseColor("#000000");// 无打卡的日期的字体颜色
    private int mDayPressedColor = 0xffffffff;// 选中的日期的字体颜色——白色
    private int mDayTextSize = 14;
    // 日历最多显示 6 行
    private static final int NUM_ROWS = 6;
    // 日历总共 7 列
    private static final int NUM_COLUMNS = 7;
    // 日历数组, 表示日历中的日期
    private int[][] mDays;
    // 每个day的宽高
    private int mRowSize, mColumnSize;
    // 是否可以点击
    private boolean mClickable = true;
    //用于手势监听
    private int downX=0;
    private int downY=0;
    /**
     * Every constructor ends in init(), so a view built in code and one inflated from XML get the
     * same dates and bitmaps.
     */
    public CalendarView_point(Context context) {
        super(context);
        init();
    }


	public CalendarView_point(Context context, AttributeSet attrs) {
        super(context, attrs);
		init();
    }

    public CalendarView_point(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		init();

    }

    // 初始化一些UI
    private void init() {
        // onDraw uses scaledDensity from these metrics to turn mDayTextSize into pixels.
        mMetrics = getResources().getDisplayMetrics();
        mPaint = new Paint();
        Calendar calendar = Calendar.getInstance();
        mCurYear = calendar.get(Calendar.YEAR);
        mCurMonth = calendar.get(Calendar.MONTH);
        mCurDate = calendar.get(Calendar.DATE);
		

        //初始日期为当前日期
        setSelYTD(mCurYear,mCurMonth,mCurDate);

        // round1 is drawn behind selected checked-in days, round2 behind unselected checked-in
        // days, and round3 as the dot under checked-in days.
        mBgOptBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round1);
        mBgNotOptBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round2);
        mBgpointBitmap =BitmapFactory.decodeResource(getResources(), R.drawable.round3);
        initData();
    }

    /**
     * 初始化可点击日历
     */
    private void initData() {
        // Fills mOptionalDates with 484 yyyyMMdd strings: today, the next 364 days and the
        // previous 119 days, stepping in fixed 24-hour spans from the current time. Unless
        // setOptionalDate replaces the list, only these days can be newly selected.
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long time_oneday = 24 * 60 * 60 * 1000;
        Date date = new Date(time);
        String today = sdf.format(date);
        mOptionalDates.add(today);
        int i;
        for(i = 1; i < 365; i++){
            long time1 = time + time_oneday*i;
            Date date1 = new Date(time1);
            String dateStr = sdf.format(date1);
            mOptionalDates.add(dateStr);
        }
        for(i = 1; i < 120; i++){
            long time1 = time - time_oneday*i;
            Date date1 = new Date(time1);
            String dateStr = sdf.format(date1);
            mOptionalDates.add(dateStr);
        }
    }
    // 绘图
    @Override
    protected void onDraw(Canvas canvas) {
        // Cell sizes come from the current width and height on every draw, using integer division,
        // so leftover pixels lie past the last row or column.
        initSize();
        // 绘制背景色
        mPaint.setColor(mBgColor);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
        // 绘制日期数字
        mDays = new int[NUM_ROWS][NUM_COLUMNS];
        mPaint.setTextSize(mDayTextSize * mMetrics.scaledDensity);
        // 计算本月有多少天
        mMonthDays = DateUtils.getMonthDays(mSelYear, mSelMonth);
        // 计算一号是星期几
        mWeekNumber = DateUtils.getFirstDayWeek(mSelYear, mSelMonth);
        for (int day = 0; day < mMonthDays; day++) {
            // 绘制每个日期数字
            String dayStr = String.valueOf(day + 1);
            // 确定日期数字的位置
            int column = (mWeekNumber + day - 1) % NUM_COLUMNS;
            int row = (mWeekNumber + day - 1) / NUM_COLUMNS;
            mDays[row][column] = day + 1;
            // 绘制文本
            int startX = (int) (mColumnSize * column + (mColumnSize - mPaint
                    .measureText(dayStr)) / 2);
            // startX centres the text in its column. startY is the baseline that centres the
            // glyphs vertically: ascent is negative, so (ascent+descent)/2 is the offset from the
            // baseline to the glyph middle.
            int startY = (int) (mRowSize * row + mRowSize / 2 - (mPaint
                    .ascent() + mPaint.descent()) / 2);


            //画有打卡日期下方的点
            if (mTrueDates
                    .contains(getSelData(mSelYear, mSelMonth, mDays[row][column]))) {
                // The dot is placed right of and below the number, at offsets that are multiples
                // of the dot bitmap's own size.
                canvas.drawBitmap(mBgpointBitmap,mBgpointBitmap.getWidth()*2+startX,(float) (startY+mBgpointBitmap.getHeight()*2.5),mPaint);
            }
            // Only checked-in days get a background. Whether the day is selected decides both the
            // bitmap and the text colour set on mPaint before drawText.
            if (mTrueDates
                    .contains(getSelData(mSelYear, mSelMonth, mDays[row][column]))) {
                if (!mSelectedDates
                        .contains(getSelData(mSelYear, mSelMonth, mDays[row][column]))) {
                    canvas.drawBitmap(mBgNotOptBitmap, startX - mBgNotOptBitmap.getWidth() / 2,
                            startY - mBgNotOptBitmap.getHeight() / 2, mPaint); // 画有打卡但未被选中的日期背景
                    mPaint.setColor(mDayNormalColor);
                } else {
                    canvas.drawBitmap(mBgOptBitmap, (float) (startX - mBgOptBitmap.getWidth() / 6.3),
                            (float) (startY - mBgOptBitmap.getHeight() / 1.4), mPaint); // 画被选中的日期的背景
                    mPaint.setColor(mDayPressedColor);
                }
                canvas.drawText(dayStr, startX, startY, mPaint); // 画有打卡日期的数字
            } else { // 无打卡
                // Days without a check-in are drawn as plain text, even when they are in
                // mSelectedDates.
                mPaint.setColor(mDayNotOptColor);
                canvas.drawText(dayStr, startX, startY, mPaint);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap is a down and an up within 10 px on both axes. The cell is then chosen from the
        // midpoint of the two points. performClick runs the standard View click handling before
        // the date is handled.
        int eventCode = event.getAction();
        switch (eventCode) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if(mClickable) {
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10){
                        performClick();
                        onClick((downX + upX) / 2, (downY + upY) / 2);
                    }
                }
                break;
        }
        // Returns true even when mClickable is false, so the view keeps consuming the whole
        // gesture.
        return true;
    }


    /**
     * Needs a prior onDraw to have set mRowSize, mColumnSize and mDays. Tapping an empty cell sets
     * mSelDate to 0. Its key ends in "00" and matches no list, so nothing is toggled, but the
     * listener still receives date 0.
     */
    private void onClick(int x, int y) {
        // 宽高不能被行列数整除时, 边缘处的点击归入最后一行/列
        int row = Math.min(y / mRowSize, NUM_ROWS - 1);
        int column = Math.min(x / mColumnSize, NUM_COLUMNS - 1);
        setSelYTD(mSelYear, mSelMonth, mDays[row][column]);
        boolean isSelected = mSelectedDates
                .contains(getSelData(mSelYear, mSelMonth, mSelDate));
        boolean isCanAdd = mOptionalDates
                .contains(getSelData(mSelYear, mSelMonth, mSelDate));
        // A selected day is removed whether or not it is still optional. Adding requires the day
        // to be in mOptionalDates.
        if (isSelected) {
            mSelectedDates.remove(getSelData(mSelYear, mSelMonth, mSelDate));
            //已选中的日期转成毫秒并从mSelectedDates_long里移除
            String time = getSelData(mSelYear, mSelMonth, mSelDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = simpleDateFormat.parse(time);
                long time_long = date.getTime();
                // time_long is boxed to Long here, so this removes the matching value rather than
                // an index.
                mSelectedDates_long.remove(time_long);
                bubbleSort();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (isCanAdd) {
            mSelectedDates.add(getSelData(mSelYear, mSelMonth, mSelDate));
            //未选中的日期转成毫秒并保存进mSelectedDates_long里
            String time = getSelData(mSelYear, mSelMonth, mSelDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = simpleDateFormat.parse(time);
                long time_long = date.getTime();
                mSelectedDates_long.add(time_long);
                // Re-sorting after each add keeps the ascending order that getSelectedPacketDates
                // depends on.
                bubbleSort();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Redraws so the new background shows. The listener gets a 1-based month.
        invalidate();
        if (mListener != null) {
           mListener.onClickDateListener(mSelYear, mSelMonth + 1, mSelDate);
        }
    }

    // 设置每个day的宽高
    private void initSize() {
        // 获取每个日期数字的行宽
        mColumnSize = getWidth() / NUM_COLUMNS;
        mRowSize = getHeight() / NUM_ROWS;
    }

    // 设置可以点击的日期
    public void setOptionalDate(List<String> dates) {
        // The list is stored by reference, so later changes the caller makes to it apply on the
        // next tap.
        mOptionalDates = dates;
        invalidate();
    }

    // 设置已选择的日期
    public void setSelectedDates(List<String> dates) {
        // Taps add to and remove from this list directly, so the caller's list changes too.
        // mSelectedDates_long is not rebuilt from it.
        mSelectedDates = dates;
    }

    // 获取已选择的日期
    public List<String> getSelectedDates() {
        return mSelectedDates;
    }
    public List<Long>getSelectedLongDates(){
        return mSelectedDates_long;

    }
    /**
     * For sorted values d, d+1 day and d+3 days, the result is two groups, [d, d+1] and [d+3],
     * each formatted yyyy-MM-dd. Any gap other than exactly 86,400,000 ms starts a new group. An
     * empty selection gives an empty list.
     */
    public List<List<String>> getSelectedPacketDates(){
        mSelectedDates_packet.clear();
        List<Long>tempData=null;
        List<String>tempData_string=null;
        for(Long value:mSelectedDates_long) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date(value));
            // 与上一天不连续时开始新的分组
            if(tempData==null||tempData.get(tempData.size()-1).longValue()+86400000!=value.longValue()) {
                 tempData = new ArrayList<>();
                 tempData_string = new ArrayList<>();
                mSelectedDates_packet.add(tempData_string);
            }
            tempData.add(value);
            tempData_string.add(date);
        }

        return mSelectedDates_packet;
    }
    //设置有打卡的日期
    public void setTrueDates(List<String>list){ mTrueDates=list; }
    // 设置是否可以点击
    @Override
    public void setClickable(boolean clickable) {
        // Only gates tap handling in onTouchEvent. super is not called, so View's own clickable
        // flag is left as it was.
        mClickable = clickable;
    }

    // 设置选中日期的年月日
    private void setSelYTD(int year, int month, int date) {
        // month is 0-based as in Calendar.MONTH.
        mSelYear = year;
        mSelMonth = month;
        mSelDate = date;
    }

    // 设置选中上个月
    public void setLastMonth() {
        int year = mSelYear;
        int month = mSelMonth;
        int day = mSelDate;
        // From January, this moves to December of the previous year with the day unchanged.
        // Otherwise, a selected day that is the last of its month becomes the last day of the
        // previous month, so a 31st moving into a 30-day month becomes 30. Any other day keeps its
        // number.
        if (month == Calendar.JANUARY) {
            year = mSelYear - 1;
            month = Calendar.DECEMBER;
        } else if (DateUtils.getMonthDays(year, month) == day) {
            month -= 1;
            day = DateUtils.getMonthDays(year, month);
        } else {
            month -= 1;
        }
        setSelYTD(year, month, day);
        invalidate();
    }

    // 设置选中下个月
    public void setNextMonth() {
        int year = mSelYear;
        int month = mSelMonth;
        int day = mSelDate;
        // Mirrors setLastMonth: December rolls to January of the next year, and a last-of-month
        // day becomes the last day of the following month.
        if (month == Calendar.DECEMBER) {
            year = mSelYear + 1;
            month = Calendar.JANUARY;
        } else if (DateUtils.getMonthDays(year, month) == day) {
            month += 1;
            day = DateUtils.getMonthDays(year, month);
        } else {
            month += 1;
        }
        setSelYTD(year, month, day);
        invalidate();
    }

    //得到当前显示的是那个日期
    public String getDate(){
        String data;
        // Returns yyyy-MM with a padded month; mSelMonth 8 gives "-09".
        if (mSelMonth + 1 < 10) {
            data = mSelYear + "-0" + (mSelMonth + 1);
        } else {
            data = mSelYear + "-" + (mSelMonth + 1);
        }
        return data;
    }
    // 时间转换
    private String getSelData(int year, int month, int date) {
        String monthStr;
        // Month index 0 and date 5 give year+"01"+"05". mOptionalDates, mSelectedDates and
        // mTrueDates must use this same yyyyMMdd form to match.
        int num = month + 1;
        if (num < 10) {
            monthStr = "0" + num;
        } else {
            monthStr = String.valueOf(num);
        }
        String dateStr;
        if (date < 10) {
            dateStr = "0" + date;
        } else {
            dateStr = String.valueOf(date);
        }
        return year + monthStr + dateStr;
    }

    public interface OnClickListener {
        public void onClickDateListener(int year, int month, int date);
    }

    // 设置事件监听
    public void setOnClickDate(CalendarView.OnClickListener listener) {
        mListener = listener;
    }

    // 回收内存
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclerBitmap(mBgOptBitmap);
        recyclerBitmap(mBgNotOptBitmap);
    }

    // 具体的回收动作
    private void recyclerBitmap(Bitmap bitmap) {
        // The guard leaves a null or already recycled bitmap alone, so detaching more than once is
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    /*
    * 用于更改mSelectedDates_long的排序算法
    * */
    public void bubbleSort(){
        //外循环为排序趟数，len个数进行len-1趟
        for(int i=0;i<mSelectedDates_long.size()-1;i++){
            //内循环为每趟比较的次数，第i趟比较len-1-i次
            for(int j=0;j<mSelectedDates_long.size()-1-i;j++){
                // Ascending adjacent-swap sort, O(n²) per call. With 0 or 1 elements the outer
                // loop never runs.
                if(mSelectedDates_long.get(j)>mSelectedDates_long.get(j+1)){
                    long temp=mSelectedDates_long.get(j);
                    mSelectedDates_long.set(j,mSelectedDates_long.get(j+1));
                    mSelectedDates_long.set(j+1,temp);
                }
            }
        }
    }
    /*
    * 用于解析字符串，生成普通格式的数据
    * 传过来的是类似20160705,07,10&|20160805,10,11的字符串，得到的是一个普通格式的arraylist表
    * */
    public List<String> parseString(String data){
        // "&|" is escaped because | is regex alternation. Each piece keeps its first field. Each
        // later field replaces the last two characters of that first field. Pieces without a comma
        // are kept whole.
        String[] split = data.split("&\\|");
        List<String> datas=new ArrayList<>();
        List<String> listDate=new ArrayList<>();
        for(String s:split){
            String[] split1 = s.split(",");
            if(split1.length>1){
                datas.add(split1[0]);
                for(int i=1;i<split1.length;i++){
                    // A first field ending in 05, followed by field 07, yields the same prefix
                    // ending in 07, which is added after the first field itself.
                    String s1=split1[0].substring(0,split1[0].length()-2)+split1[i];
                    datas.add(s1);
                }
            }else{
                datas.add(s);
            }
        }
        for(String s:datas){
            // Removes every hyphen, so a first field written as yyyy-MM-dd ends up in the yyyyMMdd
            // form getSelData produces.
            String s1=s.replaceAll("-","");
            listDate.add(s1);
        }
        return listDate;
    }
}
