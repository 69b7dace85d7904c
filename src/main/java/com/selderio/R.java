package com.selderio;

/**
 * 资源
 */
public final class R {
    public static final class string {
        public static final int app_name = 0x7f060070;
        public static final int ijkplayer_dummy = 0x7f06007e;
    }

    public static final class layout {
        public static final int loading_scale_layout = 0x7f0300b2;
        public static final int view_media_line = 0x7f0300bc;
        public static final int view_window_out = 0x7f0300be;
        public static final int widget_live_playcontrol_layout = 0x7f0300c3;
    }

    public static final class id {
        public static final int bottomLayout = 0x7f0b043d;
        public static final int mBack = 0x7f0b043b;
        public static final int mFullscreen = 0x7f0b0440;
        public static final int mLine = 0x7f0b043f;
        public static final int mPlay = 0x7f0b043e;
        public static final int mPlayName = 0x7f0b043c;
        public static final int topLayout = 0x7f0b043a;
        public static final int view_loadingImg1 = 0x7f0b03e3;
        public static final int view_loadingImg2 = 0x7f0b03e4;
        public static final int view_loadingImg3 = 0x7f0b03e5;
        public static final int view_media_content = 0x7f0b040f;
        public static final int window_cancel = 0x7f0b041a;
        public static final int window_confirm = 0x7f0b041b;
    }

    public static final class drawable {
        public static final int gradient_color_bottom = 0x7f0200be;
        public static final int gradient_color_top = 0x7f0200bf;
        public static final int icon_back = 0x7f0200e3;
        public static final int icon_brightness = 0x7f0200e4;
        public static final int icon_fullscreen = 0x7f0200e5;
        public static final int icon_pause = 0x7f0200e7;
        public static final int icon_play = 0x7f0200e8;
        public static final int icon_volume = 0x7f0200ea;
        public static final int loading_bg = 0x7f020106;
        public static final int loading_round = 0x7f020108;
        public static final int round_ce000000 = 0x7f02019a;
        public static final int rounded_rectangle_ce000000 = 0x7f02019b;
        public static final int sel_media_line = 0x7f0201aa;
        public static final int sel_pause_or_play = 0x7f0201ab;
        public static final int shape_corners = 0x7f0201c4;
        public static final int shape_white_storke = 0x7f0201c5;
    }

    public static final class color {
        public static final int colorAccent = 0x7f0a0014;
        public static final int colorPrimary = 0x7f0a0015;
        public static final int colorPrimaryDark = 0x7f0a0016;
        public static final int color_000000 = 0x7f0a0017;
        public static final int color_00000000 = 0x7f0a0018;
        public static final int color_23ada7 = 0x7f0a0019;
        public static final int color_5023ada7 = 0x7f0a001a;
        public static final int color_ffffff = 0x7f0a001b;
    }
}
