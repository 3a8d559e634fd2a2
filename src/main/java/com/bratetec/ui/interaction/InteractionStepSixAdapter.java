/*
 * Keeps a list of CourseImage groups for a list view and files each new image or path into the
 * group whose getTypeName equals the upload dialog's type. When no group has that type, a new one
 * is created and appended. After each insert, the builder's image count is updated from the group
 * that received the image, and the view is refreshed. Row views are built and filled by static
 * helpers in InteractionStepSixItemAdapter, and the fragment is passed along to them.
 */
package com.bratetec.ui.interaction;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CameraUtil;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.ui.model.CourseImage;
import com.bratetec.ui.widget.dialog.UploadDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class InteractionStepSixAdapter
        extends ParentAdapter<CourseImage>
{
    public InteractionStepSixAdapter(InteractionStepSixFragment parent)
    {
        super(parent);
    }

    @Override
    public CourseImage getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup parent)
    {
        return InteractionStepSixItemAdapter.createView(parent, getItem(position));
    }

    @Override
    protected void bindView(int position, View convertView)
    {
        try
        {
            // Any exception while binding a row is caught and printed here, so it does not leave
            // this method.
            InteractionStepSixItemAdapter.bindView(position, convertView, getItem(position), InteractionStepSixAdapter.this, ((InteractionStepSixFragment) mFragment));
            Log.e("", "" + getList());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void clearItem()
    {
        // Like removeItem and the plain addItem overrides, this changes the list without calling
        // notifyDataSetChanged.
        mList.clear();
    }

    @Override
    public CourseImage removeItem(int index)
    {
        return mList.remove(index);
    }

    @Override
    public void addItem(CourseImage image)
    {
        mList.add(image);
    }

    /**
     * Only the first group whose type matches gets the uri. For example, with groups of type 1 and
     * 3, type 3 lands in the second group, while type 2 creates a third group. The result is the
     * ImageInfo returned by CourseImage.insert.
     */
    public ImageInfo addItem(Uri fileUri, UploadDialogBuilder builder)
    {
        ImageInfo imageInfo = null;
        int type = builder.getType();
        // The empty-list branch gives the same result as a full loop that finds no match.
        if (!isEmpty())
        {
            boolean insert = true;
            for (CourseImage image : mList)
            {
                if (image.getTypeName() == type)
                {
                    insert = false;
                    imageInfo = image.insert(fileUri, ((InteractionStepSixFragment) mFragment), this);
                    builder.setImageCount(image);
                    // Stopping at the first match keeps each type to one group, because new groups
                    // are only made when no group matched.
                    break;
                }
            }
            if (insert)
            {
                imageInfo = addNewItem(fileUri, type, builder);
            }
        } else
        {
            imageInfo = addNewItem(fileUri, type, builder);
        }
        notifyDataSetChanged();

        return imageInfo;
    }

    /**
     * The type is set before insert, and the group is added to mList only after the builder count
     * is updated.
     */
    private ImageInfo addNewItem(Uri fileUri, int type, UploadDialogBuilder builder)
    {
        ImageInfo imageInfo;
        CourseImage image = new CourseImage();
        image.setTypeName(type);

        imageInfo = image.insert(fileUri, ((InteractionStepSixFragment) (mFragment)), this);
        builder.setImageCount(image);

        mList.add(image);
        return imageInfo;
    }

    /**
     * Works like the uri overload but inserts a list of paths at a position and returns nothing.
     */
    private void addItem(int position, List<String> list, UploadDialogBuilder builder)
    {
        int type = builder.getType();
        // No type chosen in the dialog: fall back to the camera's image type
        if (type == 0)
        {
            type = CameraUtil.sImageType;
        }
        if (!isEmpty())
        {
            boolean insert = true;
            for (CourseImage image : mList)
            {
                if (image.getTypeName() == type)
                {
                    image.insert(position, list, (InteractionStepSixFragment) mFragment, this);
                    builder.setImageCount(image);
                    insert = false;
                    break;
                }
            }
            if (insert)
            {
                addNewItem(position, list, type, builder);
            }
        } else
        {
            addNewItem(position, list, type, builder);
        }
        notifyDataSetChanged();
    }

    private void addNewItem(int position, List<String> list, int type, UploadDialogBuilder builder)
    {
        CourseImage image = new CourseImage();
        image.setTypeName(type);

        image.insert(position, list, ((InteractionStepSixFragment) mFragment), this);
        builder.setImageCount(image);

        mList.add(image);
    }

    public void addItem(List<String> paths, UploadDialogBuilder builder)
    {
        if (!CollectionUtil.isEmpty(paths))
        {
            // Always passes position 0 to CourseImage.insert. Null or empty path lists are
            // ignored.
            addItem(0, paths, builder);
        }
    }

    public void addItem(String path, UploadDialogBuilder builder)
    {
        if (!TextUtils.isEmpty(path))
        {
            // A single non-empty path is wrapped in a one-element list so that it follows the same
            // route as a batch.
            List<String> paths = new ArrayList<>(1);
            paths.add(path);
            addItem(paths, builder);
        }
    }

    @Override
    public void addItem(List<CourseImage> list)
    {
        if (!CollectionUtil.isEmpty(list))
        {
            mList.addAll(list);
        }
    }
}
