package com.google.android.libraries.mediaframework;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int DemoButton = 2131624108;
        public static final int PlayerTheme = 2131624119;
        public static final int RootTheme = 2131624120;

        private style() {
        }
    }

    public static final class string {
        public static final int overflow = 2131558510;
        public static final int time_duration = 2131558527;
        public static final int time_current = 2131558526;
        public static final int pause = 2131558516;
        public static final int fullscreen_button = 2131558492;
        public static final int seekbar = 2131558520;
        public static final int logo_image = 2131558503;
        public static final int select_an_action = 2131558521;

        private string() {
        }
    }

    public static final class layout {
        public static final int video_surface_layer = 2131361885;
        public static final int subtitle_layer = 2131361882;
        public static final int playback_control_layer = 2131361878;

        private layout() {
        }
    }

    public static final class id {
        public static final int subtitles = 2131230974;
        public static final int actions_container = 2131230747;
        public static final int pause = 2131230914;
        public static final int mediacontroller_progress = 2131230882;
        public static final int logo_image = 2131230876;
        public static final int top_chrome = 2131231004;
        public static final int time_duration = 2131230995;
        public static final int middle_section = 2131230888;
        public static final int time_current = 2131230994;
        public static final int video_title = 2131231044;
        public static final int fullscreen = 2131230835;
        public static final int bottom_chrome = 2131230763;
        public static final int surface_view = 2131230975;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ic_action_pause_large = 2131165315;
        public static final int ic_action_play = 2131165316;
        public static final int ic_action_overflow = 2131165313;
        public static final int ic_launcher = 2131165354;
        public static final int ic_action_play_large = 2131165317;
        public static final int gmf_icon = 2131165309;
        public static final int ic_action_full_screen = 2131165312;
        public static final int ic_action_return_from_full_screen = 2131165318;
        public static final int ic_action_pause = 2131165314;

        private drawable() {
        }
    }

    public static final class color {
        public static final int transparent_black_hex_8 = 2131034237;

        private color() {
        }
    }
}
