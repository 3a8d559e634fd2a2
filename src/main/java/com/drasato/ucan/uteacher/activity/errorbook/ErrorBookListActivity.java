/*
 * Shows one student's error-book entries as a paged, filterable list and starts new entries from
 * photos. The student arrives as an intent extra. bizLogic, pull-to-refresh and every filter
 * change call requestList with page 0. A successful page-0 response rebuilds the subject and grade
 * filter choices, replaces the list and sets the total count, while later pages only append. The
 * page field, the selected filter codes and the name/code lists are shared by the wheel dialogs,
 * the load-more listener and the response callback. Images come through a TakePhoto proxy created
 * in initMember, and takeSuccess opens ErrorBookStepOneActivity with a prefilled entry.
 */
package com.drasato.ucan.uteacher.activity.errorbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.model.StudentInfo;
import com.bratetec.ui.widget.dialog.ImageSelectDialogBuilder;
import com.bratetec.ui.widget.dialog.TwoButtonDialogBuilder;
import com.bratetec.ui.widget.dialog.WheelDialogBuilder;
import com.bratetec.ui.widget.wheel.WheelAdapter;
import com.drasato.ucan.uteacher.activity.universal.AppBaseActivity;
import com.drasato.ucan.uteacher.adapter.ErrorBookListAdapter;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.log.LogUtils;
import com.drasato.ucan.uteacher.common.utils.KVPair;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.common.utils.takephoto.CustomHelper;
import com.drasato.ucan.uteacher.entity.Dict;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;
import com.drasato.ucan.uteacher.pref.SubjectsAndGradesPref;
import com.drasato.ucan.uteacher.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class ErrorBookListActivity extends AppBaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Intent extra key under which start() stores the StudentInfo and initMember reads it back.
     */
    private static final String KEY = "key";
    SwipeRefreshLayout refreshLayout;
    RecyclerView mRvList;
    ErrorBookListAdapter mAdapterList;
    StudentInfo studentInfo;
    /**
     * Filter choices rebuilt on each page-0 response: index 0 is a local "all" entry, followed by
     * the server's items; takeSuccess relies on that layout.
     */
    List<Dict> mListSubjects = new ArrayList<Dict>();
    List<Dict> mListGrades = new ArrayList<Dict>();
    TextView mTvCount;
    /**
     * Last page that loaded successfully; besides the response callback, only bizLogic, a filter
     * selection and refresh() reset it to 0.
     */
    private int page;
    /**
     * Total shown in the counter; set from the server total on a page-0 response and lowered
     * locally after each successful delete.
     */
    int bookCount;
    View emptyView;
    ImageView mIvSubject;
    ImageView mIvGrade;
    TextView mTvSubject;
    TextView mTvGrade;
    View mLlSubjects;
    View mLlGrades;
    /**
     * Index-aligned lists derived from mListSubjects and mListGrades: position i of a names list
     * matches position i of its codes list, which is how a wheel selection's text is turned into a
     * code.
     */
    List<String> subjectNames = new ArrayList<>();
    List<String> subjectCodes = new ArrayList<>();
    List<String> gradeNames = new ArrayList<>();
    List<String> gradeCodes = new ArrayList<>();
    /**
     * Filter codes sent with every list request; they start equal to the "all" entry's code and
     * survive pull-to-refresh, so a refresh keeps the current filter.
     */
    String subjectCode = "";
    String gradeCode = "";
    /**
     * takePhoto is created lazily by getTakePhoto; invokeParam holds a call waiting on a
     * permission answer.
     */
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private CustomHelper customHelper;

    /**
     * The StudentInfo travels as an extra under KEY and is read back with getSerializableExtra, so
     * it must be Serializable.
     */
    public static void start(Context from, boolean isFinish, StudentInfo info) {
        LaucherUtils.gotoActivity(from, ErrorBookListActivity.class, isFinish, new KVPair<>(KEY, info));
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_error_book_list;
    }

    @Override
    protected void initMember(Bundle savedInstanceState) {
        if(getIntent() != null && getIntent().hasExtra(KEY)) {
            studentInfo = (StudentInfo) getIntent().getSerializableExtra(KEY);
        }
        if(studentInfo != null) {
            try {
                // The format string receives the student's name; any formatting exception is
                // caught and printed so the screen still opens.
                title.setText(String.format(getString(R.string.error_book_title), studentInfo.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //需要申请动态权限的地方
        cameraPermission();
        //获取TakePhoto实例
        getTakePhoto().onCreate(savedInstanceState);
        // getTakePhoto() must already have run above: showNewDialog passes the takePhoto field
        // directly, which is only non-null after that call.
        customHelper = new CustomHelper(this);

        tvRight.setText(R.string.error_book_add);
        tvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
        refreshLayout = (SwipeRefreshLayout) find(R.id.refresh);
        mLlSubjects = find(R.id.ll_subjects);
        mLlGrades = find(R.id.ll_grades);
        mTvSubject = (TextView) find(R.id.errorBookList_tv_subject);
        mTvGrade = (TextView) find(R.id.errorBookList_tv_grade);
        mIvSubject = (ImageView) find(R.id.errorBookList_iv_subject);
        mTvSubject.setText(R.string.error_book_subject);
        mTvGrade.setText(R.string.error_book_grade);
        mIvGrade = (ImageView) find(R.id.errorBookList_iv_grade);
        mTvCount = (TextView) find(R.id.errorBookList_tv_number);
        mRvList = (RecyclerView) find(R.id.errorBookList_rv_list);
        mAdapterList = new ErrorBookListAdapter();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapterList);

        // Inflated now but attached only in onComplete after the first request, so the empty
        // placeholder never shows before any data has loaded.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_new, null);
    }

    /**
     * Asks for camera, read and write permissions up front through the base-class helpers, in that
     * order.
     */
    private void cameraPermission(){
        requestCameraPermission();
        requestReadPermission();
        requestWritePermission();
    }

    @Override
    protected void addListener() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The right-hand title button, labelled as add, opens the image-source chooser.
                showNewDialog();
            }
        });

        mLlSubjects.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The wheel is built from the current subjectNames, so it offers whatever the
                // latest page-0 response supplied and is empty before any response.
                WheelDialogBuilder wheelDialog = new WheelDialogBuilder(ErrorBookListActivity.this, new WheelAdapter(subjectNames.toArray(new String[0])), new WheelDialogBuilder.WheelSelectListener() {
                    @Override
                    public void onWheelSelected(String text, long data) {
                        mTvSubject.setText(text);
                        // The picked text is mapped back to its code by position; with duplicate
                        // names indexOf returns the first match, so that entry's code is used.
                        // Page is reset to 0 before the request, so the list is replaced.
                        subjectCode = subjectCodes.get(subjectNames.indexOf(text));
                        requestList((page = 0));
                    }
                }, 3);
                wheelDialog.create().show();
            }
        });

        mLlGrades.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same flow as the subject wheel, using the grade lists and gradeCode.
                WheelDialogBuilder wheelDialog = new WheelDialogBuilder(ErrorBookListActivity.this, new WheelAdapter(gradeNames.toArray(new String[0])), new WheelDialogBuilder.WheelSelectListener() {
                    @Override
                    public void onWheelSelected(String text, long data) {
                        mTvGrade.setText(text);
                        gradeCode = gradeCodes.get(gradeNames.indexOf(text));
                        requestList((page = 0));
                    }
                }, 3);
                wheelDialog.create().show();
            }
        });
        mAdapterList.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page; page advances only when it arrives (requestList sees
                // page > 0 and appends), so a page that did not load is asked for again.
                requestList(page + 1);
            }
        }, mRvList);
        // Load more stays off until a response reports hasNext.
        mAdapterList.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 0 with the current filters.
                bizLogic();
            }
        });

        mAdapterList.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data; rl_delete asks to delete, root opens the
                // detail screen, and other child ids are ignored.
                final RespErrorBookList.ErrorBook item = mAdapterList.getData().get(position);
                switch (view.getId()) {
                    case R.id.rl_delete:
                        delete(mAdapterList, item, position);
                        break;
                    case R.id.root:
                        ErrorBookDetailActivity.start(ErrorBookListActivity.this, false, item);
                        break;
                }
            }
        });
    }

    /**
     * Confirms first, then deletes on the server by id. The toast shows the server's message
     * either way; only on success is the row removed at the position captured when the dialog
     * opened, and the counter lowered.
     */
    private void delete(final ErrorBookListAdapter helper, final RespErrorBookList.ErrorBook item, final int position) {
        TwoButtonDialogBuilder builder = new TwoButtonDialogBuilder(this)
                .setMessage(R.string.delete_tip)
                .setConfirmButton(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        API.deleteErrorBook(item.getId(), new SimpleHttpCallBack<ReturnData>() {
                            @Override
                            public void onSuccess(ReturnData rd, Call call, Response response) {
                                ToastUtils.showToast(ErrorBookListActivity.this, rd.getMeta().getDesc());
                                if(rd.isSuccess()) {
                                    helper.remove(position);
                                    // Keeps the count from going negative: 5 becomes 4, but 0
                                    // stays 0.
                                    bookCount = (bookCount - 1 >= 0) ? bookCount - 1 : bookCount;
                                    mTvCount.setText(Html.fromHtml(String.format(getString(R.string.error_book_counter_prompt
                                    ), bookCount + "")));
                                }
                            }
                        });

                    }
                });
        builder.create().show();
    }

    @Override
    protected void bizLogic() {
        // Resetting page makes the request replace the list and rebuild the filter choices.
        page = 0;
        requestList(page);
    }

    private void showNewDialog() {
        // Item 0 is the camera and item 1 the gallery; resIds gives each its icon in the same
        // order.
        String[] items = {"直接拍照","打开相册"};
        Integer[] resIds = {R.drawable.img_take_photo, R.drawable.img_pic};
        ImageSelectDialogBuilder builder = new ImageSelectDialogBuilder(this);
        builder.setItems(items, resIds, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // which is the index into items, so 0 takes a photo and any other value
                        // opens the picker with 9 and the same TakePhoto proxy.
                        if (which == 0) {
                            //拍照
                            customHelper.getPicByTake(takePhoto);
                        }else{
                            //选择图片
                            customHelper.getPicBySelect(9, takePhoto);
                        }
                    }
                }
        );
        builder.create().show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets the result first so camera and gallery returns reach takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the page as a string with the student's user id, school code and both filter codes.
     * The callback tests the requested page, not the field, to choose between rebuild-and-replace
     * for 0 and append for anything above.
     */
    private void requestList(final int page) {
        API.getErrorBookList("" + page, studentInfo.getUserId(),
                studentInfo.getSchoolCode(), subjectCode, gradeCode,
                new SimpleHttpCallBack<ReturnData<RespErrorBookList>>() {
            @Override
            public void onSuccess(ReturnData<RespErrorBookList> rd, Call call, Response response) {
                if(rd.isSuccess()) {
                    ErrorBookListActivity.this.page = page;
                    RespErrorBookList.Data data = rd.getData().getWrongquestionsList();
                    if(page == 0) {
                        // One Dict with the "all" label and the same code the filters start with
                        // goes first in both lists, so choosing it drops that filter.
                        Dict dict = new Dict();
                        dict.setName(getString(R.string.type_all));
                        dict.setCode("");
                        mListSubjects.clear();
                        mListGrades.clear();
                        mListSubjects.add(dict);
                        mListGrades.add(dict);

                        // The name/code lists are cleared and refilled from the Dict lists in one
                        // pass each, which keeps every pair index-aligned.
                        subjectNames.clear();
                        subjectCodes.clear();
                        gradeNames.clear();
                        gradeCodes.clear();
                        if (data.getGradeList() != null) {
                            mListGrades.addAll(data.getGradeList());
                        }
                        // The add button is made visible only when the server returns at least one
                        // subject; otherwise its visibility is left as it was.
                        if (data.getSubjectList() != null && data.getSubjectList().size() > 0) {
                            mListSubjects.addAll(data.getSubjectList());
                            tvRight.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < mListSubjects.size(); i++) {
                            subjectNames.add(mListSubjects.get(i).getName());
                            subjectCodes.add(mListSubjects.get(i).getCode());
                        }
                        for (int i = 0; i < mListGrades.size(); i++) {
                            gradeNames.add(mListGrades.get(i).getName());
                            gradeCodes.add(mListGrades.get(i).getCode());
                        }
                    }
                    // hasNext decides whether reaching the end of the list triggers another page.
                    if(data.isHasNext()) {
                        mAdapterList.setEnableLoadMore(true);
                    } else {
                        mAdapterList.setEnableLoadMore(false);
                    }
                    // The whole payload is persisted on every successful page, not only page 0.
                    SubjectsAndGradesPref.save(rd.getData());
                    updateUI(page > 0, rd.getData().getWrongquestionsList());
                } else {
                    ToastUtils.showToast(ErrorBookListActivity.this, rd.getMeta().getDesc());
                }
            }

            @Override
            public void onComplete() {
                // Runs after success or failure: attaches the empty view once, stops the refresh
                // spinner and ends the adapter's load-more state so another load can start.
                if(mAdapterList.getEmptyView() == null) {
                    mAdapterList.setEmptyView(emptyView);
                }
                refreshLayout.setRefreshing(false);
                mAdapterList.loadMoreComplete();
            }
        });

    }

    /**
     * Appending leaves the counter alone; replacing sets bookCount and the counter text from
     * totalNum and swaps the data. A null wqList is treated as empty.
     */
    private void updateUI(boolean isLoadMore, RespErrorBookList.Data data) {
        List<RespErrorBookList.ErrorBook> list = new ArrayList<>();
        if (data.getWqList() != null) {
            list = data.getWqList();
            if(list == null) {
                list = new ArrayList<>();
            }
        }
        if (isLoadMore) {
            mAdapterList.addData(list);
        } else {
            bookCount = data.getTotalNum();
            mTvCount.setText(Html.fromHtml(String.format(getString(R.string.error_book_counter_prompt
            ), "" + data.getTotalNum())));
            mAdapterList.setNewData(list);
        }
    }

    /**
     * If the adapter holds an item equal to the given one by ErrorBook.equals, that row is
     * replaced in place; otherwise the list reloads from page 0 with the current filters.
     * Exceptions are printed and swallowed.
     */
    public void refresh(RespErrorBookList.ErrorBook item) {
        try {
            int position = mAdapterList.getData().indexOf(item);
            if(position >= 0) {
                mAdapterList.setData(position, item);
                //因为setData没有notify所以这里进行刷新
                mAdapterList.notifyItemChanged(position);
            } else {
                page = 0;
                requestList(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto write its state into the same bundle that initMember later hands back to
        // its onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant result and lets PermissionManager resume or drop the call stored in
        // invokeParam by invoke().
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto(){
        if (takePhoto==null){
            // The TakePhotoImpl is wrapped in a proxy bound to this activity, so its
            // permission-guarded calls pass through invoke() first. It is built once and reused.
            takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this,this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtils.getLogger("takeSuccess").i(result.getImage().getCompressPath());

        // Original paths are collected, not compressed ones; an empty or null image list opens
        // nothing.
        ArrayList<TImage> list = result.getImages();
        if (list != null && list.size() > 0){
            List<String> mImageSelected= new ArrayList<>();

            for (TImage tImage : list){
                mImageSelected.add(tImage.getOriginalPath());
            }
            RespErrorBookList.ErrorBook book = new RespErrorBookList.ErrorBook();
            book.setImgs(mImageSelected);
            book.setStuName(studentInfo.getName());
            book.setStuCode(studentInfo.getUserId());
            book.setSchoolCode(studentInfo.getSchoolCode());
            // Index 1 is the first server-supplied entry because index 0 is "all"; size > 1 means
            // the server sent at least one. Otherwise subject (and likewise grade) stays unset.
            if(mListSubjects != null && mListSubjects.size() > 1) {
                Dict subject = mListSubjects.get(1);
                book.setSubjectCode(subject.getCode());
                book.setSubjectName(subject.getName());
            }
            if(mListGrades != null && mListGrades.size() > 1) {
                Dict grade = mListGrades.get(1);
                book.setGradeCode(grade.getCode());
                book.setGradeName(grade.getName());
            }
            // Flags the entry as new before handing it to the first editing step.
            book.setNewAdd(true);
            ErrorBookStepOneActivity.start(ErrorBookListActivity.this, false, book);

        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.getLogger("takeFail").i(msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.getLogger("takeCancel").i("takeCancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks permissions for the requested method. On WAIT the call is remembered so
        // onRequestPermissionsResult can pass it back to PermissionManager.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
