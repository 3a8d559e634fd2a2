package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The splash advertisement images; the first is shown.
 */
public class SplashImage implements Serializable {
    private List<String> imgList;

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
