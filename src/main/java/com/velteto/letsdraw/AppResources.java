/*
 * Maps resource names to the integer identifiers that other code passes to Android lookups. The
 * binding classes pass layout ids to LayoutInflater.inflate and view ids to
 * ViewBindings.findChildViewById. Each nested class groups one kind of resource, and the group
 * decides which lookup an id belongs to. Every field is public, static and not final, so an
 * assignment anywhere changes the id that every later lookup reads, and a wrong value fails only
 * when it is looked up.
 */
package com.velteto.letsdraw;

/**
 * Resource identifiers of the app
 */
public final class AppResources {

    /**
     * Color ids. Eight confetti_ entries form one matching set of colors. The rest are single
     * named colors, three of them sharing the colorPrimary and colorAccent prefix.
     */
    public static final class color {
        public static int colorAccent = 2131034165;
        public static int colorPrimary = 2131034166;
        public static int colorPrimaryDark = 2131034167;
        public static int confetti_blue = 2131034179;
        public static int confetti_cyan = 2131034180;
        public static int confetti_green = 2131034181;
        public static int confetti_orange = 2131034182;
        public static int confetti_pink = 2131034183;
        public static int confetti_purple = 2131034184;
        public static int confetti_red = 2131034185;
        public static int confetti_yellow = 2131034186;
        public static int dark_purple = 2131034188;
        public static int divider = 2131034231;
        public static int icon = 2131034240;
        public static int light_purple = 2131034241;
        public static int progress_bar_color = 2131034907;
        public static int textColorPrimary = 2131034923;
        public static int textColorSecondary = 2131034924;

    }

    /**
     * Dimension ids for sizes, margins, padding and spacing. The two ambilwarna_hsv entries are
     * one width and height pair, and the menu_ entries cover the top and bottom heights, a side
     * gradient width and a curtain alpha.
     */
    public static final class dimen {
        public static int ambilwarna_hsvHeight = 2131099729;
        public static int ambilwarna_hsvWidth = 2131099730;
        public static int bottom_button_margin = 2131099734;
        public static int bottom_button_size = 2131099735;
        public static int button_margin = 2131099738;
        public static int button_size = 2131099739;
        public static int color_picker_button_size = 2131099744;
        public static int fab_margin = 2131099803;
        public static int gallery_content_padding = 2131099808;
        public static int gallery_grid_spacing = 2131099809;
        public static int large_brush = 2131099821;
        public static int menu_bottom_height = 2131100250;
        public static int menu_dark_curtain_alpha = 2131100251;
        public static int menu_side_gradient_width = 2131100252;
        public static int menu_top_height = 2131100253;
    }

    /**
     * Drawable ids. color_picker, color_rect and top_menu_icon_background each come with a
     * matching _selected entry, so code that shows selection state needs both ids of a pair.
     * ic_mode_draw and ic_mode_pan are a pair for the two modes.
     */
    public static final class drawable {
        public static int brush = 2131165315;
        public static int color_picker = 2131165324;
        public static int color_picker_selected = 2131165325;
        public static int color_rect = 2131165326;
        public static int color_rect_selected = 2131165327;
        public static int eraser = 2131165355;
        public static int fill_bucket = 2131165356;
        public static int gallery = 2131165357;
        public static int ic_brush_white_24dp = 2131165361;
        public static int ic_launcher_background = 2131165371;
        public static int ic_mode_draw = 2131165375;
        public static int ic_mode_pan = 2131165376;
        public static int intro_background = 2131165384;
        public static int new_pic = 2131165444;
        public static int redo = 2131165460;
        public static int save = 2131165462;
        public static int share = 2131165463;
        public static int tiles = 2131165465;
        public static int top_menu_icon_background = 2131165468;
        public static int top_menu_icon_background_selected = 2131165469;
        public static int undo = 2131165470;

    }

    /**
     * View ids looked up inside inflated layouts. DrawingActivityBinding.bind reads confetti_view
     * and drawing, and DrawingViewBinding.bind reads drawing_view_background_imageview and
     * drawing_view_canvas. If a layout lacks one of these ids, bind throws naming it.
     */
    public static final class id {
        public static int confetti_view = 2131230855;
        public static int drawing = 2131230903;
        public static int drawing_view_background_imageview = 2131230904;
        public static int drawing_view_canvas = 2131230905;
        public static int main_activity_content_view = 2131230988;

    }

    /**
     * Integer resource ids, read as plain numbers rather than as dimensions. gallery_grid_columns
     * sits beside the gallery spacing and padding dimensions.
     */
    public static final class integer {
        public static int gallery_grid_columns = 2131296265;
        public static int medium_size = 2131296305;
        public static int small_size = 2131296328;
    }

    /**
     * Layout ids that the bindings inflate: drawing_activity by DrawingActivityBinding and
     * drawing_view by DrawingViewBinding. Each layout must contain the view ids its binding looks
     * up.
     */
    public static final class layout {
        public static int drawing_activity = 2131427378;
        public static int drawing_view = 2131427379;

    }

    /**
     * Launcher icon ids. The adaptive back and fore entries are the background and foreground
     * layers of an adaptive icon, beside the plain ic_launcher.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_adaptive_back = 2131558401;
        public static int ic_launcher_adaptive_fore = 2131558402;
    }

    /**
     * String ids. Some are user-facing text such as dialog titles, questions, rationales and
     * button labels. Others are configuration values such as ad unit ids, service keys, project
     * ids, the file provider authority and support contact details.
     */
    public static final class string {
        public static int action_settings = 2131755035;
        public static int admob_app_id = 2131755036;
        public static int admob_publisher_id = 2131755037;
        public static int app_name = 2131755039;
        public static int app_package_name = 2131755040;
        /**
         * Banner and interstitial ads each have their own unit id entry.
         */
        public static int banner_ad_unit_id = 2131755043;
        public static int brush = 2131755050;
        public static int cancel = 2131755058;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131755065;
        public static int default_web_client_id = 2131755087;
        public static int delete_drawing_rational = 2131755088;
        public static int delete_image_question = 2131755089;
        public static int delete_image_rational = 2131755090;
        public static int delete_image_title = 2131755091;
        public static int erase = 2131755093;
        /**
         * The exit_drawing_ entries are the title and button texts of one exit dialog, so they are
         * used together.
         */
        public static int exit_drawing_painting_exit = 2131755097;
        public static int exit_drawing_painting_not_saved = 2131755098;
        public static int exit_drawing_painting_save = 2131755099;
        public static int exit_drawing_title = 2131755100;
        public static int file_provider_authority = 2131755107;
        public static int firebase_database_url = 2131755108;
        public static int gcm_defaultSenderId = 2131755109;
        public static int get_image_missing_permission = 2131755110;
        public static int get_image_rational = 2131755111;
        public static int google_api_key = 2131755112;
        public static int google_app_id = 2131755113;
        public static int google_crash_reporting_api_key = 2131755114;
        public static int google_storage_bucket = 2131755115;
        public static int image_too_big = 2131755118;
        public static int interstitial_ad_unit_id = 2131755121;
        public static int intro_gallery = 2131755122;
        public static int intro_new = 2131755123;
        public static int lrg = 2131755125;
        public static int med = 2131755223;
        public static int no = 2131755290;
        public static int no_image_to_show = 2131755291;
        public static int ok = 2131755304;
        public static int paint = 2131755305;
        public static int problem_with_the_app_please_restart = 2131755311;
        public static int project_id = 2131755312;
        public static int save = 2131755329;
        public static int save_drawing_problem = 2131755330;
        public static int save_drawing_question = 2131755331;
        public static int save_drawing_rational = 2131755332;
        public static int share_drawing_problem = 2131755339;
        public static int sml = 2131755342;
        public static int start_new = 2131755344;
        public static int start_new_drawing = 2131755345;
        public static int support_email = 2131755350;
        public static int support_subject = 2131755351;
        public static int yes = 2131755358;

    }

    /**
     * Style ids. Their values do not ascend in declaration order, since AppTheme_NoActionBar comes
     * after entries with larger values, so nothing should rely on this group being sorted.
     */
    public static final class style {
        public static int AppTheme = 2131820555;
        public static int AppThemeNonCompose = 2131820557;
        public static int AppThemeNonCompose_AppBarOverlay = 2131820558;
        public static int AppThemeNonCompose_NoActionBar = 2131820559;
        public static int AppThemeNonCompose_PopupOverlay = 2131820560;
        public static int AppTheme_NoActionBar = 2131820556;
        public static int Velteto_Base_Theme = 2131820852;
        public static int Theme_LetsDraw_Launcher = 2131821115;
        public static int dialog_style = 2131821694;
    }
}
