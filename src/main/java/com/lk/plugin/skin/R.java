package com.lk.plugin.skin;

public final class R {

    public static final class color {
        public static final int black = 2131034145;
        public static final int white = 2131034859;
        public static final int zh_background_color = 2131034860;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_fm_start = 2131165306;
        public static final int bg_home_child_map_location = 2131165307;
        public static final int bg_home_child_start_l = 2131165308;
        public static final int bg_home_music_not = 2131165309;
        public static final int bg_seek_bar_progress = 2131165310;
        public static final int bg_seek_bar_thumb = 2131165311;
        public static final int btn_seek_bar_thumb = 2131165320;
        public static final int ic_dia_pic_pic_bt = 2131165329;
        public static final int ic_home_btn_msg = 2131165330;
        public static final int ic_home_btn_skin = 2131165331;
        public static final int ic_home_btn_store = 2131165332;
        public static final int ic_home_child_map_location = 2131165333;
        public static final int ic_home_fm_start = 2131165334;
        public static final int ic_launcher_background = 2131165336;
        public static final int ic_launcher_foreground = 2131165337;
        public static final int ic_map_full_screen = 2131165341;
        public static final int ic_music_default_1 = 2131165346;
        public static final int ic_music_next = 2131165347;
        public static final int ic_music_pause = 2131165348;
        public static final int ic_music_pre = 2131165349;
        public static final int ic_music_start = 2131165350;
        public static final int ic_pic_in_pic = 2131165351;
        public static final int ic_picinpic_close = 2131165352;
        public static final int ic_skin_details_close = 2131165354;
        public static final int ic_zh_app = 2131165355;
        public static final int ic_zh_app_un = 2131165356;
        public static final int ic_zh_home_page_fm_bg = 2131165357;
        public static final int ic_zh_home_page_map_bg = 2131165358;
        public static final int ic_zh_home_page_weather_bg = 2131165359;
        public static final int ic_zh_location = 2131165360;
        public static final int ic_zh_location_un = 2131165361;
        public static final int ic_zh_menu = 2131165362;
        public static final int ic_zh_menu_un = 2131165363;
        public static final int ic_zh_music = 2131165364;
        public static final int ic_zh_music_un = 2131165365;
        public static final int ic_zh_phone = 2131165366;
        public static final int ic_zh_phone_un = 2131165367;
        public static final int zh_home_page_music_bg = 2131165442;
        public static final int zh_home_page_recent_app_bg = 2131165443;
        public static final int zh_menu_home_selector = 2131165444;
        public static final int zh_menu_location_selector = 2131165445;
        public static final int zh_menu_menu_selector = 2131165446;
        public static final int zh_menu_music_selector = 2131165447;
        public static final int zh_menu_phone_selector = 2131165448;
        public static final int bg_bottom_btn = 2131165449;
        public static final int bg_home_background = 2131165450;
        public static final int bg_home_top = 2131165451;
        public static final int ic_zh_app_music = 2131165452;
        public static final int ic_zh_msg_un = 2131165453;
        public static final int ic_zh_navigation_un = 2131165454;
        public static final int ic_zh_skin_un = 2131165455;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnHome = 2131230819;
        public static final int btnLocation = 2131230820;
        public static final int btnMenu = 2131230821;
        public static final int btnMusic = 2131230822;
        public static final int btnNext = 2131230823;
        public static final int btnPhone = 2131230824;
        public static final int btnPlayOrPause = 2131230825;
        public static final int btnPrevious = 2131230826;
        public static final int btnStartNavigation = 2131230827;
        public static final int btnSwitchFillScreen = 2131230828;
        public static final int cLayout = 2131230830;
        public static final int composeView = 2131230849;
        public static final int containerActView = 2131230855;
        public static final int flPlayContainer = 2131230917;
        public static final int fragmentContainer = 2131230921;
        public static final int includeChildMusic = 2131230943;
        public static final int includeLayoutChildMap = 2131230944;
        public static final int includeLayoutFm = 2131230945;
        public static final int ivBtnMsg = 2131230954;
        public static final int ivBtnSkin = 2131230955;
        public static final int ivBtnStore = 2131230956;
        public static final int ivCBg = 2131230957;
        public static final int ivHome = 2131230958;
        public static final int ivLocation = 2131230959;
        public static final int ivMenu = 2131230960;
        public static final int ivMusic = 2131230961;
        public static final int ivMusicCover = 2131230962;
        public static final int ivNavIcon = 2131230963;
        public static final int ivPhone = 2131230964;
        public static final int ivPlay = 2131230965;
        public static final int layoutRecentApp = 2131230970;
        public static final int layoutSeek = 2131230971;
        public static final int lineCenter = 2131230977;
        public static final int llBarContainer = 2131230981;
        public static final int llFmChanel = 2131230982;
        public static final int llLocation = 2131230983;
        public static final int llPlayController = 2131230984;
        public static final int llPlayController2 = 2131230985;
        public static final int rivFmBg = 2131231101;
        public static final int rivMapBg = 2131231102;
        public static final int rlCont = 2131231103;
        public static final int rlMusicController = 2131231104;
        public static final int rlMusicNotApp = 2131231105;
        public static final int seekBarMusicProgress = 2131231143;
        public static final int space0 = 2131231158;
        public static final int space1 = 2131231159;
        public static final int space2 = 2131231160;
        public static final int space3 = 2131231161;
        public static final int space4 = 2131231162;
        public static final int tv1 = 2131231231;
        public static final int tv2 = 2131231232;
        public static final int tvArtist = 2131231233;
        public static final int tvCurrentTime = 2131231234;
        public static final int tvFmChannel = 2131231235;
        public static final int tvFmName = 2131231236;
        public static final int tvLocation = 2131231237;
        public static final int tvMusicName = 2131231238;
        public static final int tvStartNav = 2131231239;
        public static final int vBottomBackgound = 2131231245;
        public static final int zh_fragment_home_page = 2131231259;
        public static final int zh_fragment_tpa_open = 2131231260;
        public static final int zh_home_child_fm = 2131231261;
        public static final int zh_home_child_map_weather = 2131231262;
        public static final int zhfContainer = 2131231263;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int z_home_fragment = 2131427438;
        public static final int zh_fragment_home_page = 2131427439;
        public static final int zh_fragment_tpa_open = 2131427440;
        public static final int zh_home_child_fm = 2131427441;
        public static final int zh_home_child_map_weather = 2131427442;
        public static final int zh_home_child_music = 2131427443;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Theme_LannoroPluginSkin = 2131755095;
        public static final int Theme_LannoroPluginSkin = 2131755554;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;

        private xml() {
        }
    }

    private R() {
    }
}
