/*
 * Shows a paged list of score entries for one user at one school. onInitData keeps the user and
 * school values from the arguments bundle. makeRequest builds a StudentScoresRequest from the base
 * list's loader id and callbacks, and performRequest sends that request with the two stored
 * values. The base list is told 10 items per page, and the adapter is created once and then
 * reused.
 */
package com.bratetec.ui.student;

import android.os.Bundle;
import android.view.View;

import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.model.ScoreInfo;
import com.bratetec.protocol.request.BaseListRequest;
import com.bratetec.protocol.request.StudentScoresRequest;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;
import com.bratetec.ui.common.ParentAdapter;

public class StudentScoreFragment extends BaseListFragment<ScoreInfo> {

    private String mUserId;
    private String mSchoolCode;

    @Override
    protected void onInitData(Bundle bundle) {
        // Read from the keys "user" and "school"; either is null if the key is missing, and it is
        // passed on unchanged by performRequest.
        mUserId = bundle.getString("user");
        mSchoolCode = bundle.getString("school");
    }

    @Override
    public int getItemCountPerPage() {
        return 10;
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.customer_score);
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected ParentAdapter getAdapter() {
        // Created lazily on first request, so every later call returns the same adapter instance.
        if (mAdapter == null) {
            mAdapter = new StudentScoreAdapter(this);
        }

        return mAdapter;
    }

    @Override
    protected BaseListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<ScoreInfo>> streamingApiCallbacks) {
        return new StudentScoresRequest(this, mRequestLoaderId, streamingApiCallbacks);
    }

    @Override
    protected void performRequest() {
        // The cast is sound because makeRequest only ever builds a StudentScoresRequest; if no
        // request object is stored yet, nothing is sent.
        if (mBaseRequest != null) {
            ((StudentScoresRequest) mBaseRequest).perform(mUserId, mSchoolCode);
        }
    }

}
