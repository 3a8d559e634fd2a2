/*
 * Lets the user write a text message for a lesson and send it to the server. When the fragment
 * starts, it loads any existing message for the lesson id and type taken from its arguments, and
 * prefills the edit box with it. Tapping send trims the text and rejects empty input with a short
 * toast. Otherwise it submits the text. On success a dialog appears whose confirm button ends the
 * host activity. On failure the server's error description is shown in a dialog that only closes
 * itself. Both the fetch and the send request use the same generated loader id.
 */
package com.bratetec.ui.reaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.model.TextMessage;
import com.bratetec.protocol.request.GetMessageRequest;
import com.bratetec.protocol.request.SendMessageRequest;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.widget.dialog.ToastDialogBuilder;

public class SendMessageFragment extends BaseFragment {
    private EditText mMessage;
    private TextView mSendBtn;
    private String mLessonId;
    /**
     * Starts at 1 and keeps that value when the arguments carry no "type" entry; it is passed
     * along with the lesson id to both the fetch and the send request.
     */
    private int mType = 1;

    @Override
    protected void onInitData(Bundle arguments) {
        // The arguments bundle must be non-null here; a missing "lesson" key leaves the id null,
        // and that null is still passed to both requests.
        mLessonId = arguments.getString("lesson");
        mType = arguments.getInt("type", mType);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_send_message;
    }


    @Override
    public void onInitView(View contentView) {
        mActionbar.setTitle(R.string.send_msg);
        mMessage = (EditText) contentView.findViewById(R.id.message);
        mSendBtn = (TextView) contentView.findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        GetMessageRequest request = new GetMessageRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<TextMessage>() {
            @Override
            protected void onSuccess(TextMessage response) {
                // A null response leaves the box as the layout created it, with no prefilled text.
                if (response != null) {
                    mMessage.setText(response.getMsg());
                    // Setting the selection at the text length puts the cursor after the prefilled
                    // text, e.g. a 12-character message gets its cursor at index 12; an empty
                    // message skips this step.
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        mMessage.setSelection(response.getMsg().length());
                    }
                }
            }
        });
        request.perform(mLessonId, mType);
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.send_btn:
                send();
                break;
        }
    }

    private void send() {
        // Trimming means input of only whitespace counts as empty, e.g. "   " becomes "" and shows
        // the toast instead of sending.
        String message = VdsAgent.trackEditTextSilent(mMessage).toString().trim();
        if (TextUtils.isEmpty(message)) {
            Toaster.toastShort(R.string.message_empty);
        } else {
            SendMessageRequest request = new SendMessageRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {
                @Override
                protected void onSuccess(String response) {
                    showSendSuccessDialog();
                }

                @Override
                protected void onFail(ApiResponse<String> response) {
                    showSendFailedDialog(response);
                }
            });
            // The trimmed text is what gets sent, not the raw box content; the final false is
            // passed as is.
            request.perform(mLessonId, message, mType, false);
        }
    }

    /**
     * Confirming the success dialog closes it and then finishes the host activity, so the user
     * leaves this screen only after acknowledging the send.
     */
    private void showSendSuccessDialog() {
        ToastDialogBuilder builder = new ToastDialogBuilder(getActivity());
        builder.setMessage(R.string.send_message_success).setConfirmButton(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                builder.dismiss();
                getActivity().finish();
            }
        });
        builder.create().show();
    }

    /**
     * Confirming only dismisses the dialog, so the user stays on this screen with the typed text
     * still in the box and can send again.
     */
    private void showSendFailedDialog(ApiResponse<String> response) {
        ToastDialogBuilder builder = new ToastDialogBuilder(getActivity());
        builder.setMessage(response.getErrorDescription()).setConfirmButton(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                builder.dismiss();
            }
        });
        builder.create().show();
    }
}
