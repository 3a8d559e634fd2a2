/*
 * Opens the first editing step for an error-book entry. ErrorPref is cleared and then given the
 * entry passed to start(), and ErrorBookQuestionEditFragment is placed in the layout's fragment
 * container. The title includes the student's name when an entry is given, and back asks for
 * confirmation before closing.
 */
package com.drasato.ucan.uteacher.activity.errorbook;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.ui.widget.dialog.TwoButtonDialogBuilder;
import com.drasato.ucan.uteacher.activity.universal.AppBaseActivity;
import com.drasato.ucan.uteacher.common.utils.FragmentUtils;
import com.drasato.ucan.uteacher.common.utils.KVPair;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;
import com.drasato.ucan.uteacher.fragment.ErrorBookQuestionEditFragment;
import com.drasato.ucan.uteacher.pref.ErrorPref;

public class ErrorBookStepOneActivity extends AppBaseActivity {
    public static final String KEY_VO = "vo";
    RespErrorBookList.ErrorBook book;
    ErrorBookQuestionEditFragment fragment;
    /**
     * The entry travels as a serializable extra under KEY_VO.
     */
    public static void start(Context context, boolean isFinish, RespErrorBookList.ErrorBook vo) {
        LaucherUtils.gotoActivity(context, ErrorBookStepOneActivity.class, isFinish, new KVPair<>(KEY_VO, vo));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void initMember(Bundle savedInstanceState) {
        // Clearing first means that, when no entry arrives, nothing from an earlier edit remains
        // in ErrorPref.
        ErrorPref.clear();
        book = (RespErrorBookList.ErrorBook) getIntent().getSerializableExtra(KEY_VO);
        if(book != null) {
            ErrorPref.save(book);
        }
        // Without an entry the title is just the error-book label; with one it reads the student's
        // name, a dash, then that label.
        title.setText((book != null ? book.getStuName() + "-" : "") + getString(R.string.error_book));
        tvRight.setText(R.string.next);
        tvRight.setVisibility(View.VISIBLE);
        fragment = ErrorBookQuestionEditFragment.newInstance();
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.fragment, false);
    }

    @Override
    protected void addListener() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    @Override
    protected void bizLogic() {

    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly, because super.onBackPressed is not called; the
        // activity finishes only when the give-up dialog is confirmed.
        TwoButtonDialogBuilder builder = new TwoButtonDialogBuilder(this)
                .setMessage(R.string.give_up_edit)
                .setConfirmButton(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finish();
                    }
                });
        builder.create().show();

    }
}
