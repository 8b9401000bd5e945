package com.jaldedor.o2o.buyer.android;

public final class R {
  public static final class style {
    public static final int AppTheme=0x7f080000;
    public static final int TextAppearance=0x7f080001;
    public static final int TextAppearance_Content=0x7f080002;
    public static final int TextAppearance_Content_Blue=0x7f080003;
    public static final int TextAppearance_Content_Gray=0x7f080004;
    public static final int TextAppearance_Content_White=0x7f080005;
    public static final int TextAppearance_Title=0x7f080006;
    public static final int TextAppearance_Title_Blue=0x7f080007;
  }
  public static final class string {
    public static final int app_name=0x7f070000;
    public static final int pay_domain=0x7f070001;
    public static final int site_home_url=0x7f070002;
    public static final int uninstall_packageName=0x7f070003;
    public static final int update_url=0x7f070004;
  }
  public static final class mipmap {
    public static final int buyer_logo=0x7f030000;
    public static final int dialog_bg=0x7f030001;
    public static final int dotted_line=0x7f030002;
    public static final int ic_launcher=0x7f030003;
    public static final int welcome=0x7f030004;
  }
  public static final class layout {
    public static final int activity_main=0x7f040000;
    public static final int common_dialog_layout=0x7f040001;
    public static final int location=0x7f040002;
    public static final int uninstall_dialog=0x7f040003;
    public static final int update_progress=0x7f040004;
    public static final int welcome=0x7f040005;
  }
  public static final class id {
    public static final int addfence=0x7f090008;
    public static final int cancel=0x7f09000c;
    public static final int cancel_button=0x7f090005;
    public static final int confirm_button=0x7f090006;
    public static final int content_new_desc=0x7f090004;
    public static final int content_new_size=0x7f090002;
    public static final int content_new_version=0x7f090001;
    public static final int content_new_version_no=0x7f090003;
    public static final int textView=0x7f090007;
    public static final int uninstall_text_view=0x7f090009;
    public static final int update_progress=0x7f09000b;
    public static final int update_progress_text=0x7f09000a;
    public static final int webview=0x7f090000;
  }
  public static final class drawable {
    public static final int cancel_button_selector=0x7f020000;
    public static final int cancel_normal=0x7f020001;
    public static final int cancel_pressed=0x7f020002;
    public static final int confirm_button_selector=0x7f020003;
    public static final int confirm_normal=0x7f020004;
    public static final int confirm_pressed=0x7f020005;
    public static final int dotted=0x7f020006;
    public static final int download_dialog=0x7f020007;
    public static final int progress_bg=0x7f020008;
    public static final int progress_horizontal=0x7f020009;
  }
  public static final class color {
    public static final int progress_bg=0x7f060000;
    public static final int progress_cancel=0x7f060001;
    public static final int progress_color=0x7f060002;
  }
  public static final class attr {
  }
  public static final class anim {
    public static final int zoomin=0x7f050000;
    public static final int zoomout=0x7f050001;
  }
}
