package com.bratetec.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.bratetec.R;
import com.bratetec.ui.widget.wheel.WheelAdapter;
import com.bratetec.ui.widget.wheel.WheelView;

/**
 * A bottom sheet with a wheel of the adapter's items; confirm hands the chosen text and value to
 * the listener.
 */
public class WheelDialogBuilder extends BottomDialogBuilder {

    public interface WheelSelectListener {
        void onWheelSelected(String text, long value);
    }

    public WheelDialogBuilder(Context context, WheelAdapter adapter, WheelSelectListener listener) {
        this(context, adapter, listener, 3);
    }

    /**
     * visibleItems is the number of rows the wheel would show; NumberPicker always shows three.
     */
    public WheelDialogBuilder(Context context, final WheelAdapter adapter, final WheelSelectListener listener,
                              int visibleItems) {
        super(context);
        final WheelView wheel = new WheelView(context);
        wheel.setAdapter(adapter);
        mRoot.addView(wheel, mRoot.indexOfChild(mButtons));
        setNegativeButton(R.string.cancel, null);
        setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (adapter.getItemsCount() > 0) {
                    int index = wheel.getCurrentItem();
                    listener.onWheelSelected(adapter.getItem(index), adapter.getValue(index));
                }
            }
        });
    }
}
