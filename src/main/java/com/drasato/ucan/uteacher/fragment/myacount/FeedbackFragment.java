/*
 * Lets the user type feedback and send it. submit trims the text and shows a toast when it is
 * empty; otherwise postFeedback sends the trimmed text with a FeedbackPostRequest. On success a
 * toast appears and, one second later, the screen goes back if the activity is still alive; on
 * failure the server message is shown.
 */
package com.drasato.ucan.uteacher.fragment.myacount;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.request.FeedbackPostRequest;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.common.BaseFragment;

public class FeedbackFragment extends BaseFragment {

    private TextView mSubmitBtn;
    private EditText mFeedbackEdit;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.feedback_title);
        mFeedbackEdit = (EditText) contentView.findViewById(R.id.feedback_edit);
        mSubmitBtn = (TextView) contentView.findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.submit_btn:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Whitespace-only input trims to empty and is rejected with the empty-feedback toast.
        String feedback = VdsAgent.trackEditTextSilent(mFeedbackEdit).toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            Toaster.toastShort(R.string.feedback_empty);
        } else {
            postFeedback();
        }
    }

    private void postFeedback() {
        FeedbackPostRequest request = new FeedbackPostRequest(getLoaderManager(),
                mGeneratedLoaderId, new AbstractCallbacks<String>() {
            @Override
            protected void onSuccess(String s) {
                Toaster.toastShort(R.string.feedback_success);
                // Going back waits 1000 ms; the check covers the fragment being detached or the
                // activity finishing during that delay.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().onBackPressed();
                        }
                    }
                }, 1000);
            }

            @Override
            protected void onFail(ApiResponse<String> response) {
                ResponseMessage.show(response);
            }
        });
        // The text is read and trimmed again at send time rather than passed on from submit.
        request.perform(VdsAgent.trackEditTextSilent(mFeedbackEdit).toString().trim());
    }
}
