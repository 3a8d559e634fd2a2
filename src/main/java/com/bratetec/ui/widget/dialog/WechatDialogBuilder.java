package com.bratetec.ui.widget.dialog;

import android.app.Activity;
import android.view.View;

import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.protocol.model.ShareInfo;

/**
 * The share sheet of a lesson's feedback; the page, title and text come from the ShareInfo.
 */
public class WechatDialogBuilder extends ShareDialogBuilder {

    public WechatDialogBuilder(Activity activity, ShareInfo shareInfo, ReactionDetail reaction,
                               View.OnClickListener listener) {
        super(activity, shareInfo, listener);
    }
}
