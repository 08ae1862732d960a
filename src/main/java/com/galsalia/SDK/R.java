package com.galsalia.SDK;

public final class R {
    public static final class anim {
        public static final int bottom_in = 0x7f040000;
        public static final int bottom_out = 0x7f040001;
        public static final int left_in = 0x7f040002;
        public static final int left_out = 0x7f040003;
        public static final int right_in = 0x7f040004;
        public static final int right_out = 0x7f040005;
        public static final int scale_bottom_close = 0x7f040006;
        public static final int scale_bottom_open = 0x7f040007;
        public static final int slide_in_from_bottom = 0x7f040008;
        public static final int slide_in_from_top = 0x7f040009;
        public static final int slide_out_to_bottom = 0x7f04000a;
        public static final int slide_out_to_top = 0x7f04000b;
        public static final int top_dismiss = 0x7f04000c;
        public static final int top_in = 0x7f04000d;
        public static final int top_out = 0x7f04000e;
        public static final int top_show = 0x7f04000f;
        public static final int zoom_in = 0x7f04001b;
        public static final int zoom_out = 0x7f04001c;
    }

    public static final class array {
        public static final int selected_photo_items_text = 0x7f0a0001;
        public static final int selected_sns_share_items_text = 0x7f0a0000;
    }

    public static final class attr {
        public static final int behindOffset = 0x7f010016;
        public static final int behindScrollScale = 0x7f010018;
        public static final int behindWidth = 0x7f010017;
        public static final int centered = 0x7f010034;
        public static final int clipPadding = 0x7f01003f;
        public static final int fadeDegree = 0x7f01001e;
        public static final int fadeDelay = 0x7f01004b;
        public static final int fadeEnabled = 0x7f01001d;
        public static final int fadeLength = 0x7f01004c;
        public static final int fades = 0x7f01004a;
        public static final int fillColor = 0x7f010038;
        public static final int footerColor = 0x7f010040;
        public static final int footerIndicatorHeight = 0x7f010043;
        public static final int footerIndicatorStyle = 0x7f010042;
        public static final int footerIndicatorUnderlinePadding = 0x7f010044;
        public static final int footerLineHeight = 0x7f010041;
        public static final int footerPadding = 0x7f010045;
        public static final int gapWidth = 0x7f01003e;
        public static final int imageHeight = 0x7f010022;
        public static final int imageReflectionRatio = 0x7f010025;
        public static final int imageWidth = 0x7f010021;
        public static final int linePosition = 0x7f010046;
        public static final int lineWidth = 0x7f01003d;
        public static final int max = 0x7f01002b;
        public static final int mode = 0x7f010013;
        public static final int pageColor = 0x7f010039;
        public static final int ptrAdapterViewBackground = 0x7f010010;
        public static final int ptrAnimationStyle = 0x7f01000c;
        public static final int ptrDrawable = 0x7f010006;
        public static final int ptrDrawableBottom = 0x7f010012;
        public static final int ptrDrawableEnd = 0x7f010008;
        public static final int ptrDrawableStart = 0x7f010007;
        public static final int ptrDrawableTop = 0x7f010011;
        public static final int ptrHeaderBackground = 0x7f010001;
        public static final int ptrHeaderSubTextColor = 0x7f010003;
        public static final int ptrHeaderTextAppearance = 0x7f01000a;
        public static final int ptrHeaderTextColor = 0x7f010002;
        public static final int ptrListViewExtrasEnabled = 0x7f01000e;
        public static final int ptrMode = 0x7f010004;
        public static final int ptrOverScroll = 0x7f010009;
        public static final int ptrRefreshableViewBackground = 0x7f010000;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
        public static final int ptrShowIndicator = 0x7f010005;
        public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
        public static final int radius = 0x7f01003a;
        public static final int reflectionGap = 0x7f010024;
        public static final int roundColor = 0x7f010026;
        public static final int roundProgressColor = 0x7f010027;
        public static final int roundWidth = 0x7f010028;
        public static final int selectedBold = 0x7f010047;
        public static final int selectedColor = 0x7f010035;
        public static final int selectorDrawable = 0x7f010020;
        public static final int selectorEnabled = 0x7f01001f;
        public static final int shadowDrawable = 0x7f01001b;
        public static final int shadowWidth = 0x7f01001c;
        public static final int snap = 0x7f01003b;
        public static final int strokeColor = 0x7f01003c;
        public static final int strokeWidth = 0x7f010036;
        public static final int style = 0x7f01002d;
        public static final int textColor = 0x7f010029;
        public static final int textIsDisplayable = 0x7f01002c;
        public static final int textSize = 0x7f01002a;
        public static final int titlePadding = 0x7f010048;
        public static final int topPadding = 0x7f010049;
        public static final int touchModeAbove = 0x7f010019;
        public static final int touchModeBehind = 0x7f01001a;
        public static final int unselectedColor = 0x7f010037;
        public static final int viewAbove = 0x7f010014;
        public static final int viewBehind = 0x7f010015;
        public static final int vpiCirclePageIndicatorStyle = 0x7f01002e;
        public static final int vpiIconPageIndicatorStyle = 0x7f01002f;
        public static final int vpiLinePageIndicatorStyle = 0x7f010030;
        public static final int vpiTabPageIndicatorStyle = 0x7f010032;
        public static final int vpiTitlePageIndicatorStyle = 0x7f010031;
        public static final int vpiUnderlinePageIndicatorStyle = 0x7f010033;
        public static final int withReflection = 0x7f010023;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 0x7f0c0000;
        public static final int default_circle_indicator_snap = 0x7f0c0001;
        public static final int default_line_indicator_centered = 0x7f0c0002;
        public static final int default_title_indicator_selected_bold = 0x7f0c0003;
        public static final int default_underline_indicator_fades = 0x7f0c0004;
    }

    public static final class color {
        public static final int default_circle_indicator_fill_color = 0x7f06000c;
        public static final int default_circle_indicator_page_color = 0x7f06000d;
        public static final int default_circle_indicator_stroke_color = 0x7f06000e;
        public static final int default_line_indicator_selected_color = 0x7f06000f;
        public static final int default_line_indicator_unselected_color = 0x7f060010;
        public static final int default_title_indicator_footer_color = 0x7f060011;
        public static final int default_title_indicator_selected_color = 0x7f060012;
        public static final int default_title_indicator_text_color = 0x7f060013;
        public static final int default_underline_indicator_selected_color = 0x7f060014;
        public static final int dialog_bg_color = 0x7f060001;
        public static final int dialog_bottom_btn_text_color = 0x7f060051;
        public static final int lc_art_content_color = 0x7f060003;
        public static final int lc_user_color = 0x7f060002;
        public static final int transparent = 0x7f060000;
        public static final int vpi__background_holo_dark = 0x7f060004;
        public static final int vpi__background_holo_light = 0x7f060005;
        public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f060008;
        public static final int vpi__bright_foreground_disabled_holo_light = 0x7f060009;
        public static final int vpi__bright_foreground_holo_dark = 0x7f060006;
        public static final int vpi__bright_foreground_holo_light = 0x7f060007;
        public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f06000a;
        public static final int vpi__bright_foreground_inverse_holo_light = 0x7f06000b;
        public static final int vpi__dark_theme = 0x7f060054;
        public static final int vpi__light_theme = 0x7f060055;
    }

    public static final class dimen {
        public static final int default_circle_indicator_radius = 0x7f070005;
        public static final int default_circle_indicator_stroke_width = 0x7f070006;
        public static final int default_line_indicator_gap_width = 0x7f070008;
        public static final int default_line_indicator_line_width = 0x7f070007;
        public static final int default_line_indicator_stroke_width = 0x7f070009;
        public static final int default_title_indicator_clip_padding = 0x7f07000a;
        public static final int default_title_indicator_footer_indicator_height = 0x7f07000c;
        public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f07000d;
        public static final int default_title_indicator_footer_line_height = 0x7f07000b;
        public static final int default_title_indicator_footer_padding = 0x7f07000e;
        public static final int default_title_indicator_text_size = 0x7f07000f;
        public static final int default_title_indicator_title_padding = 0x7f070010;
        public static final int default_title_indicator_top_padding = 0x7f070011;
        public static final int header_footer_left_right_padding = 0x7f070003;
        public static final int header_footer_top_bottom_padding = 0x7f070004;
        public static final int indicator_corner_radius = 0x7f070001;
        public static final int indicator_internal_padding = 0x7f070002;
        public static final int indicator_right_padding = 0x7f070000;
    }

    public static final class drawable {
        public static final int bao_dian_red = 0x7f02001b;
        public static final int close_weibo = 0x7f020084;
        public static final int default_ptr_flip = 0x7f020092;
        public static final int default_ptr_rotate = 0x7f020093;
        public static final int dialog_bg_bottom = 0x7f020095;
        public static final int dialog_bottom_btn = 0x7f020096;
        public static final int dialog_bottom_btn_nomal = 0x7f020097;
        public static final int dialog_bottom_btn_selected = 0x7f020098;
        public static final int dialog_standard_bg = 0x7f020099;
        public static final int dialog_standard_btn1_bg = 0x7f02009a;
        public static final int dialog_standard_btn2_bg = 0x7f02009b;
        public static final int full_transparent = 0x7f0200a4;
        public static final int ic_launcher = 0x7f0200c4;
        public static final int indicator_arrow = 0x7f0200cd;
        public static final int indicator_bg_bottom = 0x7f0200ce;
        public static final int indicator_bg_top = 0x7f0200cf;
        public static final int lookvoid_shareweibo_bg = 0x7f0200d9;
        public static final int shape_value_dialog = 0x7f02014c;
        public static final int share_pop_bg = 0x7f02014f;
        public static final int share_pop_icon_sina = 0x7f020150;
        public static final int share_pop_icon_wx_friend = 0x7f020151;
        public static final int title_bg_ios = 0x7f02017b;
        public static final int title_btn_right_ios = 0x7f02017d;
        public static final int vpi__tab_indicator = 0x7f0201c1;
        public static final int vpi__tab_selected_focused_holo = 0x7f0201c2;
        public static final int vpi__tab_selected_holo = 0x7f0201c3;
        public static final int vpi__tab_selected_pressed_holo = 0x7f0201c4;
        public static final int vpi__tab_unselected_focused_holo = 0x7f0201c5;
        public static final int vpi__tab_unselected_holo = 0x7f0201c6;
        public static final int vpi__tab_unselected_pressed_holo = 0x7f0201c7;
    }

    public static final class id {
        public static final int FILL = 0x7f08001f;
        public static final int STROKE = 0x7f080020;
        public static final int both = 0x7f080011;
        public static final int bottom = 0x7f080023;
        public static final int dialog_standard_btn1 = 0x7f0800cb;
        public static final int dialog_standard_btn2 = 0x7f0800cc;
        public static final int dialog_standard_msg = 0x7f0800ca;
        public static final int dialog_standard_title = 0x7f0800c9;
        public static final int dialog_standard_title_v = 0x7f0800c8;
        public static final int disabled = 0x7f080012;
        public static final int fl_inner = 0x7f0801e3;
        public static final int flip = 0x7f080018;
        public static final int fullscreen = 0x7f08001c;
        public static final int gridview = 0x7f080000;
        public static final int head_view_title = 0x7f080133;
        public static final int head_view_left = 0x7f080350;
        public static final int head_view_right = 0x7f080351;
        public static final int left = 0x7f08001a;
        public static final int loadding_pb = 0x7f08017b;
        public static final int loadding_root = 0x7f08017a;
        public static final int loadding_text = 0x7f08017c;
        public static final int manualOnly = 0x7f080013;
        public static final int margin = 0x7f08001d;
        public static final int none = 0x7f08001e;
        public static final int pullDownFromTop = 0x7f080014;
        public static final int pullFromEnd = 0x7f080015;
        public static final int pullFromStart = 0x7f080016;
        public static final int pullUpFromBottom = 0x7f080017;
        public static final int pull_to_refresh_image = 0x7f0801e4;
        public static final int pull_to_refresh_progress = 0x7f0801e5;
        public static final int pull_to_refresh_sub_text = 0x7f0801e7;
        public static final int pull_to_refresh_text = 0x7f0801e6;
        public static final int right = 0x7f08001b;
        public static final int rotate = 0x7f080019;
        public static final int scrollview = 0x7f080002;
        public static final int selected_view = 0x7f080004;
        public static final int sina_share = 0x7f08017e;
        public static final int slidingmenumain = 0x7f08020b;
        public static final int top = 0x7f080024;
        public static final int triangle = 0x7f080021;
        public static final int underline = 0x7f080022;
        public static final int viewpager = 0x7f080003;
        public static final int webView_closed = 0x7f080285;
        public static final int webView_web = 0x7f080284;
        public static final int webview = 0x7f080001;
        public static final int wx_share_friends = 0x7f08017d;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 0x7f0d0000;
        public static final int default_title_indicator_footer_indicator_style = 0x7f0d0001;
        public static final int default_title_indicator_line_position = 0x7f0d0002;
        public static final int default_underline_indicator_fade_delay = 0x7f0d0003;
        public static final int default_underline_indicator_fade_length = 0x7f0d0004;
    }

    public static final class layout {
        public static final int dialog_standard = 0x7f030022;
        public static final int head_view = 0x7f030034;
        public static final int loadding = 0x7f030049;
        public static final int lookvoid_share = 0x7f03004a;
        public static final int pull_to_refresh_header_horizontal = 0x7f030069;
        public static final int pull_to_refresh_header_vertical = 0x7f03006a;
        public static final int slidingmenumain = 0x7f030076;
        public static final int weibo_dialog_webview = 0x7f03009c;
    }

    public static final class raw {
        public static final int ggk_xz = 0x7f050004;
    }

    public static final class string {
        public static final int cancel = 0x7f090007;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f090003;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f090005;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f090004;
        public static final int pull_to_refresh_pull_label = 0x7f090000;
        public static final int pull_to_refresh_refreshing_label = 0x7f090002;
        public static final int pull_to_refresh_release_label = 0x7f090001;
        public static final int selected_photo_err_album = 0x7f090012;
        public static final int selected_photo_err_camera = 0x7f090011;
        public static final int selected_photo_err_path_not_null = 0x7f090008;
        public static final int sns_autho_final = 0x7f09000c;
        public static final int sns_autho_final_no_find = 0x7f09000d;
        public static final int sns_autho_success = 0x7f09000b;
        public static final int sns_share_final = 0x7f09000f;
        public static final int sns_share_success = 0x7f090010;
        public static final int sns_shareing = 0x7f09000e;
        public static final int sns_sina_sso_final_jujuefangwen = 0x7f090009;
        public static final int sns_sina_sso_final_user_wuxiao = 0x7f09000a;
        public static final int web_dialog_default_title = 0x7f090006;
    }

    public static final class style {
        public static final int Animations = 0x7f0b0003;
        public static final int Animations_PopDown = 0x7f0b0004;
        public static final int Animations_PopDown_ScaleShowTop = 0x7f0b0007;
        public static final int Animations_PopDown_ScaleShowbottom = 0x7f0b0008;
        public static final int Animations_PopDown_ShowBottom = 0x7f0b0006;
        public static final int Animations_PopDown_centshow = 0x7f0b0005;
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
        public static final int DialogNoBackgroud = 0x7f0b0002;
        public static final int TextAppearance_TabPageIndicator = 0x7f0b000c;
        public static final int Theme_PageIndicatorDefaults = 0x7f0b0009;
        public static final int Widget = 0x7f0b000a;
        public static final int Widget_IconPageIndicator = 0x7f0b000d;
        public static final int Widget_TabPageIndicator = 0x7f0b000b;
    }

    public static final class styleable {
        public static final int CirclePageIndicator_android_background = 0x00000001;
        public static final int CirclePageIndicator_android_orientation = 0x00000000;
        public static final int CirclePageIndicator_centered = 0x00000002;
        public static final int CirclePageIndicator_fillColor = 0x00000004;
        public static final int CirclePageIndicator_pageColor = 0x00000005;
        public static final int CirclePageIndicator_radius = 0x00000006;
        public static final int CirclePageIndicator_snap = 0x00000007;
        public static final int CirclePageIndicator_strokeColor = 0x00000008;
        public static final int CirclePageIndicator_strokeWidth = 0x00000003;
        public static final int CoverFlow_imageHeight = 0x00000001;
        public static final int CoverFlow_imageReflectionRatio = 0x00000004;
        public static final int CoverFlow_imageWidth = 0x00000000;
        public static final int CoverFlow_reflectionGap = 0x00000003;
        public static final int CoverFlow_withReflection = 0x00000002;
        public static final int LinePageIndicator_android_background = 0x00000000;
        public static final int LinePageIndicator_centered = 0x00000001;
        public static final int LinePageIndicator_gapWidth = 0x00000006;
        public static final int LinePageIndicator_lineWidth = 0x00000005;
        public static final int LinePageIndicator_selectedColor = 0x00000002;
        public static final int LinePageIndicator_strokeWidth = 0x00000003;
        public static final int LinePageIndicator_unselectedColor = 0x00000004;
        public static final int PullToRefresh_ptrAdapterViewBackground = 0x00000010;
        public static final int PullToRefresh_ptrAnimationStyle = 0x0000000c;
        public static final int PullToRefresh_ptrDrawable = 0x00000006;
        public static final int PullToRefresh_ptrDrawableBottom = 0x00000012;
        public static final int PullToRefresh_ptrDrawableEnd = 0x00000008;
        public static final int PullToRefresh_ptrDrawableStart = 0x00000007;
        public static final int PullToRefresh_ptrDrawableTop = 0x00000011;
        public static final int PullToRefresh_ptrHeaderBackground = 0x00000001;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 0x00000003;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 0x0000000a;
        public static final int PullToRefresh_ptrHeaderTextColor = 0x00000002;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 0x0000000e;
        public static final int PullToRefresh_ptrMode = 0x00000004;
        public static final int PullToRefresh_ptrOverScroll = 0x00000009;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0x00000000;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 0x0000000f;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 0x0000000d;
        public static final int PullToRefresh_ptrShowIndicator = 0x00000005;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 0x0000000b;
        public static final int RoundProgressBar_max = 0x00000005;
        public static final int RoundProgressBar_roundColor = 0x00000000;
        public static final int RoundProgressBar_roundProgressColor = 0x00000001;
        public static final int RoundProgressBar_roundWidth = 0x00000002;
        public static final int RoundProgressBar_style = 0x00000007;
        public static final int RoundProgressBar_textColor = 0x00000003;
        public static final int RoundProgressBar_textIsDisplayable = 0x00000006;
        public static final int RoundProgressBar_textSize = 0x00000004;
        public static final int SlidingMenu_behindOffset = 0x00000003;
        public static final int SlidingMenu_behindScrollScale = 0x00000005;
        public static final int SlidingMenu_behindWidth = 0x00000004;
        public static final int SlidingMenu_fadeDegree = 0x0000000b;
        public static final int SlidingMenu_fadeEnabled = 0x0000000a;
        public static final int SlidingMenu_mode = 0x00000000;
        public static final int SlidingMenu_selectorDrawable = 0x0000000d;
        public static final int SlidingMenu_selectorEnabled = 0x0000000c;
        public static final int SlidingMenu_shadowDrawable = 0x00000008;
        public static final int SlidingMenu_shadowWidth = 0x00000009;
        public static final int SlidingMenu_touchModeAbove = 0x00000006;
        public static final int SlidingMenu_touchModeBehind = 0x00000007;
        public static final int SlidingMenu_viewAbove = 0x00000001;
        public static final int SlidingMenu_viewBehind = 0x00000002;
        public static final int TitlePageIndicator_android_background = 0x00000002;
        public static final int TitlePageIndicator_android_textColor = 0x00000001;
        public static final int TitlePageIndicator_android_textSize = 0x00000000;
        public static final int TitlePageIndicator_clipPadding = 0x00000004;
        public static final int TitlePageIndicator_footerColor = 0x00000005;
        public static final int TitlePageIndicator_footerIndicatorHeight = 0x00000008;
        public static final int TitlePageIndicator_footerIndicatorStyle = 0x00000007;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 0x00000009;
        public static final int TitlePageIndicator_footerLineHeight = 0x00000006;
        public static final int TitlePageIndicator_footerPadding = 0x0000000a;
        public static final int TitlePageIndicator_linePosition = 0x0000000b;
        public static final int TitlePageIndicator_selectedBold = 0x0000000c;
        public static final int TitlePageIndicator_selectedColor = 0x00000003;
        public static final int TitlePageIndicator_titlePadding = 0x0000000d;
        public static final int TitlePageIndicator_topPadding = 0x0000000e;
        public static final int UnderlinePageIndicator_android_background = 0x00000000;
        public static final int UnderlinePageIndicator_fadeDelay = 0x00000003;
        public static final int UnderlinePageIndicator_fadeLength = 0x00000004;
        public static final int UnderlinePageIndicator_fades = 0x00000002;
        public static final int UnderlinePageIndicator_selectedColor = 0x00000001;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000004;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000003;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f010034, 0x7f010036,
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
            0x7f01003c
        };
        public static final int[] CoverFlow = {
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025
        };
        public static final int[] LinePageIndicator = {
            0x010100d4, 0x7f010034, 0x7f010035, 0x7f010036,
            0x7f010037, 0x7f01003d, 0x7f01003e
        };
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int[] RoundProgressBar = {
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d
        };
        public static final int[] SlidingMenu = {
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020
        };
        public static final int[] TitlePageIndicator = {
            0x01010095, 0x01010098, 0x010100d4, 0x7f010035,
            0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
            0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
            0x7f010047, 0x7f010048, 0x7f010049
        };
        public static final int[] UnderlinePageIndicator = {
            0x010100d4, 0x7f010035, 0x7f01004a, 0x7f01004b,
            0x7f01004c
        };
        public static final int[] ViewPagerIndicator = {
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
            0x7f010032, 0x7f010033
        };
    }
}
