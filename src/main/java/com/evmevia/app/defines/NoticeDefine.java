package com.evmevia.app.defines;

/********************************
 * 功能: NoticeDefine
 * 设置 ： 决定是否显示notice
 *******************************/
public class NoticeDefine {


    /***
     * 是否第一次使用生活圈
     */
	public static String NOTICE_USE_LINE_FRIST_LOCAL_KEY = "notice_user_line_local_key";

    /***
     * 是否显示了发布新鲜事的引导封面
     */
    public static String NOTICE_SHOW_DESC_LINE_PIC_FRIST_LOCAL_KEY = "notice_show_desc_line_pic_frist_local_key";

    /***
     * 是否显示更新昵称的弹框
     */
    public static String NOTICE_SHOW_START_PREIVEW_NAME_LOCAL_KEY = "notice_show_start_preivew_name";
}
