/*
 * Adapts the answers to one homework into list rows of three kinds. getItemViewType reads each
 * answer's own type, and getView passes the answer to the text, image or audio row helper for
 * creation and binding. Every audio row receives the same player, which the adapter is given at
 * construction.
 */
package com.bratetec.ui.homework;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.audio.AudioPlayer;
import com.bratetec.protocol.model.AnswerInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;

import java.util.List;

public class HomeworkDetailAdapter extends ParentAdapter<AnswerInfo> {

    /**
     * This player is shared by all audio rows, so starting one answer runs on the same instance
     * that any other row may be using.
     */
    private AudioPlayer mPlayer;

    public HomeworkDetailAdapter(BaseFragment fragment, AudioPlayer player) {
        super(fragment);
        mPlayer = player;
    }

    @Override
    public AnswerInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires view types from 0 to getViewTypeCount() - 1, so getType must return 0,
        // 1 or 2 here.
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // view types: 0 = text, 1 = image, 2 = audio
        switch (this.getItemViewType(position)) {
            case 0:
                // A new row is built only when no view is offered for reuse. The list recycles
                // views within a view type, so a reused view already holds the right kind of
                // holder.
                if (view == null) {
                    view = createTextView(parent);
                }
                bindTextView(position, view);
                break;
            case 1:
                if (view == null) {
                    view = createImageView(parent);
                }
                bindImageView(position, view);
                break;
            case 2:
                if (view == null) {
                    view = createAudioView(parent);
                }
                bindAudioView(position, view);
                break;
            // An unknown type binds nothing and returns the offered view unchanged, which may be
            // null.
            default:
                break;
        }
        return view;
    }

    protected View createAudioView(ViewGroup parent) {
        return HomeworkAudioItemAdapter.createView(parent);
    }

    protected void bindAudioView(int position, View view) {
        HomeworkAudioItemAdapter.bindView(view, getItem(position), mPlayer);
    }

    protected View createImageView(ViewGroup parent) {
        return HomeworkImageItemAdapter.createView(parent);
    }

    protected void bindImageView(final int position, final View view) {
        // The image row is given its position so it can pad the first row differently, and the
        // fragment's activity so it can show the image dialog.
        HomeworkImageItemAdapter.bindView(position, view, getItem(position), mFragment.getActivity());
    }

    protected View createTextView(ViewGroup parent) {
        return HomeworkTextItemAdapter.createView(parent);
    }

    protected void bindTextView(int position, View view) {
        HomeworkTextItemAdapter.bindView(view, getItem(position));
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public void addItem(AnswerInfo item) {
        mList.add(item);
    }

    @Override
    public void addItem(List<AnswerInfo> list) {
        // Null or empty lists are ignored. None of these mutators sends a change notification.
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }
}
