/*
 * Shows one system notice. The notice id arrives as an intent extra, initMember reads it and calls
 * requestDetail, and the server's answer fills the title text and a list adapter. A loading dialog
 * covers the screen while the request runs and is closed in the callback's onComplete.
 */
package com.drasato.ucan.uteacher.activity.universal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bratetec.R;
import com.drasato.ucan.uteacher.adapter.SystemNoticeDetailAdapter;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.common.utils.KVPair;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.entity.JpushVO;
import com.drasato.ucan.uteacher.widget.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

public class SystemNoticeDetailActivity extends AppBaseActivity {

    /**
     * Intent extra key that carries the notice id from start to initMember.
     */
    public static final String KEY_DATA = "noticeId";
    TextView mTvTitle;
    RecyclerView mRv;
    SystemNoticeDetailAdapter adapter;

    public static void start(Context from, boolean isFinish, String id) {
        // isFinish is passed through to LaucherUtils.gotoActivity, together with the id under
        // KEY_DATA.
        LaucherUtils.gotoActivity(from, SystemNoticeDetailActivity.class, isFinish,
                new KVPair(KEY_DATA, id));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_notice_detail;
    }


    @Override
    protected void initMember(Bundle savedInstanceState) {
        title.setText("通知详情");
        mTvTitle = (TextView) find(R.id.noticeDetail_tv_title);
        mRv = (RecyclerView) find(R.id.noticeDetail_rv_course);

        // The adapter must be attached before requestDetail runs, since the success callback adds
        // the notice content to it.
        adapter = new SystemNoticeDetailAdapter(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);

        // getStringExtra returns null when the extra is missing, and that null id is still passed
        // to the request.
        String noticeId = getIntent().getStringExtra(KEY_DATA);
        requestDetail(noticeId);

    }

    public void requestDetail(String id){
        final Dialog dialog = DialogUtils.dialog_loading(this, "加载中，请稍等...", true);
        API.getNoticeDetail(id, new SimpleHttpCallBack<ReturnData<JpushVO>>(){
            @Override
            public void onSuccess(ReturnData<JpushVO> rd, Call call, Response response) {
                // A successful answer with null data changes nothing; a failed answer shows the
                // server's description only when meta is present.
                if (rd.isSuccess()){
                    if (rd.getData() != null){
                        mTvTitle.setText(rd.getData().getTitle());
                        adapter.add(rd.getData().getContent());
                    }
                }else {
                    if (rd.getMeta() != null){
                        ToastUtils.showToast(SystemNoticeDetailActivity.this, rd.getMeta().getDesc());
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Closes the loading dialog opened at the top of requestDetail.
                DialogUtils.closeDialog(dialog);
            }
        });

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void bizLogic() {

    }




}
