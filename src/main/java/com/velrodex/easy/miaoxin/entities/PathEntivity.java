package com.velrodex.easy.miaoxin.entities;

/**
 * Local paths of a short video and of its first frame.
 */
public class PathEntivity {
    private String videoPath;
    private String imgPath;

    public PathEntivity(String videoPath, String imgPath) {
        this.videoPath = videoPath;
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getImgPath() {
        return imgPath;
    }
}
