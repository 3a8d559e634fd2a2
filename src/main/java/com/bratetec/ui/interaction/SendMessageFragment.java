/*
 * Shows a message editor for one lesson, loads any saved message into it, and sends the edited
 * text with an optional next-day delay. onInitData reads the lesson id and type from the
 * arguments, and fetchData fills the editor. The send button runs send, which may ask about
 * sending during rest hours before requestSendMsg submits the text. The send button stays disabled
 * while a request runs; success broadcasts two refresh actions and closes the activity from a
 * dialog, and failure enables the button again. A guide popup may appear after the first layout,
 * and the action bar button copies the text to the clipboard.
 */
package com.bratetec.ui.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.BrateTecApp;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.model.TextMessage;
import com.bratetec.protocol.request.GetMessageRequest;
import com.bratetec.protocol.request.SendMessageRequest;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.widget.dialog.ToastDialogBuilder;
import com.bratetec.ui.widget.dialog.TwoButtonDialogBuilder;
import com.drasato.ucan.uteacher.common.utils.ApkUtils;
import com.drasato.ucan.uteacher.common.utils.ClipboardUtils;
import com.drasato.ucan.uteacher.pref.SharedPreferencesHelper;
import com.drasato.ucan.uteacher.widget.GuidePopwindow;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendMessageFragment extends BaseFragment {

	private String mLessonId;
	private EditText mMessage;
	private TextView mSendBtn;
	/**
	 * Message type, 1 unless the arguments supply "type"; type 1 gets the rest-time prompt and
	 * type 2 gets a read-only editor.
	 */
	private int mType = 1;
	/**
	 * Created in onInitView; stores the flag that records whether the guide popup was seen.
	 */
	private SharedPreferencesHelper helper;

	/**
	 * Compares clock times written as "HH:mm". All three strings parse onto the same reference
	 * day, so only hours and minutes matter; any string that fails to parse throws.
	 */
	public static boolean between(String currentTime, String beginTime, String endTime) throws Exception {
		boolean flag = false;
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Date now = df.parse(currentTime);
		Date begin = df.parse(beginTime);
		Date end = df.parse(endTime);
		long nowTime = now.getTime();
		long beginT = begin.getTime();
		long endT = end.getTime();
		// When begin is later than end, the range wraps past midnight: with 21:00 to 03:00, 22:15
		// and 02:59 give true, while 03:00 and 12:00 give false.
		if (beginT > endT) 
		{
		    if (nowTime >= beginT || nowTime < endT) 
		    {
		        flag = true;
		    }
		} 
		else 
		{
		    // A range that does not wrap includes both ends: 09:00 to 17:00 is true at 09:00 and
		    // at 17:00.
		    if (nowTime >= beginT && nowTime <= endT) 
		    {
		        flag = true;
		    }
		}
		return flag;
	}

    @Override
    protected void onInitData(Bundle arg1) {
        // A missing "lesson" key leaves the id null, and that value is then passed to both
        // requests.
        mLessonId = arg1.getString("lesson");
        mType = arg1.getInt("type", mType);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_send_message;
    }

    @Override
    public void onInitView(View contentView) {
		// 第一次进入应用弹框
		helper = new SharedPreferencesHelper(getActivity());
        // 标题栏
        mActionbar.setTitle(R.string.send_msg);
        // 复制功能
        mActionbar.setRightImage(R.drawable.send_message_bg);
        mActionbar.setRightOnClickListener(this);

    	mMessage = (EditText) contentView.findViewById(R.id.message);
        // With type 2 the editor has no key listener, so typing cannot change the text, but it
        // still scrolls and can be copied through the action bar.
        if (mType == 2) {
            mMessage.setVerticalScrollBarEnabled(true);
            mMessage.setKeyListener(null);
            mMessage.setOnLongClickListener(null);
        }

        mSendBtn = (TextView) contentView.findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(this);

        // Waits for the first layout pass so the popup's anchor has been measured; the listener
        // removes itself so the check does not repeat on every later layout.
        mSendBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	//弹框
				isShowGuideWindow();
				mSendBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
		});
    }

    @Override
    protected void fetchData() {
        // Loads the saved message for this lesson and type; a null result leaves the editor
        // untouched.
        GetMessageRequest request = new GetMessageRequest(getLoaderManager(), mGeneratedLoaderId,
                new AbstractCallbacks<TextMessage>() {
                    @Override
                    protected void onSuccess(TextMessage result) {
                        if (result != null) {
                            mMessage.setText(result.getMsg());
                            // Puts the cursor after the loaded text; skipped when the text is
                            // empty.
                            if(!TextUtils.isEmpty(result.getMsg())) {
                            	mMessage.setSelection(result.getMsg().length());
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
        // The send button sends; right_layout copies the editor text.
        switch (v.getId()) {
            case R.id.send_btn:
                send();
                break;
            case R.id.right_layout:
            	//复制功能
            	copyToClip();
            	break;
        }
    }

    private void send() {
        // The text is trimmed, so input made only of whitespace counts as empty and is refused
        // with a toast.
        final String message = VdsAgent.trackEditTextSilent(mMessage).toString().trim();
        if (TextUtils.isEmpty(message)) {
            Toaster.toastShort(R.string.message_empty);
            return;
        }

        // Only type 1 gets the prompt in rest hours: confirm sends now, and the cancel button
        // sends with delay set to true.
        if (isRestTime() && mType == 1) {
			new TwoButtonDialogBuilder(getHolderActivity()).setMessage(R.string.send_on_rest_time_tip)
                    .setButtonText(R.string.send_continue, R.string.send_tomorrow).switchButtomBg().setConfirmButton(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View view) {
							VdsAgent.onClick(this, view);
							requestSendMsg(message, false);
						}
					}).setCancleButton(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							requestSendMsg(message, true);
						}
					})
                    .create().show();
        } else {
            requestSendMsg(message, false);
        }
    }

    /**
     * True from 21:00 until just before 03:00 on the device clock; a parse failure is printed and
     * counted as not rest time.
     */
    private boolean isRestTime() {
        boolean isRestTime = false;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
			isRestTime = between(sdf.format(new Date()), "21:00", "03:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRestTime;
    }

    private void requestSendMsg(String message, final boolean delay) {
        // Disabled so repeated taps cannot send twice. Only the failure path enables it again,
        // because success leads to a dialog that finishes the activity.
        mSendBtn.setClickable(false);

        SendMessageRequest request = new SendMessageRequest(getLoaderManager(), mGeneratedLoaderId,
                new AbstractCallbacks<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        Intent intent = new Intent();
                        intent.setAction("action.refresh.course.reaction");
                        
                        Intent msgIntent = new Intent();
                        msgIntent.setAction("action.change.reaction.status");
                        // Both broadcasts go through the application object and are skipped when
                        // it is null; the success dialog is still shown.
                        if(BrateTecApp.app != null){
                            BrateTecApp.app.sendBroadcast(intent);
                            BrateTecApp.app.sendBroadcast(msgIntent);
                        }
                        String tip = getString(R.string.send_message_success);
                        // A delayed send shows the next-day confirmation text instead of the plain
                        // success text.
                        if (delay) {
                            tip = getString(R.string.tomorrow_send_ok);
                        }
                        showSendSuccessDialog(tip);
                    }

                    @Override
                    protected void onFail(ApiResponse<String> errorResponse) {
                        mSendBtn.setClickable(true);
                        showSendFailedDialog(errorResponse);
                    }
                });

        // Sends the lesson id, the trimmed text, the type and the delay flag.
        request.perform(mLessonId, message, mType, delay);
    }

    private void showSendSuccessDialog(String tip) {
    	final ToastDialogBuilder builder = new ToastDialogBuilder(getActivity());
		builder.setMessage(tip).setConfirmButton(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				builder.dismiss();
				// Confirming the success dialog ends the hosting activity.
				getActivity().finish();
			}
		});
		builder.create().show();
    }

    private void showSendFailedDialog(ApiResponse<String> errorResponse) {
    	final ToastDialogBuilder builder = new ToastDialogBuilder(getActivity());
		// Shows the server's error description; dismissing it keeps the screen open with the send
		// button enabled for another try.
		builder.setMessage(errorResponse.getErrorDescription()).setConfirmButton(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				builder.dismiss();
			}
		});
		builder.create().show();
    }
    
    private void isShowGuideWindow() {
    		String currentVersion = ApkUtils.getVersionName(getActivity());
        // The guide appears only when the version name is exactly "1.9.1" and the stored flag is
        // not yet set.
        if(currentVersion!=null && currentVersion.equals("1.9.1")) {
        		// 用户未看过提示时,去显示提示
        		if(!helper.getOneCopy191()) {
        			showTipsWindow();
        		}
        }
    }
    
    /**
     * Inflates the guide layout into a popup anchored on the action bar.
     */
    private void showTipsWindow() {
    		View view = View.inflate(getActivity(), R.layout.tips_onecopy,null);
    		TextView button = (TextView) view.findViewById(R.id.tips_onecopy_center_button);
    		final GuidePopwindow window = new GuidePopwindow(getActivity(), view);
    		button.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(window != null) {
					// The flag is saved here and again in the dismiss listener, so closing the
					// popup in any way marks the guide as seen.
					helper.saveOneCopy191(true);
					if(window.isShowing()) {
						window.dismiss();
					}
				}
			}
		});
    		PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				helper.saveOneCopy191(true);
			}
		};
		window.setOnDismissListener(dismissListener);
    		window.showPopupWindow(getActionbar());
    }
    
    private void copyToClip() {
    	// Unlike send, this copies the untrimmed text, so whitespace-only text is copied. The
    	// success toast appears only when copyText returns true.
    	String content = VdsAgent.trackEditTextSilent(mMessage).toString();
    	if(null != content && !"".equals(content)) {
    		if(ClipboardUtils.copyText(getActivity(), content)) {
        		Toaster.toastShort(R.string.copy_success);
    		}
    	} else {
    		Toaster.toastShort(R.string.remarks_empty);
		}
    }
    
}
