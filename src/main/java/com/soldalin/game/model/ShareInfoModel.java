/*
 * Gson-mapped share request: platform and share type, title and text, web, video and music links,
 * one or several image paths or URLs, and a local thumbnail path.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShareInfoModel {

    @SerializedName("platformType")
    public String platformType = "facebook";

    @SerializedName("shareType")
    public int shareType = 1;//分享类型


    @SerializedName("title")
    public String title = null;//标题

    @SerializedName("content")
    public String content = null;//分享内容

    //------------------------分享连接
    @SerializedName("webUrl")
    public String webUrl = null;//网页Url

    @SerializedName("videoUrl")
    public String videoUrl = null;//视频Url

    @SerializedName("musicUrl")
    public String musicUrl = null;//音频Url

    //------------------------分享图片
    @SerializedName("imgUrlOrPath")
    public String imgUrlOrPath = null;//图片地址

    @SerializedName("imgUrlOrPathList")
    public ArrayList<String> imgUrlOrPathList = null;//多图分享

    @SerializedName("thumbImgLocalPath")
    public String thumbImgLocalPath = null;//缩略图本地路径
}
