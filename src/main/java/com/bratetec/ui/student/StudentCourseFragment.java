/*
 * Shows a student's course list: the user and school ids from the fragment arguments are sent with
 * a StudentCourseRequest, and StudentCourseAdapter turns the items into rows. onResponseExtra then
 * appends a past-course section, a separator row followed by the past courses, and refreshes the
 * list.
 */
package com.bratetec.ui.student;

import android.os.Bundle;
import android.view.View;

import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.model.TypedCourseInfo;
import com.bratetec.protocol.request.SimpleListRequest;
import com.bratetec.protocol.request.StudentCourseRequest;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.protocol.response.StudentCourseResponse;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.SimpleListFragment;

/**
 * 学生模块，fragment
 *
 */
public class StudentCourseFragment extends SimpleListFragment<TypedCourseInfo> {

    private String mUserId;
    private String mSchoolCode;


    @Override
    protected void onInitData(Bundle defaultBundle) {
        super.onInitData(defaultBundle);
        // Both ids are read once here and sent on every performRequest; a missing key leaves the
        // field null.
        mUserId = defaultBundle.getString("user");
        mSchoolCode = defaultBundle.getString("school");
    }

    @Override
    protected void onInitAdapter() {
        mAdapter = new StudentCourseAdapter(this);
    }

    @Override
    protected void onInitView(View view) {
        mActionbar.setTitle(R.string.customer_course);
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    @Override
    protected SimpleListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<TypedCourseInfo>> streamingApiCallbacks) {
        // The request runs through the fragment's loader manager under mRequestLoaderId and
        // reports to the callbacks passed in.
        return new StudentCourseRequest(getLoaderManager(), mRequestLoaderId, streamingApiCallbacks);
    }

    @Override
    protected void performRequest() {
        // No request is sent until makeRequest has produced one; the cast matches the type built
        // there.
        if (mSimpleRequest != null) {
            ((StudentCourseRequest) mSimpleRequest).perform(mUserId, mSchoolCode);
        }
    }


    @Override
    protected void onResponseExtra(ListResponse response) {
        // Cast to the student-specific response to reach its past-course list.
        StudentCourseResponse resultResponse = (StudentCourseResponse) response;
        if (resultResponse != null) {
            // The header row is added only when there are past courses, so an empty history leaves
            // no lone separator; it goes in before the courses so it sits above them.
            if (!CollectionUtil.isEmpty(resultResponse.getPastCourses())) {
                // 以往课程
                mAdapter.addItem(new TypedCourseInfo(R.string.past_course));

                mAdapter.addItem(resultResponse.getPastCourses());
            }
        }
        // Called even when the response is null, so the list redraws with whatever the adapter
        // holds.
        mAdapter.notifyDataSetChanged();

    }
}
