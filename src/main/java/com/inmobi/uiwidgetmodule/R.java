package com.inmobi.uiwidgetmodule;

public final class R {

    public static final class color {

        public static final int light_blue_200 = 2131099968;
        public static final int light_blue_50 = 2131099969;
        public static final int light_blue_600 = 2131099970;
        public static final int light_blue_900 = 2131099971;

        private color() {
        }
    }

    private R() {
    }

    public static final class dimen {

        public static final int widget_app_1_1_dimen = 2131167404;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int app_widget_category_bg = 2131230865;
        public static final int dot_red = 2131230938;
        public static final int example_appwidget_preview = 2131230955;
        public static final int ic_addwidget_nudge = 2131231100;
        public static final int ic_bottom_top = 2131231116;
        public static final int ic_handle = 2131231156;
        public static final int ic_thumb_four;
        public static final int ic_thumb_one;
        public static final int ic_thumb_three;
        public static final int ic_thumb_two;
        public static final int ic_widget_preview = 2131231253;
        public static final int shape_circle_solid;
        public static final int shape_rect_solid = 2131231375;
        public static final int shape_rounded_onboard_discover = 2131231376;
        public static final int shape_rounded_onboard_oganizer = 2131231377;
        public static final int shape_squircle_solid;

        static {
            ic_thumb_four = 2131231233;
            ic_thumb_one = 2131231234;
            ic_thumb_three = 2131231235;
            ic_thumb_two = 2131231236;
            shape_circle_solid = 2131231374;
            shape_squircle_solid = 2131231378;
        }

        private drawable() {
        }
    }

    public static final class id {

        public static final int appCompatImageView;
        public static final int explore;
        public static final int folder_content;
        public static final int imageView;
        public static final int imageView2;
        public static final int ll;
        public static final int logo_four;
        public static final int logo_one;
        public static final int logo_three;
        public static final int logo_two;
        public static final int main_view;
        public static final int red_dot;
        public static final int row_one;
        public static final int row_two;
        public static final int skip;
        public static final int space_column;
        public static final int space_row;
        public static final int tag_name;
        public static final int textView;
        public static final int textView2;

        static {
            appCompatImageView = 2131361929;
            explore = 2131362345;
            folder_content = 2131362366;
            imageView = 2131362522;
            imageView2 = 2131362523;
            ll = 2131362629;
            logo_four = 2131362636;
            logo_one = 2131362637;
            logo_three = 2131362638;
            logo_two = 2131362639;
            main_view = 2131362649;
            red_dot = 2131362875;
            row_one = 2131362895;
            row_two = 2131362896;
            skip = 2131362990;
            space_column = 2131363003;
            space_row = 2131363006;
            tag_name = 2131363067;
            textView = 2131363101;
            textView2 = 2131363102;
        }

        private id() {
        }
    }

    public static final class layout {

        public static final int activity_widget_deep_link;
        public static final int add_widget_bottom_sheet;
        public static final int f_folder_moto_widget;
        public static final int f_folder_moto_widget_legacy;
        public static final int f_folder_shortcut;
        public static final int f_folder_widget;

        static {
            activity_widget_deep_link = 2131558444;
            add_widget_bottom_sheet = 2131558445;
            f_folder_moto_widget = 2131558496;
            f_folder_moto_widget_legacy = 2131558497;
            f_folder_shortcut = 2131558498;
            f_folder_widget = 2131558499;
        }

        private layout() {
        }
    }

    public static final class string {

        public static final int _2 = 2132017156;
        public static final int add_widget = 2132017198;
        public static final int app_widget_description = 2132017213;
        public static final int appwidget_text = 2132017222;
        public static final int f_add_widget_action_add_folder_text = 2132017412;
        public static final int f_add_widget_action_skip_text = 2132017413;
        public static final int f_add_widget_subtitle_text = 2132017414;
        public static final int f_add_widget_title_text = 2132017415;
        public static final int folder_name = 2132017458;

        private string() {
        }
    }

    public static final class xml {

        public static final int example_appwidget_info = 2132213768;

        private xml() {
        }
    }
}
