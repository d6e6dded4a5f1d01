package com.lin.chat;

/**
 * A plain holder for video data; the size and duration units are not set here.
 */
public class VideoEntity {
    // 视频ID
    public int ID;
    // 视频名
    public String title;
    // 视频文件路径
    public String filePath;
    //视频的文件大小
    public int size;
    //时长
    public int duration;
}
