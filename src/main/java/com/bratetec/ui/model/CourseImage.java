package com.bratetec.ui.model;

import android.net.Uri;

import com.bratetec.protocol.model.ReactionImage;
import com.bratetec.tools.Constants;
import com.bratetec.ui.cropper.FetchImageTask;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.ui.interaction.InteractionStepSixAdapter;
import com.bratetec.ui.interaction.InteractionStepSixFragment;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A ReactionImage being edited: besides the ids, the ImageInfo of each image (local file, upload
 * state). Only typeName and imageIds go to the server.
 */
@JsonIgnoreProperties({"images", "title", "imageCount", "needParse"})
public class CourseImage extends ReactionImage {

    /**
     * How many images one type may hold: the three slots of a type's block.
     */
    public static final int COURSE_MAX_IMAGE_COUNT = 3;

    private List<ImageInfo> images;

    public CourseImage() {
    }

    /**
     * The images of a feedback read from the server; their ImageInfos are made by parseImage.
     */
    public CourseImage(ReactionImage image) {
        typeName = image.getTypeName();
        imageIds = image.getImageIds();
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public int getImageCount() {
        return imageIds == null ? 0 : imageIds.size();
    }

    public String getTitle() {
        return Constants.ImageType.fromValue(typeName);
    }

    /**
     * Makes sure both lists exist.
     */
    public void checkList() {
        if (images == null) {
            images = new ArrayList<ImageInfo>();
        }
        if (imageIds == null) {
            imageIds = new ArrayList<String>();
        }
    }

    /**
     * True while the images of the ids are not made yet (images read from the server).
     */
    public boolean isNeedParse() {
        return images == null;
    }

    /**
     * One ImageInfo per id, already uploaded: it is shown from the OSS host by its id.
     */
    public void parseImage() {
        checkList();
        for (String id : imageIds) {
            ImageInfo info = new ImageInfo();
            info.setId(id);
            info.setState(ImageInfo.ImageState.Uploaded);
            info.setProgress(100);
            images.add(info);
        }
    }

    /**
     * Adds the picked image under a new id and returns it; once its copy is saved the fragment
     * uploads it.
     */
    public ImageInfo insert(Uri uri, InteractionStepSixFragment fragment, InteractionStepSixAdapter adapter) {
        return insert(new ImageInfo(uri), fragment, adapter, null);
    }

    /**
     * Takes the path at pos out of list and adds it like insert(Uri, …); once uploaded the fragment
     * goes on with the rest of list.
     */
    public void insert(int pos, List<String> list, InteractionStepSixFragment fragment, InteractionStepSixAdapter adapter) {
        insert(new ImageInfo(Uri.fromFile(new File(list.remove(pos)))), fragment, adapter, list);
    }

    private ImageInfo insert(ImageInfo info, final InteractionStepSixFragment fragment,
                             final InteractionStepSixAdapter adapter, final List<String> rest) {
        checkList();
        info.setId(UUID.randomUUID().toString());
        images.add(info);
        imageIds.add(info.getId());
        final Uri picked = info.getUri();
        // The upload sends the scaled copy FetchImageTask saves and then deletes the file at path:
        // the copy, never the picked file.
        new FetchImageTask(fragment.getActivity(), info) {
            @Override
            protected void onPostExecute(ImageInfo image) {
                if (image.getUri() != picked) {
                    image.setPath(image.getUri().getPath());
                }
                adapter.notifyDataSetChanged();
                if (rest == null) {
                    fragment.onImageSaved(image);
                } else {
                    fragment.onImageSaved(image, rest);
                }
            }
        }.originalExecute();
        return info;
    }
}
