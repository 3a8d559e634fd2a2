/*
 * Wraps a platform alert dialog whose window shows a custom layout with a confirm button, a
 * countdown tip line and an image view. The constructor creates the dialog and passes it to
 * VdsAgent.showDialog. It then sets the window content and looks up the views, so every setter
 * relies on those lookups. Callers then fill the image, the tip text and the confirm listener, and
 * confirm always dismisses the dialog after the listener runs.
 */
package com.bratetec.ui.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.ui.widget.image.NetworkImageView;

public class AlertDialog {
    private Context context;
    private android.app.AlertDialog ad;
    private TextView confirm;
    private TextView cutDownTip;
    private NetworkImageView mZXing;
    private LinearLayout buttonLayout;

    public AlertDialog(Context context) {
        this.context = context;
        ad = new android.app.AlertDialog.Builder(context).create();
        VdsAgent.showDialog(ad);
        Window window = ad.getWindow();
        window.setContentView(R.layout.alert_dialog);

        confirm = (TextView)window.findViewById(R.id.dialog_confirm);
        cutDownTip = (TextView)window.findViewById(R.id.dialog_tv_cutdown);
        mZXing= (NetworkImageView)window.findViewById(R.id.iv_dialog);
    }


    /**
     * Besides showing the bitmap, this locks the dialog so back presses and outside touches cannot
     * close it; from then on it closes only through confirm or dismiss().
     */
    public void setZXingImage(Bitmap Url) {
        mZXing.setBitmap(Url);
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
    }

    public void setConfirmListener(final ClickListener listener) {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(listener != null) {
                    listener.click(v);
                }
                // Runs even with a null listener, so confirm always closes the dialog.
                dismiss();
            }
        });
    }

    /**
     * The string resource acts as a format whose argument receives s wrapped in a red font tag,
     * which Html.fromHtml renders. For s "30", the inserted text is <font
     * color="#ff0000">30</font>, shown as a red 30.
     */
    public void setCutdown(String s) {

        String prefix = AppContext.getString(R.string.account_qr_refreshtip);
        String getString = "<font color=\"#ff0000\">" + s + "</font>";
        cutDownTip.setText(Html.fromHtml(String.format(prefix, getString)));

    }

    public void setRefreshTip() {
        cutDownTip.setText(AppContext.getString(R.string.account_qr_reopen));
    }

    public  void dismiss() {
        ad.dismiss();
    }

    /**
     * Returns true only while the dialog is showing, and false when ad is null or hidden.
     */
    public boolean isClose() {
        boolean isclose = false;
        if (null != ad) {
            isclose = ad.isShowing();
        }
        return isclose;
    }

    public interface ClickListener {
        void click(View v);
    }
}
