package com.zenrinix.wear;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int cd_coral = 2131034116;
        public static int cd_cream = 2131034117;
        public static int cd_ink = 2131034118;
        public static int cd_navy = 2131034119;
        public static int ic_launcher_background = 2131034136;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 2131165315;
        public static int tile_preview = 2131165332;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131492864;
    }

    public static final class string {
        private string() {}
        public static int action_back = 2131623936;
        public static int action_pair = 2131623937;
        public static int action_pair_watch = 2131623938;
        public static int action_retry = 2131623939;
        public static int actor_detail_title = 2131623940;
        public static int actor_follow = 2131623941;
        public static int actor_missing = 2131623942;
        public static int actor_next_events = 2131623943;
        public static int actor_no_events = 2131623944;
        public static int actor_unfollow = 2131623945;
        public static int actors_empty = 2131623946;
        public static int alerts_empty = 2131623947;
        public static int alerts_mark_all_read = 2131623948;
        public static int alerts_title = 2131623949;
        public static int alerts_unread_badge = 2131623950;
        public static int app_name = 2131623952;
        public static int battle_correct = 2131623954;
        public static int battle_daily_done = 2131623955;
        public static int battle_daily_play = 2131623956;
        public static int battle_daily_resume = 2131623957;
        public static int battle_daily_unavailable = 2131623958;
        public static int battle_finished_ratio = 2131623959;
        public static int battle_finished_score = 2131623960;
        public static int battle_finished_title = 2131623961;
        public static int battle_home = 2131623962;
        public static int battle_leaderboard = 2131623963;
        public static int battle_loading_next = 2131623964;
        public static int battle_my_score = 2131623965;
        public static int battle_offline = 2131623966;
        public static int battle_play_title = 2131623967;
        public static int battle_progress = 2131623968;
        public static int battle_replay = 2131623969;
        public static int battle_resume = 2131623970;
        public static int battle_solo_play = 2131623971;
        public static int battle_subtitle = 2131623972;
        public static int battle_title = 2131623973;
        public static int battle_unavailable = 2131623974;
        public static int battle_wrong = 2131623975;
        public static int cache_offline_hint = 2131623976;
        public static int dance_hub_title = 2131624007;
        public static int dancepedia_empty = 2131624008;
        public static int dancepedia_hint = 2131624009;
        public static int dancepedia_phone = 2131624010;
        public static int dancepedia_title = 2131624011;
        public static int discover_djs = 2131624014;
        public static int discover_locations = 2131624015;
        public static int discover_organizers = 2131624016;
        public static int discover_subtitle = 2131624017;
        public static int discover_title = 2131624018;
        public static int groove_empty = 2131624020;
        public static int groove_hint = 2131624021;
        public static int groove_start = 2131624022;
        public static int groove_stop = 2131624023;
        public static int groove_title = 2131624024;
        public static int home_next = 2131624025;
        public static int home_next_cached = 2131624026;
        public static int home_no_next = 2131624027;
        public static int home_subtitle = 2131624028;
        public static int learn_dancepedia = 2131624031;
        public static int learn_hub_subtitle = 2131624032;
        public static int learn_hub_title = 2131624033;
        public static int learn_motion = 2131624034;
        public static int live_action_error = 2131624035;
        public static int live_badge = 2131624036;
        public static int live_checkin = 2131624037;
        public static int live_checkin_ok = 2131624038;
        public static int live_counts = 2131624039;
        public static int live_detail_missing = 2131624040;
        public static int live_detail_title = 2131624041;
        public static int live_empty = 2131624042;
        public static int live_feedback_affluence = 2131624043;
        public static int live_feedback_ambiance = 2131624044;
        public static int live_feedback_like = 2131624045;
        public static int live_feedback_musique = 2131624046;
        public static int live_feedback_ok = 2131624047;
        public static int live_feedback_ratio = 2131624048;
        public static int live_feedback_recommend = 2131624049;
        public static int live_feedback_tag = 2131624050;
        public static int live_feedback_title = 2131624051;
        public static int live_stale_hint = 2131624052;
        public static int live_title = 2131624053;
        public static int motion_done = 2131624054;
        public static int motion_empty = 2131624055;
        public static int motion_hint = 2131624056;
        public static int motion_pause = 2131624057;
        public static int motion_start = 2131624058;
        public static int motion_title = 2131624059;
        public static int music_groove = 2131624060;
        public static int music_hub_subtitle = 2131624061;
        public static int music_hub_title = 2131624062;
        public static int music_intro = 2131624063;
        public static int music_launching = 2131624064;
        public static int music_playlists = 2131624065;
        public static int music_privacy = 2131624066;
        public static int music_provider = 2131624067;
        public static int music_recognize = 2131624068;
        public static int music_title = 2131624069;
        public static int nav_agenda = 2131624070;
        public static int nav_alerts = 2131624071;
        public static int nav_alerts_unread = 2131624072;
        public static int nav_battle = 2131624073;
        public static int nav_discover = 2131624074;
        public static int nav_favorites = 2131624075;
        public static int nav_live = 2131624076;
        public static int nav_live_alerts = 2131624077;
        public static int nav_nearby = 2131624078;
        public static int nav_tonight = 2131624079;
        public static int nav_tools = 2131624080;
        public static int nav_upcoming = 2131624081;
        public static int notif_alert_fallback_title = 2131624084;
        public static int notif_channel_alerts = 2131624085;
        public static int notif_channel_alerts_desc = 2131624086;
        public static int playlist_detail_title = 2131624087;
        public static int playlist_listen_spotify = 2131624088;
        public static int playlists_empty = 2131624089;
        public static int playlists_hint = 2131624090;
        public static int playlists_title = 2131624091;
        public static int sound_disclaimer = 2131624096;
        public static int sound_error = 2131624097;
        public static int sound_estimated = 2131624098;
        public static int sound_grant_mic = 2131624099;
        public static int sound_need_mic = 2131624100;
        public static int sound_start = 2131624101;
        public static int sound_stats = 2131624102;
        public static int sound_stop = 2131624103;
        public static int sound_title = 2131624104;
        public static int tile_description = 2131624112;
        public static int tile_empty = 2131624113;
        public static int tile_label = 2131624114;
        public static int tile_live_suffix = 2131624115;
        public static int tile_offline = 2131624116;
        public static int tools_music = 2131624117;
        public static int tools_music_hint = 2131624118;
        public static int tools_sound = 2131624119;
        public static int tools_sound_hint = 2131624120;
        public static int tools_subtitle = 2131624121;
        public static int tools_title = 2131624122;
        public static int universe_dance = 2131624125;
        public static int universe_discover = 2131624126;
        public static int universe_learn = 2131624127;
        public static int universe_music = 2131624128;
        public static int universe_play = 2131624129;
        public static int universe_tools = 2131624130;
        public static int auth_expired_title = 2131624150;
        public static int auth_expired_message = 2131624151;
        public static int battle_abort = 2131624152;
        public static int battle_back_home = 2131624153;
        public static int battle_submit = 2131624154;
        public static int live_error_title = 2131624155;
        public static int live_error_message = 2131624156;
        public static int live_feedback_clear = 2131624157;
        public static int live_offline_title = 2131624158;
        public static int loading = 2131624159;
        public static int not_paired_title = 2131624160;
        public static int not_paired_message = 2131624161;
        public static int pair_now = 2131624162;
        public static int sound_duration_line = 2131624163;
        public static int sound_restart = 2131624164;
        public static int sound_status_idle = 2131624165;
        public static int sound_status_measuring = 2131624166;
        public static int sound_status_stopped = 2131624167;
        public static int offline_message = 2131624168;
        public static int pairing_hint = 2131624169;
        public static int nearby_empty = 2131624170;
        public static int nearby_no_permission = 2131624171;
        public static int nearby_grant = 2131624172;
        public static int nearby_no_location = 2131624173;
        public static int detail_title = 2131624174;
        public static int detail_favorite_add = 2131624175;
        public static int detail_favorite_remove = 2131624176;
        public static int detail_directions = 2131624177;
        public static int detail_open_live = 2131624178;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config = 2131820544;
    }
}
