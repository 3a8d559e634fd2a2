/*
 * Runs the second step of editing an error-book entry for a student. The user picks one subject
 * and one grade from tag lists and fills in source and supplementary text, then the entry is saved
 * through the API. The draft object is read from ErrorPref during setup and updated in place by
 * every tag and text callback. It is written back to ErrorPref on pause so the first step's
 * fragment can reload it. Each change posts a Handler message that recolours the right-hand title
 * action and rebinds its click to either the field check or the submit call.
 */
package com.drasato.ucan.uteacher.activity.errorbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.drasato.ucan.uteacher.activity.universal.AppBaseActivity;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.base.ActivityController;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.entity.Dict;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;
import com.drasato.ucan.uteacher.pref.ErrorPref;
import com.drasato.ucan.uteacher.pref.SubjectsAndGradesPref;
import com.drasato.ucan.uteacher.widget.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ErrorBookStepTwoActivity extends AppBaseActivity {

    private EditText mEtSource;
    private EditText mEtOther;
    private TagFlowLayout lb_subjects;
    private TagFlowLayout lb_grades;
    private TagAdapter tagAdapterSubjects;
    private TagAdapter tagAdapterScores;
    /**
     * Delegates to LaucherUtils, passing isFinish through unchanged.
     */
    public static void start(Activity context, boolean isFinish) {
        LaucherUtils.gotoActivity(context, ErrorBookStepTwoActivity.class, isFinish);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_book_step_two;
    }

    @Override
    protected void initMember(Bundle savedInstanceState) {

        LayoutInflater mInflater = LayoutInflater.from(this);

        // The draft must be loaded here, before the tag lists are built, because their callbacks
        // and the initial-selection search read and write it.
        book = ErrorPref.get();
        title.setText(book.getStuName() + "-" + getString(R.string.error_book));
        tvRight.setText(R.string.submit);
        tvRight.setVisibility(View.VISIBLE);

        mEtSource = (EditText) find(R.id.et_source);
        mEtOther = (EditText) find(R.id.et_other);
        lb_subjects = (TagFlowLayout) find(R.id.lb_subjects);
        lb_grades = (TagFlowLayout) find(R.id.lb_grades);
        updateSubjectUi(mInflater, SubjectsAndGradesPref.getSubjects(),lb_subjects);
        updateSubjectUi(mInflater, SubjectsAndGradesPref.getGrades(),lb_grades);
    }

    private void updateSubjectUi(LayoutInflater mInflater, final List<Dict> list, final TagFlowLayout lb) {
        // Only one tag per list can be selected, so the draft holds a single subject and a single
        // grade.
        lb.setMaxSelectCount(1);
        TagAdapter<Dict> tagAdapter = new TagAdapter<Dict>(list) {
            @Override
            public View getView(FlowLayout parent, int position, Dict s) {
                LinearLayout ll = (LinearLayout)
                        mInflater.inflate(R.layout.item_lable, lb, false);
                TextView textView = (TextView) ll.findViewById(R.id.item_text_view);
                textView.setText(s.getName());
                return ll;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView textView = (TextView) view.findViewById(R.id.item_text_view);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.shape_error_14radius_blue);
                // One adapter body serves both lists; the identity of the TagFlowLayout decides
                // whether the subject pair or the grade pair of fields is written.
                if (lb == lb_subjects) {
                    book.setSubjectName(list.get(position).getName());
                    book.setSubjectCode(list.get(position).getCode());
                } else if (lb == lb_grades) {
                    book.setGradeName(list.get(position).getName());
                    book.setGradeCode(list.get(position).getCode());
                }
                // Both selection callbacks write the draft, then post a change so the submit
                // action's colour and click behaviour are recomputed.
                sendChange();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView textView = (TextView) view.findViewById(R.id.item_text_view);
                textView.setTextColor(getResources().getColor(R.color.text_error_gray));
                textView.setBackgroundResource(R.drawable.shape_error_14radius_white);
                if (lb == lb_subjects) {
                    // Deselecting clears both name and code, so the submit state fails again until
                    // another tag is chosen.
                    book.setSubjectName(null);
                    book.setSubjectCode(null);
                } else if (lb == lb_grades) {
                    book.setGradeName(null);
                    book.setGradeCode(null);
                }
                sendChange();
            }
        };
        lb.setAdapter(tagAdapter);
        // Stays -1 unless a stored name is non-empty and an entry's code equals the stored code.
        // The loop does not break, so if two entries share that code the later index wins. With
        // -1, nothing is preselected.
        int initSelect = -1;
        if (lb == lb_subjects) {
            if (!TextUtils.isEmpty(book.getSubjectName())){
                for (Dict dict : list)
                    if (dict.getCode().equals(book.getSubjectCode()))
                        initSelect = list.indexOf(dict);
            }
        } else {
            if (!TextUtils.isEmpty(book.getGradeName())){
                for (Dict dict : list)
                    if (dict.getCode().equals(book.getGradeCode()))
                        initSelect = list.indexOf(dict);
            }
        }
        if(initSelect>=0) {
            tagAdapter.setSelectedList(initSelect);
        }
    }

    @Override
    protected void addListener() {
        // This listener submits without any field check. The changeRightActionState call below
        // replaces it at once.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                submit();
            }
        });

        // The watchers copy every edit into the draft, so the draft always mirrors the two fields.
        mEtSource.addTextChangedListener(sourceWathcer);
        mEtOther.addTextChangedListener(otherWathcer);

        // Caps the source text at 20 and the supplementary text at 500, as passed to the shared
        // helper.
        Utils.addTextLimitWatcher(mEtSource,20);
        Utils.addTextLimitWatcher(mEtOther,500);
        // Computes the initial colour and replaces the listener above with the pass-dependent one.
        changeRightActionState();
    }

    private void submit() {
        // Blocks repeated taps while the request is in flight; onComplete turns clicking back on.
        tvRight.setClickable(false);
        API.saveErrorBook(book, new SimpleHttpCallBack<ReturnData>() {
            @Override
            public void onSuccess(ReturnData rd, Call call, Response response) {
                if (rd.isSuccess()) {
                    ToastUtils.showToast(ErrorBookStepTwoActivity.this, rd.getMeta().getDesc());
                    // Each related screen is found through ActivityController and may not exist,
                    // hence the null checks before refreshing or finishing it.
                    ErrorBookDetailActivity detailActivity = (ErrorBookDetailActivity)ActivityController.getInstance().find(ErrorBookDetailActivity.class);
                    if (detailActivity != null){
                        detailActivity.refresh(book);
                    }
                    Activity one = ActivityController.getInstance().find(ErrorBookStepOneActivity.class);
                    if(one != null)
                    {
                        one.finish();
                    }
                    setResult(Activity.RESULT_OK, new Intent());
                    // 返回两层到错题本列表界面,刷新列表
                    finish();
                    // finish() does not end this method, so the list screen is still refreshed
                    // with the saved draft afterwards.
                    ErrorBookListActivity listAct = (ErrorBookListActivity) ActivityController.getInstance().find(ErrorBookListActivity.class);
                    if (listAct != null) {
                        listAct.refresh(book);
                    }

                }else{
                    ToastUtils.showToast(ErrorBookStepTwoActivity.this, rd.getMeta().getDesc());
                }
            }

            @Override
            public void onComplete() {
                // Restores the clickability removed at the start of submit.
                tvRight.setClickable(true);
            }
        });
    }

    @Override
    protected void bizLogic() {
        updateUI(book);
    }

    /**
     * Only non-empty values are written, so an empty draft leaves the fields untouched. setText
     * fires the watchers, which store the same text back into the draft and post a change.
     */
    public void updateUI(RespErrorBookList.ErrorBook book){
        if(!TextUtils.isEmpty(book.getSourceError()))
            mEtSource.setText(book.getSourceError());
        if(!TextUtils.isEmpty(book.getExplanation()))
            mEtOther.setText(book.getExplanation());
    }

    RespErrorBookList.ErrorBook book;
    @Override
    protected void onPause() {
        // Persisting the draft and having step one's fragment reload it keeps both steps showing
        // the same data when the user moves between them.
        ErrorPref.save(book);
        ErrorBookStepOneActivity activity = (ErrorBookStepOneActivity)ActivityController.getInstance().find(ErrorBookStepOneActivity.class);
        if (null!= activity && activity instanceof ErrorBookStepOneActivity){
            activity.fragment.reloadBook();
        }
        super.onPause();
    }

    @Override
    protected void configImmersionBar() {
        super.configImmersionBar();
        // Lets the immersion bar adjust the layout when the soft keyboard opens, so the text
        // fields stay visible.
        mImmersionBar.keyboardEnable(true);
    }

    private TextWatcher sourceWathcer = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Stores the whole current text, not just the changed span.
            book.setSourceError(charSequence.toString());
            sendChange();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private TextWatcher otherWathcer = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Same as the source watcher, for the supplementary field.
            book.setExplanation(charSequence.toString());
            sendChange();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Recalculation runs as a later main-thread message instead of inside the text or tag callback
     * that triggered it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            changeRightActionState();
        }
    };

    private void sendChange() {
        // Posts an empty message; its content is ignored and only its arrival matters.
        handler.obtainMessage().sendToTarget();
    }

    private void changeRightActionState() {
        // Both text fields are judged by their current contents, while subject and grade are
        // judged by the draft's codes. Example: source "abc", supplement empty, subject and grade
        // chosen, so isPass is false, the action turns gray, and tapping runs check().
        boolean isPass = !(TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEtSource)) || TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEtOther)) || TextUtils.isEmpty(book.getSubjectCode()) || TextUtils.isEmpty(book.getGradeCode()));
        int colorRes = isPass ? R.color.colorPrimary : R.color.gray;
        getTvRight().setTextColor(getResources().getColor(colorRes));
        final boolean pass = isPass;
        // On Android, setOnClickListener makes a view clickable. Reading the state first and
        // restoring it afterwards keeps the action disabled while a submit is pending.
        final boolean clickable = getTvRight().isClickable();
        getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // pass is fixed when this listener is built; later changes take effect only
                // because every change rebuilds the listener.
                if(!pass){
                    check();
                }else {
                    submit();
                }
            }
        });
        getTvRight().setClickable(clickable);
    }

    /**
     * Reads the draft rather than the text fields. Each empty field shows its own toast, so
     * several toasts can appear from one tap.
     */
    private void check(){
        if (TextUtils.isEmpty(book.getSourceError())) {
            ToastUtils.showToast(this,"错误来源不能为空!");
        }
        if (TextUtils.isEmpty(book.getSubjectCode())){
            ToastUtils.showToast(this,"科目不能为空!");
        }
        if (TextUtils.isEmpty(book.getGradeCode())){
            ToastUtils.showToast(this,"年级不能为空!");
        }
        if (TextUtils.isEmpty(book.getExplanation())) {
            ToastUtils.showToast(this,"补充信息不能为空!");
        }

    }

}
