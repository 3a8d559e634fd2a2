package com.bratetec.ui.model;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * One Constants.Cooperate choice; the "Else" choice also carries the remark typed for it.
 */
public class Cooperation extends ReactionBehavior {

    private String coRemark;
    private TextWatcher mTextWatcher;

    public String getCoRemark() {
        return coRemark;
    }

    public void setCoRemark(String coRemark) {
        this.coRemark = coRemark;
    }

    /**
     * The one watcher of this item: it writes what is typed into coRemark, so adding it again to a
     * recycled row's box after removing it does not stack watchers.
     */
    public TextWatcher getTextWatcher() {
        if (mTextWatcher == null) {
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    coRemark = s.toString();
                }
            };
        }
        return mTextWatcher;
    }
}
