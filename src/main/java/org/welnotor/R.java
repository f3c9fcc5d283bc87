package org.welnotor;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f05006a;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_splash = 0x7f07007a;

    public static int browse = 0x7f07007b;

    public static int egu_logo = 0x7f07009e;

    public static int ic_baseline_keyboard_arrow_right_24 = 0x7f0700a3;

    public static int ic_launcher_background = 0x7f0700ad;

    public static int ic_launcher_foreground = 0x7f0700ae;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_foreground = 0x7f0e0001;

    public static int ic_launcher_round = 0x7f0e0002;
  }

  public static final class string {
    private string() {}

    public static int abstract_content = 0x7f10001b;

    public static int abstract_details = 0x7f10001c;

    public static int abstract_type = 0x7f10001d;

    public static int abstracts_of_session = 0x7f10001e;

    public static int add_to_pp = 0x7f10001f;

    public static int add_to_pp_short = 0x7f100020;

    public static int add_to_pp_special = 0x7f100021;

    public static int add_to_pp_special_short = 0x7f100022;

    public static int app_name = 0x7f100024;

    public static int back_online = 0x7f100026;

    public static int booth_number = 0x7f100027;

    public static int browse = 0x7f10002e;

    public static int browse_by_day_and_time_no_entries_today = 0x7f10002f;

    public static int clear_cache = 0x7f10003a;

    public static int conference_center = 0x7f100050;

    public static int date_picker_cancel_button = 0x7f100051;

    public static int date_picker_confirm_button = 0x7f100052;

    public static int dso_s_o = 0x7f100056;

    public static int exhibitor_filter_by_booth_number = 0x7f100059;

    public static int exhibitor_filter_by_name = 0x7f10005a;

    public static int exhibitor_screen_title = 0x7f10005b;

    public static int external_storage_permission_message = 0x7f10005d;

    public static int floor_plan_screen_title = 0x7f100060;

    public static int generic_error_cta_title = 0x7f100061;

    public static int generic_error_message = 0x7f100062;

    public static int generic_error_title = 0x7f100063;

    public static int generic_loading = 0x7f100064;

    public static int label_appointment_end_date = 0x7f10006a;

    public static int label_appointment_location = 0x7f10006b;

    public static int label_appointment_location_error = 0x7f10006c;

    public static int label_appointment_start_date = 0x7f10006d;

    public static int label_appointment_title = 0x7f10006e;

    public static int label_appointment_title_error_message = 0x7f10006f;

    public static int leave = 0x7f100070;

    public static int leave_application = 0x7f100071;

    public static int leave_description = 0x7f100072;

    public static int leave_no = 0x7f100073;

    public static int login_button = 0x7f100074;

    public static int login_empty_password_error_message = 0x7f100075;

    public static int login_empty_username_error_message = 0x7f100076;

    public static int login_forget_password_label = 0x7f100077;

    public static int login_hint = 0x7f100078;

    public static int login_label_password = 0x7f100079;

    public static int login_label_user_name = 0x7f10007a;

    public static int login_logged_in_message = 0x7f10007b;

    public static int login_login_error_message = 0x7f10007c;

    public static int login_logout_button = 0x7f10007d;

    public static int login_no_account = 0x7f10007e;

    public static int login_title = 0x7f10007f;

    public static int mso_s_o = 0x7f1000d9;

    public static int nav_item_home = 0x7f100118;

    public static int nav_item_more = 0x7f100119;

    public static int nav_item_pp = 0x7f10011a;

    public static int nav_item_search = 0x7f10011b;

    public static int navigate_to_session = 0x7f10011c;

    public static int no_abstracts = 0x7f10011e;

    public static int no_internet_connection = 0x7f10011f;

    public static int no_sessions = 0x7f100120;

    public static int not_logged_in_banner_text = 0x7f100121;

    public static int notification_permission_message = 0x7f100123;

    public static int pp_no_entries_today = 0x7f10012b;

    public static int premission_required = 0x7f10012c;

    public static int premission_required_message = 0x7f10012d;

    public static int programme_tab_item_by_day_and_time = 0x7f10012e;

    public static int programme_tab_item_session = 0x7f10012f;

    public static int remove_from_pp = 0x7f100132;

    public static int remove_from_pp_short = 0x7f100133;

    public static int remove_personal_appointment = 0x7f100134;

    public static int remove_personal_appointment_cancel_button = 0x7f100135;

    public static int remove_personal_appointment_confirm_button = 0x7f100136;

    public static int remove_personal_appointment_warning_message = 0x7f100137;

    public static int request_permission = 0x7f100138;

    public static int save_personal_appointment = 0x7f100139;

    public static int search_abstracts = 0x7f10013a;

    public static int search_hint_search = 0x7f10013b;

    public static int search_sessions = 0x7f10013d;

    public static int search_title = 0x7f10013e;

    public static int select_pg = 0x7f100142;

    public static int select_pg_description = 0x7f100143;

    public static int select_pg_heading = 0x7f100144;

    public static int session_description = 0x7f100146;

    public static int session_details = 0x7f100147;

    public static int session_type = 0x7f100148;

    public static int settings_sync_programme = 0x7f100149;

    public static int settings_theme = 0x7f10014a;

    public static int settings_timezone = 0x7f10014b;

    public static int settings_timezone_conference = 0x7f10014c;

    public static int settings_timezone_device = 0x7f10014d;

    public static int settings_title = 0x7f10014e;

    public static int settings_use_device_timezone = 0x7f10014f;

    public static int settings_version = 0x7f100150;

    public static int share_abstract = 0x7f100151;

    public static int share_session = 0x7f100152;

    public static int sign_up = 0x7f100155;

    public static int speakers = 0x7f100156;

    public static int submit_pg_selection = 0x7f100158;

    public static int theme_mode_dark = 0x7f10015c;

    public static int theme_mode_default = 0x7f10015d;

    public static int theme_mode_light = 0x7f10015e;

    public static int title_personal_appointment_add = 0x7f10015f;

    public static int title_personal_appointment_edit = 0x7f100160;

    public static int visit_website = 0x7f100163;

    public static int withdrawn = 0x7f100164;
  }

  public static final class style {
    private style() {}

    public static int AppTheme_NoActionBarLaunch = 0x7f110009;

    public static int MeetingsApp_Theme_Splash = 0x7f11013c;

    public static int SplashScreenTheme = 0x7f110191;

    public static int Theme_SplashScreenApp = 0x7f110273;
  }
}
