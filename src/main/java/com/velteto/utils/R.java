package com.velteto.utils;

public final class R {


    public static final class attr {
        public static int anchor_type = 2130772021;
        public static int aspect_ratio = 2130772032;
    }

    public static final class id {
        public static int height = 2131230947;
        public static int none = 2131231056;
        public static int width = 2131231232;
    }

    public static final class string {
        public static int sdk_package_name = 2131755333;
    }

    public static final class styleable {
        public static int View_android_theme = 0;
        public static int View_android_focusable = 1;
        public static int View_anchor_type = 2;
        public static int View_aspect_ratio = 3;
        public static int View_paddingEnd = 4;
        public static int View_paddingStart = 5;
        public static int View_theme = 6;
        public static int[] View = new int[] {
                16842752, 16842970, 2130772021, 2130772032, 2130772802, 2130772805, 2130773057
        };
    }

    public static final class xml {
        public static int filepaths = 2131951617;
    }
}
