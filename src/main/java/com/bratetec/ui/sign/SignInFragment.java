/*
 * Signs a user in from the name part of an email address and a password, then loads the account
 * profile and shared constants before opening the home screen. The email box is prefilled from the
 * cached account JSON and keeps spaces out. The domain part comes from a separate suffix label and
 * is appended when the request is sent. The sign-in, profile and constants requests run strictly
 * in sequence, each started from the previous one's success callback. The last step saves the
 * constants, opens home with a cleared task and finishes this activity. A failed sign-in stores
 * its response code in errorCode, and that code chooses the help text shown when the error detail
 * view is tapped.
 */
package com.bratetec.ui.sign;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.Prefs;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.AccountInfo;
import com.bratetec.protocol.model.ConstantInfo;
import com.bratetec.protocol.request.AccountRequest;
import com.bratetec.protocol.request.ConstantFetchRequest;
import com.bratetec.protocol.request.SignInRequest;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.home.HomeActivity;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInFragment extends BaseFragment {

    private EditText mEmail;
    private EditText mPassword;
    /**
     * Holds the fixed domain part of the address; signIn appends its text to what the user typed,
     * so the user enters only the part before @.
     */
    private TextView mTvEmailSuffix;
    private CheckBox mCbShowOrHidePwd;
    private TextView mSignInBtn;
    private TextView mErrorText;
    private TextView mErrorDetailText;

    /**
     * 错误码，默认值为 0
     */
    private int errorCode;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sign_in;
    }

    @Override
    protected void onInitView(View contentView) {
        mEmail = (EditText) contentView.findViewById(R.id.email);
        // getCacheEmail returns only the part before @, which matches the suffix label shown next
        // to the box.
        mEmail.setText(getCacheEmail());
        mPassword = (EditText) contentView.findViewById(R.id.password);
        mTvEmailSuffix = (TextView) contentView.findViewById(R.id.email_suffix);
        mCbShowOrHidePwd = (CheckBox) contentView.findViewById(R.id.show_hide_password);
        mSignInBtn = (TextView) contentView.findViewById(R.id.sign_in);
        mSignInBtn.setOnClickListener(this);
        mErrorText = (TextView) contentView.findViewById(R.id.error);
        mErrorDetailText = (TextView) contentView.findViewById(R.id.errorDetail);
        mErrorDetailText.setOnClickListener(this);

        //邮箱输入限制，不能输入空格
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Drops a typed single space by returning an empty replacement; any other input
                // passes through unchanged because null keeps the source as is. Pasted text that
                // contains spaces is not equal to " " and gets through here.
                if (source.equals(" ")) return "";
                return null;
            }
        };
        mEmail.setFilters(new InputFilter[]{filter});
        mEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Catches spaces that the filter let through, e.g. pasted "ab c" becomes "abc";
                // setText triggers this watcher again, but that second pass finds no space and
                // stops.
                if (s != null && s.toString() != null) {
                    if (s.toString().contains(" ")) {
                        mEmail.setText(s.toString().replace(" ", ""));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCbShowOrHidePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // The selection end is read before the transformation changes and written back
                // afterwards, so the cursor stays at the same index, e.g. after the 6th character
                // of a 6-character password.
                int position = mPassword.getSelectionEnd();
                if (isChecked) {
                    //当前点击了显示密码模式
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //当前点击了隐藏密码模式
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //设置mEtPwd光标位置
                mPassword.setSelection(position);
            }
        });
    }

    /**
     * 获取已经保存的邮箱地址（@ 之前的部分），否则返回空字符串
     */
    private String getCacheEmail() {
        String account = Prefs.getInstance().getAccount();
        String email = "";
        if (!TextUtils.isEmpty(account)) {
            JSONObject data;
            try {
                data = new JSONObject(account);
                email = data.get("email").toString();
                email = email.split("@")[0];
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return email;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.errorDetail:
                showErroDetail();
                break;
            case R.id.sign_in:
                signIn();
                break;
        }
    }

    private void signIn() {
        // Clears the previous attempt's message before this attempt is validated or sent.
        mErrorText.setText("");
        CharSequence email = VdsAgent.trackEditTextSilent(mEmail);
        CharSequence password = VdsAgent.trackEditTextSilent(mPassword);

        // Only the typed name part is checked here, not the suffix; either field being blank shows
        // a prompt and sends no request.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            mErrorText.setText(R.string.sign_info_empty);
        } else {
            SignInRequest request = new SignInRequest(getLoaderManager(), mGeneratedLoaderId,
                    new AbstractCallbacks<AccountInfo>() {
                        @Override
                        protected void onSuccess(AccountInfo response) {
                            // Hides the help link again, since a success leaves no failure to
                            // explain.
                            mErrorDetailText.setVisibility(View.INVISIBLE);
                            mErrorText.setText("");
                            // 请求用户详细信息
                            fetchProfile();
                        }

                        @Override
                        protected void onFail(ApiResponse<AccountInfo> response) {
                            // Kept so that showErroDetail can pick help text for this failure;
                            // making the detail view visible is the only way the user can reach
                            // that help.
                            errorCode = response.getCode();
                            mErrorDetailText.setVisibility(View.VISIBLE);
                            mErrorText.setText(response.getErrorDescription());

                        }
                    });
            // The full address is the typed name followed by the suffix label's text, e.g. "ann"
            // plus the suffix.
            request.perform(email + mTvEmailSuffix.getText().toString(), password);
        }
    }


    private void showErroDetail() {
        String errorDetail;
        // Three specific codes map to their own help strings; any other code, including the
        // default 0, gets the generic unknown text.
        if(errorCode == 403) {
            errorDetail = AppContext.getString(R.string.help_unoperate);
        } else if(errorCode == 2000033) {
            errorDetail = AppContext.getString(R.string.help_error);
        } else if(errorCode == 2000021) {
            errorDetail = AppContext.getString(R.string.help_password_unright);
        } else {
            errorDetail = AppContext.getString(R.string.help_unknow);
        }
        // Only the 403 text is passed through Html.fromHtml, so only that string's markup is
        // rendered. The other branch shows its text as plain characters. In both branches the
        // button listener only reports the click, and the key listener returns false so key events
        // are not consumed.
        if(errorCode == 403) {
            Dialog dialog = DialogUtils.oneBtnDialog(
                    activity,
                    AppContext.getString(R.string.help),
                    Html.fromHtml(errorDetail),
                    AppContext.getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    }, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return false;
                        }
                    });
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        } else {
            Dialog dialog = DialogUtils.oneBtnDialog(
                    activity,
                    AppContext.getString(R.string.help),
                    errorDetail,
                    AppContext.getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    }, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return false;
                        }
                    });
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }
    /**
     * Reached only after sign-in succeeds; a failure here shows the response message and ends the
     * chain, leaving the user on the sign-in screen.
     */
    private void fetchProfile() {
        AccountRequest request = new AccountRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<AccountInfo>() {
            @Override
            protected void onSuccess(AccountInfo response) {
                // 获取常量信息
                fetchConstant();
            }

            @Override
            protected void onFail(ApiResponse<AccountInfo> response) {
                ResponseMessage.show(response);
            }
        });
        request.perform();
    }

    @Override
    protected void fetchConstant() {
        // Unlike the other two requests, this one is built from the fragment itself and uses
        // mConstantLoaderId instead of the generated loader id.
        ConstantFetchRequest request = new ConstantFetchRequest(SignInFragment.this, mConstantLoaderId, new AbstractCallbacks<ConstantInfo>() {
            @Override
            protected void onSuccess(ConstantInfo response) {
                // save constant.
                response.save();
                // The clear-task flag makes home the root of a fresh task, and finishing this
                // activity removes the sign-in screen as well.
                HomeActivity.show(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().finish();
            }

            @Override
            protected void onFail(ApiResponse<ConstantInfo> response) {
                ResponseMessage.show(response);
            }
        });

        request.perform();
    }

    @Override
    protected boolean isHideActionbar() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Returns errorCode to its default of 0, which showErroDetail maps to the generic help
        // text.
        errorCode = 0;
    }
}
