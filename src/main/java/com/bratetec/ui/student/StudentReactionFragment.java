/*
 * Lists one student's reactions through BaseListFragment's request flow. onInitData reads the user
 * id and school code from the "user" and "school" arguments. makeRequest wraps the streaming
 * callbacks in a StudentReactionRequest, and performRequest sends it with those two values. Rows
 * are rendered by a StudentReactionAdapter created on the first getAdapter call and reused
 * afterwards.
 */
package com.bratetec.ui.student;

import android.os.Bundle;
import android.view.View;

import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.model.ReactionInfo;
import com.bratetec.protocol.request.BaseListRequest;
import com.bratetec.protocol.request.StudentReactionRequest;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;
import com.bratetec.ui.common.ParentAdapter;

public class StudentReactionFragment extends
		BaseListFragment<ReactionInfo> {

	private String mUserId;

	private String mSchoolCode;

	@Override
	protected void onInitData(Bundle bundle) {
		mUserId = bundle.getString("user");
		mSchoolCode = bundle.getString("school");
	}

	@Override
	protected void onInitView(View contentView) {
		mActionbar.setTitle(R.string.mentor_reaction);
	}

	@Override
	protected ParentAdapter getAdapter() {
		if (mAdapter == null) {
			mAdapter = new StudentReactionAdapter(this);
		}
		return mAdapter;
	}

	@Override
	protected boolean isLoading() {
		return false;
	}

	@Override
	protected BaseListRequest makeRequest(
			AbstractStreamingCallbacks<ListResponse<ReactionInfo>> streamingApiCallbacks) {
		return new StudentReactionRequest(this, mRequestLoaderId,
				streamingApiCallbacks);
	}

	@Override
	protected void performRequest() {
		// Nothing is sent while mBaseRequest is null. The cast relies on the request having come
		// from makeRequest.
		if (mBaseRequest != null) {
			((StudentReactionRequest) mBaseRequest).perform(mUserId,
					mSchoolCode);
		}
	}

	@Override
	protected boolean isNeedFetch() {
		return true;
	}
}
