/*
 * Specialises DialogBuilder for dialogs pinned to the screen bottom with their own style. create()
 * sets bottom gravity and stretches the inherited root view to the screen width before the parent
 * builds the dialog.
 */
package com.bratetec.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.BaseDialog;

public class BottomDialogBuilder extends DialogBuilder {

    public BottomDialogBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getStyleResource() {
        return R.style.bottomDialogStyle;
    }

    @Override
    public BaseDialog create() {
        setGravity(Gravity.BOTTOM);
        
        // Set before super.create() so the root already has its full width when the dialog is
        // returned.
        mRoot.getLayoutParams().width = AppContext.getScreenWidth();
        mRoot.requestLayout();
        
        return super.create();
    }
}
