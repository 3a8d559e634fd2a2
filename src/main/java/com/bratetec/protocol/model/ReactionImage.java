package com.bratetec.protocol.model;

import java.util.List;

/**
 * The images of one type in a feedback: typeName is a Constants.ImageType code and imageIds the
 * OSS object keys. Sent to and read from the server as exactly these two properties.
 */
public class ReactionImage {

    protected int typeName;
    protected List<String> imageIds;

    public int getTypeName() {
        return typeName;
    }

    public void setTypeName(int typeName) {
        this.typeName = typeName;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    /**
     * Same type and same ids in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReactionImage)) return false;

        ReactionImage image = (ReactionImage) o;
        return typeName == image.typeName
                && (imageIds != null ? imageIds.equals(image.imageIds) : image.imageIds == null);
    }

    @Override
    public int hashCode() {
        int result = typeName;
        result = 31 * result + (imageIds != null ? imageIds.hashCode() : 0);
        return result;
    }
}
