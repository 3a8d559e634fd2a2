/*
 * Compound view that shows from zero to eight small dots from one inflated layout. The layout has
 * three row groups: one with three slots used for one or three dots, one with four slots used for
 * two or four dots, and one used above four, with extra slots num5 to num8. initLayoutViewId must
 * run first because initViewByNum works on the fields it fills. Each constructor inflates and then
 * shows zero dots, and setNum switches rows and slots afterwards.
 */
package com.bratetec.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetec.R;

/**
 * 荧幕上的小点
 */
public class PointView extends LinearLayout{

	/**
	 * The three alternative rows; for any num from 0 to 8, exactly one is visible.
	 */
	private LinearLayout biggerFour;
	private LinearLayout oneAndThree;
	private LinearLayout twoAndFour;
	
	/**
	 * Individual dot slots inside those rows, shown or hidden per count.
	 */
	private ImageView pointview_num5;
	private ImageView pointview_num6;
	private ImageView pointview_num7;
	private ImageView pointview_num8;
	private ImageView pointview_1he3_1;
	private ImageView pointview_1he3_2;
	private ImageView pointview_1he3_3;
	private ImageView pointview_2he4_1;
	private ImageView pointview_2he4_2;
	private ImageView pointview_2he4_3;
	private ImageView pointview_2he4_4;
	
	public PointView(Context context) {
		super(context);
		// Inflation must come before initViewByNum, which dereferences the fields found during
		// inflation.
		initLayoutViewId(context);
		int num = 0;
		initViewByNum(num);
	}
	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayoutViewId(context);
		int num = 0;
		initViewByNum(num);
	}
	public PointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayoutViewId(context);
		int num = 0;
		initViewByNum(num);
	}
	
	/**
	 * 通过Num设置显示效果
	 * @param num
	 */
	private void initViewByNum(int num){
		// Values above 8 are clamped to 8; negative values match no branch and leave the current
		// display unchanged.
		if (num > 8) {
			num = 8;
		}
		if (num == 0) {
			// Zero keeps the three-slot row visible but hides all its slots with GONE, so the row
			// collapses and no dot shows.
			biggerFour.setVisibility(View.GONE);
			twoAndFour.setVisibility(View.GONE);
			oneAndThree.setVisibility(View.VISIBLE);
			pointview_1he3_1.setVisibility(View.GONE);
			pointview_1he3_2.setVisibility(View.GONE);
			pointview_1he3_3.setVisibility(View.GONE);
		}else if (num == 1) {
			biggerFour.setVisibility(View.GONE);
			twoAndFour.setVisibility(View.GONE);
			oneAndThree.setVisibility(View.VISIBLE);
			// INVISIBLE outer slots still take up space, so a single dot stays centred in the
			// middle slot.
			pointview_1he3_1.setVisibility(View.INVISIBLE);
			pointview_1he3_2.setVisibility(View.VISIBLE);
			pointview_1he3_3.setVisibility(View.INVISIBLE);
		}else if(num == 3){
			biggerFour.setVisibility(View.GONE);
			twoAndFour.setVisibility(View.GONE);
			oneAndThree.setVisibility(View.VISIBLE);
			pointview_1he3_1.setVisibility(View.VISIBLE);
			pointview_1he3_2.setVisibility(View.VISIBLE);
			pointview_1he3_3.setVisibility(View.VISIBLE);
		}
		else if (num == 2) {
			biggerFour.setVisibility(View.GONE);
			twoAndFour.setVisibility(View.VISIBLE);
			oneAndThree.setVisibility(View.GONE);
			// For two dots, the middle two of four slots show and the outer two keep their space,
			// centring the pair.
			pointview_2he4_1.setVisibility(View.INVISIBLE);
			pointview_2he4_2.setVisibility(View.VISIBLE);
			pointview_2he4_3.setVisibility(View.VISIBLE);
			pointview_2he4_4.setVisibility(View.INVISIBLE);
			
		}
		else if(num == 4){
			biggerFour.setVisibility(View.GONE);
			twoAndFour.setVisibility(View.VISIBLE);
			oneAndThree.setVisibility(View.GONE);
			pointview_2he4_1.setVisibility(View.VISIBLE);
			pointview_2he4_2.setVisibility(View.VISIBLE);
			pointview_2he4_3.setVisibility(View.VISIBLE);
			pointview_2he4_4.setVisibility(View.VISIBLE);
		}
		else if (num > 4 && num <= 8) {
			biggerFour.setVisibility(View.VISIBLE);
			twoAndFour.setVisibility(View.GONE);
			oneAndThree.setVisibility(View.GONE);
			if (num == 5) {
				pointview_num5.setVisibility(View.VISIBLE);
				pointview_num6.setVisibility(View.GONE);
				pointview_num7.setVisibility(View.GONE);
				pointview_num8.setVisibility(View.GONE);
			} else if (num == 6) {
				pointview_num5.setVisibility(View.VISIBLE);
				pointview_num6.setVisibility(View.VISIBLE);
				pointview_num7.setVisibility(View.GONE);
				pointview_num8.setVisibility(View.GONE);
			} else if (num == 7) {
				pointview_num5.setVisibility(View.VISIBLE);
				pointview_num6.setVisibility(View.VISIBLE);
				pointview_num7.setVisibility(View.VISIBLE);
				pointview_num8.setVisibility(View.GONE);
			} else if (num == 8) {
				pointview_num5.setVisibility(View.VISIBLE);
				pointview_num6.setVisibility(View.VISIBLE);
				pointview_num7.setVisibility(View.VISIBLE);
				pointview_num8.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 绑定View控件
	 * @param context
	 */
	private void initLayoutViewId(Context context){
		// Inflating with this as root attaches the layout's children to this LinearLayout, so the
		// lookups below find them under the returned view.
		View view = LayoutInflater.from(context).inflate(R.layout.point_view, this);
		biggerFour = (LinearLayout) view.findViewById(R.id.pointview_dayu4);
		oneAndThree = (LinearLayout) view.findViewById(R.id.pointview_1he3);
		twoAndFour = (LinearLayout) view.findViewById(R.id.pointview_2he4);
		pointview_num5 = (ImageView) view.findViewById(R.id.pointview_num5);
		pointview_num6 = (ImageView) view.findViewById(R.id.pointview_num6);
		pointview_num7 = (ImageView) view.findViewById(R.id.pointview_num7);
		pointview_num8 = (ImageView) view.findViewById(R.id.pointview_num8);
		pointview_1he3_1 = (ImageView) view.findViewById(R.id.pointview_1he3_1);
		pointview_1he3_2 = (ImageView) view.findViewById(R.id.pointview_1he3_2);
		pointview_1he3_3 = (ImageView) view.findViewById(R.id.pointview_1he3_3);
		pointview_2he4_1 = (ImageView) view.findViewById(R.id.pointview_2he4_1);
		pointview_2he4_2 = (ImageView) view.findViewById(R.id.pointview_2he4_2);
		pointview_2he4_3 = (ImageView) view.findViewById(R.id.pointview_2he4_3);
		pointview_2he4_4 = (ImageView) view.findViewById(R.id.pointview_2he4_4);
	}
	
	/**
	 * 提供对外的设置显示数字的接口
	 * @param num
	 */
	public void setNum(int num){
		// Each call with a non-negative num resets all three rows, so calls may come in any order;
		// slots inside a hidden row keep their old state until that row is used again.
		initViewByNum(num);
	}
}
