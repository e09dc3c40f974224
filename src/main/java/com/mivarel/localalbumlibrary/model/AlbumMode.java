package com.mivarel.localalbumlibrary.model;

/**
 * Chooses which media a load queries and which album key holds the combined list.
 */
public enum AlbumMode {
    MODEALL,//显示图片和视频所有模式
    MODEIMAGE,//只显示图片模式
    MODEVIDEO//只显视频式
}
