/*
 * Builds the settings page with three rows: the version row shows "v" plus the version name and
 * starts an update check, the feedback row opens FeedbackFragment, and the logout row opens a
 * bottom sheet with one item. Choosing that item sends a LogoutRequest; only on success does
 * DataCenter.logout clear the local session, and failures are shown through ResponseMessage.
 */
package com.drasato.ucan.uteacher.fragment.myacount;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.request.LogoutRequest;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.tools.Util;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.widget.dialog.BottomDialogBuilder;
import com.drasato.ucan.uteacher.api.API;

public class SettingFragment extends BaseFragment {


    private ViewGroup setting_version_include;
    private ViewGroup setting_feedback_include;
    private ViewGroup setting_loginout_include;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.setting_title_name);
        setting_version_include = (ViewGroup) contentView.findViewById(R.id.setting_version_include);
        setting_feedback_include = (ViewGroup) contentView.findViewById(R.id.setting_feedback_include);
        setting_loginout_include = (ViewGroup) contentView.findViewById(R.id.setting_loginout_include);
        // A version name of "2.0" shows as "v2.0" in the row's right-hand text.
        String version = "v" + Util.getVersionName();
        initItemView(setting_version_include, R.string.imprint, 0, version);
        // The feedback row gets no right-hand text, and its icon is hidden because iconRes is 0.
        initItemView(setting_feedback_include, R.string.feedback, 0);
        setting_version_include.setOnClickListener(this);
        setting_feedback_include.setOnClickListener(this);
        // The logout row skips initItemView, so this is its only click listener; the other two
        // rows already got theirs there, and setting it again replaces it with the same one.
        setting_loginout_include.setOnClickListener(this);
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.setting_version_include:
                if (getActivity() != null) {
                    API.checkUpdate(getActivity(), true);
                }
                break;
            case R.id.setting_feedback_include:
                FragmentUtils.navigateToNormalActivity(getActivity(), new FeedbackFragment(), null);
                break;
            case R.id.setting_loginout_include:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the right-hand text and clears its compound drawables, then applies the icon and title
     * setup.
     */
    private void initItemView(ViewGroup itemLayout, int textRes, int iconRes, String textRight) {
        TextView textView = (TextView) itemLayout.findViewById(R.id.right_text);
        textView.setText(textRight);
        textView.setCompoundDrawablePadding(0);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        initItemView(itemLayout, textRes, iconRes);
    }

    /**
     * Unlike the account page version, an iconRes of 0 hides the icon view instead of leaving it
     * as it is.
     */
    private void initItemView(ViewGroup itemLayout, int textRes, int iconRes) {
        itemLayout.setOnClickListener(this);
        if (iconRes != 0) {
            ImageView icon = (ImageView) itemLayout.findViewById(R.id.icon);
            icon.setImageResource(iconRes);
        } else {
            ((ImageView) itemLayout.findViewById(R.id.icon)).setVisibility(View.GONE);
        }
        if (textRes != 0) {
            TextView name = (TextView) itemLayout.findViewById(R.id.text);
            name.setText(textRes);
        }
    }

    private void showLogoutDialog() {
        String[] items = {"退出"};
        BottomDialogBuilder builder = new BottomDialogBuilder(getActivity());
        // The sheet has a single item, so any choice, whatever its index, starts the logout.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                VdsAgent.onClick(this, dialogInterface, whichButton);
                logout();
            }
        });
        builder.create().show();
    }

    private void logout() {
        // The local session is cleared only after the server confirms; on failure the user stays
        // logged in and sees the server message.
        LogoutRequest request = new LogoutRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {
            @Override
            protected void onSuccess(String s) {
                DataCenter.logout(getActivity());
            }

            @Override
            protected void onFail(ApiResponse<String> response) {
                ResponseMessage.show(response);
            }
        });
        request.perform();
    }
}
