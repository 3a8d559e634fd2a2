/*
 * Pages through months in a ViewPager, with each page a ClassTableView updated to one month, and
 * adds a button that reads an integer from an edit field into a PointView. initList builds a list
 * of size month entries centred on index size / 2, along with four ClassTableView instances.
 * MyAdapter maps each page position to an entry and cycles pages through those four views by
 * position modulo four. The pager opens at size / 2, so paging left and right moves one month at a
 * time from there.
 */
package com.bratetec.ui.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.ui.calendar.calendarview.CalendarUtils;
import com.bratetec.ui.classtable.ClassTableView;
import com.bratetec.ui.common.BaseActivity;
import com.bratetec.ui.widget.PointView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class viewpageractivity extends BaseActivity {

    private ViewPager viewPager;
    private MyAdapter myAdapter;

    private List<DateEntity> mCalendarList;
    /**
     * Number of pages and month entries; index size / 2, which is 5000 here, holds the starting
     * month.
     */
    private int size = 10000;
    private int step = 5;

    private List<ClassTableView> classTableViews;
    private PointView pointView;
    private EditText poit_num;
    private Button button;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpageractivity);
        viewPager = (ViewPager) findViewById(R.id.vp_mytest);
        button= (Button) findViewById(R.id.button);
        pointView= (PointView) findViewById(R.id.pointView);
        poit_num= (EditText) findViewById(R.id.poit_num);

        initList();

        myAdapter = new MyAdapter(mCalendarList);
        viewPager.setAdapter(myAdapter);
        // Opening in the middle leaves room to page about 5000 months in either direction.
        viewPager.setCurrentItem(size / 2);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads the field text through VdsAgent. A non-integer entry, including empty
                // text, is only logged and leaves pointView unchanged.
                String nums=VdsAgent.trackEditTextSilent(poit_num).toString();
                try {
                    pointView.setNum(Integer.parseInt(nums));
                } catch (NumberFormatException e) {
                    Log.e("viewpageractivity", "invalid number: " + nums);
                }
            }
        });
    }

    // 以当前月为中心，向后、向前逐月填充 size 个月份
    private void initList() {
        mCalendarList = new ArrayList<>(size);
        classTableViews=new ArrayList<>();

        // Only four views exist for all pages; MyAdapter picks one by position modulo four.
        for (int i=0;i<4;i++){
            ClassTableView  classTableView=new ClassTableView(this);
            classTableViews.add(classTableView);
        }

        // Pre-filled with nulls so that set() can write any index; both fill loops use set rather
        // than add.
        for (int i = 0; i < size; i++) {
            mCalendarList.add(null);
        }

        Calendar mNMonth = CalendarUtils.getInstance();
        // Forward fill: index size / 2 + k holds the month k months after the start, so index 5001
        // is the next month.
        for (int i = size / 2; i < size; i++) {
            int year = mNMonth.get(Calendar.YEAR);
            int month = mNMonth.get(Calendar.MONTH);

            DateEntity dateNEntity = new DateEntity();
            dateNEntity.setYear(year);
            dateNEntity.setMonth(month);
            //月份+1
            if (month == 11) {
                // Calendar months run 0 to 11, so December (11) wraps to January (0) of the next
                // year.
                month = 0;
                year++;
            } else {
                month++;
            }
            // Day 1 is valid in every month, so setting it keeps a day such as the 31st from
            // spilling into the following month.
            mNMonth.set(year, month, 1);
            mCalendarList.set(i, dateNEntity);

        }

        Calendar mPMonth = CalendarUtils.getInstance(new Date());
        // Backward fill runs down to index 0, so index size / 2 - k holds the month k months
        // before. Both loops write index size / 2, and this one writes it last.
        for (int i = size / 2; i >= 0; i--) {
            int year = mPMonth.get(Calendar.YEAR);
            int month = mPMonth.get(Calendar.MONTH);

            DateEntity datePEntity = new DateEntity();
            datePEntity.setYear(year);
            datePEntity.setMonth(month);
            // January (0) steps back to December (11) of the previous year.
            if (month == 0) {
                month = 11;
                year--;
            } else {
                month--;
            }
            mPMonth.set(year, month, 1);
            mCalendarList.set(i, datePEntity);
        }
        for (int i = 0; i < size; i++) {
            Log.e("all:", "" + i + ":" + mCalendarList.get(i).getYear() + "-" + mCalendarList.get(i).getMonth());
        }
    }

    /**
     * Builds its own month list of size entries with the same wrap rules, bounded by step. The
     * backward loop fills indices from size / 2 down to step, which is 5000 down to 5 here. The
     * forward loop runs only while its index is below step. All other slots stay null, and getDate
     * returns null for them.
     */
    class DateArrayList {

        private List<DateEntity> mCalendarList;

        public DateArrayList() {
            mCalendarList = new ArrayList<>(size);
            initDateList();
        }

        private void initDateList() {
            for (int i = 0; i < size; i++) {
                mCalendarList.add(null);
            }

            Calendar mNMonth = CalendarUtils.getInstance();
            for (int i = size / 2; i < step; i++) {
                int year = mNMonth.get(Calendar.YEAR);
                int month = mNMonth.get(Calendar.MONTH);

                DateEntity dateNEntity = new DateEntity();
                dateNEntity.setYear(year);
                dateNEntity.setMonth(month);
                //月份+1
                if (month == 11) {
                    month = 0;
                    year++;
                } else {
                    month++;
                }
                mNMonth.set(year, month, 1);
                mCalendarList.set(i, dateNEntity);

            }

            Calendar mPMonth = CalendarUtils.getInstance(new Date());
            for (int i = size / 2; i >= step; i--) {
                int year = mPMonth.get(Calendar.YEAR);
                int month = mPMonth.get(Calendar.MONTH);

                DateEntity datePEntity = new DateEntity();
                datePEntity.setYear(year);
                datePEntity.setMonth(month);
                if (month == 0) {
                    month = 11;
                    year--;
                } else {
                    month--;
                }
                mPMonth.set(year, month, 1);
                mCalendarList.set(i, datePEntity);
            }

        }

        public DateEntity getDate(int positon) {
            return mCalendarList.get(positon);
        }

    }


    /**
     * Plain holder for a year and a zero-based month, as read from Calendar.MONTH.
     */
    class DateEntity {

        private int year;
        private int month;      //  月
        private int date;       //  日期

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }
    }


    class MyAdapter  extends PagerAdapter{

        private List<DateEntity> mCalendarList;

        public MyAdapter(List<DateEntity> mCalendarList) {
            this.mCalendarList = mCalendarList;
        }

        /**
         * The page count is size regardless of the list's length; the list built in initList has
         * exactly size entries.
         */
        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages share four views: positions 5000, 5004 and 5008 all get view 0, which is
            // updated to the page's month before it is added.
            int pos=position%classTableViews.size();
            ClassTableView classTableView=classTableViews.get(pos);
            DateEntity dateEntity = mCalendarList.get(position);
            Calendar mNMonth = CalendarUtils.getInstance();
            mNMonth.set(dateEntity.getYear(), dateEntity.getMonth(), 1);
            classTableView.update(mNMonth);
            container.addView(classTableView);
            return classTableView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.e("destroyItem", "" + position);
            // Detaching the view lets instantiateItem add it again for a later position with the
            // same index modulo four.
            container.removeView((View) object);
        }
    }
}
