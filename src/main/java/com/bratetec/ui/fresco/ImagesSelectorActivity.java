package com.bratetec.ui.fresco;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratetec.ui.fresco.models.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "selector_max_image_number" gallery images of at least "selector_min_image_size"
 * bytes, newest first. "Done" returns their file paths as the String list "selector_results".
 */
public class ImagesSelectorActivity extends Activity implements OnImageRecyclerViewInteractionListener {

    private final List<ImageItem> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private TextView mDone;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxCount = getIntent().getIntExtra("selector_max_image_number", 9);
        loadImages(getIntent().getIntExtra("selector_min_image_size", 0));

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(ImagesSelectorActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    view.setPadding(2, 2, 2, 2);
                }
                String path = mImages.get(position).path;
                Glide.with(ImagesSelectorActivity.this).load(new File(path))
                        .apply(RequestOptions.centerCropTransform()).into(view);
                // Selected images are shaded.
                if (mSelected.contains(path)) {
                    view.setColorFilter(0x80000000);
                } else {
                    view.clearColorFilter();
                }
                return view;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageItemInteraction(mImages.get(position));
            }
        });

        mDone = new TextView(this);
        mDone.setGravity(Gravity.CENTER);
        mDone.setPadding(0, 30, 0, 30);
        mDone.setTextColor(Color.WHITE);
        mDone.setBackgroundColor(Color.DKGRAY);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("selector_results", mSelected));
                finish();
            }
        });
        updateDone();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(mDone);
        setContentView(root);
    }

    private void loadImages(int minSize) {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.SIZE + " >= ?", new String[]{String.valueOf(minSize)},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            mImages.add(new ImageItem(cursor.getString(0)));
        }
        cursor.close();
    }

    @Override
    public void onImageItemInteraction(ImageItem item) {
        if (mSelected.contains(item.path)) {
            mSelected.remove(item.path);
        } else if (mSelected.size() < mMaxCount) {
            mSelected.add(item.path);
        } else {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
    }
}
