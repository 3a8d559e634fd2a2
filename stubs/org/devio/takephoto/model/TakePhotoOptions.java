// Stand-in for the TakePhoto library's TakePhotoOptions: whether to use the library's own gallery
// and to correct the rotation of camera pictures. The stand-in always uses the system pickers and
// keeps pictures as taken, so these settings make no difference.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
