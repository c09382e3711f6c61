package androidx.wear.compose.material3;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int wear_m3c_check_animation = 2131165333;
        public static int wear_m3c_failure_animation = 2131165334;
        public static int wear_m3c_open_on_phone_animation = 2131165335;
    }

    public static final class plurals {
        private plurals() {}
        public static int wear_m3c_time_picker_hours_content_description = 2131558400;
        public static int wear_m3c_time_picker_minutes_content_description = 2131558401;
        public static int wear_m3c_time_picker_seconds_content_description = 2131558402;
    }

    public static final class string {
        private string() {}
        public static int wear_m3c_alert_dialog_content_description_confirm_button = 2131624131;
        public static int wear_m3c_alert_dialog_content_description_dismiss_button = 2131624132;
        public static int wear_m3c_date_picker_day = 2131624133;
        public static int wear_m3c_date_picker_heading = 2131624134;
        public static int wear_m3c_date_picker_month = 2131624135;
        public static int wear_m3c_date_picker_year = 2131624136;
        public static int wear_m3c_open_on_phone = 2131624137;
        public static int wear_m3c_open_on_phone_icon_content_description = 2131624138;
        public static int wear_m3c_picker_click_to_adjust_hint = 2131624139;
        public static int wear_m3c_picker_click_to_select_hint = 2131624140;
        public static int wear_m3c_picker_confirm_button_content_description = 2131624141;
        public static int wear_m3c_picker_next_button_content_description = 2131624142;
        public static int wear_m3c_slider_decrease_content_description = 2131624143;
        public static int wear_m3c_slider_increase_content_description = 2131624144;
        public static int wear_m3c_time_picker_heading = 2131624145;
        public static int wear_m3c_time_picker_hour = 2131624146;
        public static int wear_m3c_time_picker_minute = 2131624147;
        public static int wear_m3c_time_picker_period = 2131624148;
        public static int wear_m3c_time_picker_second = 2131624149;
    }
}
