// Stand-in for com.lzy.imagepicker.bean.ImageItem (jeasonlzy ImagePicker): one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Absolute path of the picture file. */
    public String path;
}
