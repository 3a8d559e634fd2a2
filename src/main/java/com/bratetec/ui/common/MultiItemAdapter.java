package com.bratetec.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetec.protocol.model.BaseInfo;

import java.util.List;

/**
 * One MultiAdapter row: MultiViewHolder.NUM_IMAGES_PER_ROW equal cells, each showing its item's id;
 * cells past the end of a short row stay empty.
 */
public class MultiItemAdapter {

    public static View createView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        for (int i = 0; i < MultiViewHolder.NUM_IMAGES_PER_ROW; i++) {
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    public static void bindView(int position, BaseFragment fragment, View convertView, List<BaseInfo> items) {
        ViewGroup row = (ViewGroup) convertView;
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setText(i < items.size() ? items.get(i).getId() : "");
        }
    }
}
