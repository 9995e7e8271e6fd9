package com.hotel.hospitality;

/**
 * Điểm truy cập duy nhất toàn dự án cho các tham chiếu tài nguyên (Xem/ID/Màu/Chuỗi...).
 */
public final class R {

    private R() {}

    /** Quản lý ID Xem Giao diện (Layout View) */
    public static final class layout {
        public static int activity_main         = 0x7f0e001c;
        public static int activity_setup_wizard = 0x7f0e001d;
        public static int item_channel          = 0x7f0e002e;
        public static int dialog_tech_mode      = 0x7f0e001f;
        public static int fragment_home         = 0x7f0e002a;
        public static int fragment_live_tv      = 0x7f0e002b;

        private layout() {}
    }

    /** ID của các View, dùng chung cho XML và Java/Kotlin */
    public static final class id {
        // ── Màn hình chính ─────────────────────────────────────────────────────
        public static int main_root               = 0x7f0b0186;
        public static int fragment_container      = 0x7f0b0115;
        public static int top_bar                 = 0x7f0b0228;
        public static int tv_hotel_brand          = 0x7f0b0238;
        public static int tv_room_badge           = 0x7f0b023d;
        public static int tv_guest_greeting       = 0x7f0b0237;
        public static int tv_clock                = 0x7f0b0232;

        // ── Tín hiệu / Trình phát ──────────────────────────────────────────────
        public static int layout_signal_waiting   = 0x7f0b0157;
        public static int tv_signal_message      = 0x7f0b023f;
        public static int tv_welcome_subtitle    = 0x7f0b0244;
        public static int card_info_channel      = 0x7f0b0080;
        public static int tif_player_view        = 0x7f0b021d;
        public static int exo_player_view        = 0x7f0b00f4;
        public static int osd_banner             = 0x7f0b01aa;

        // ── Hộp thoại kỹ thuật ─────────────────────────────────────────────────
        public static int tv_tech_diag_room      = 0x7f0b0241;
        public static int tv_tech_diag_mac       = 0x7f0b0240;
        public static int tv_tech_diag_signal      = 0x7f0b0242;
        public static int tv_otp_code            = 0x7f0b0239;
        public static int tv_otp_timer           = 0x7f0b023a;

        // ── OSD ────────────────────────────────────────────────────────────────
        public static int osd_channel_number     = 0x7f0b01ac;
        public static int osd_channel_name       = 0x7f0b01ab;
        public static int osd_now_program        = 0x7f0b01ae;
        public static int osd_next_program       = 0x7f0b01ad;
        public static int osd_source_badge       = 0x7f0b01af;

        // ── Chân trang tiện ích ────────────────────────────────────────────────
        public static int layout_facilities_ticker = 0x7f0b0156;
        public static int tv_facility_info       = 0x7f0b0236;

        // ── Thẻ màn hình Home ──────────────────────────────────────────────────
        public static int card_live_tv      = 0x7f0b0081;
        public static int card_tv_guide     = 0x7f0b0084;

        // Khẩn cấp và danh sách kênh
        public static int layout_emergency = 0x7f0b0155;
        public static int tv_emergency_body  = 0x7f0b0234;
        public static int tv_emergency_title = 0x7f0b0235;
        public static int channel_drawer   = 0x7f0b008c;
        public static int rv_channels            = 0x7f0b01d1;
        public static int tv_channel_badge       = 0x7f0b022f;
        public static int tv_channel_name        = 0x7f0b0230;
        public static int tv_channel_num         = 0x7f0b0231;
        public static int btn_close_tech_dialog  = 0x7f0b0079;
        public static int tv_pairing_code        = 0x7f0b023b;

        // ── Trình cài đặt ──────────────────────────────────────────────────────
        public static int progress_pairing     = 0x7f0b01c6;
        public static int tv_device_mac        = 0x7f0b0233;
        public static int tv_pairing_instructions = 0x7f0b023c;
        public static int tv_waiting_status    = 0x7f0b0243;
        public static int tv_setup_title       = 0x7f0b023e;
        public static int layout_step_pair     = 0x7f0b0158;
        public static int layout_step_source   = 0x7f0b0159;
        public static int card_source_cloud    = 0x7f0b0082;
        public static int card_source_local    = 0x7f0b0083;

        private id() {}
    }

    /** Chuỗi tài nguyên */
    public static final class string {
        public static int room_label           = 0x7f110084;
        public static int welcome_default      = 0x7f110087;

        public static int wifi_connect_hint    = 0x7f110088;

        // ── Menu ───────────────────────────────────────────────────────────────
        public static int menu_live_tv  = 0x7f110082;
        public static int menu_info_tv  = 0x7f110080;
        public static int menu_lcn_guide = 0x7f110081;

        // ── Tên Ứng Dụng ───────────────────────────────────────────────────────
        public static int app_name              = 0x7f11001c;

        private string() {}
    }

    /** Màu tài nguyên */
    public static final class color {
        public static int bg_dark           = 0x7f060024;
        public static int bg_card           = 0x7f060022;
        public static int bg_card_focused   = 0x7f060023;
        public static int text_primary      = 0x7f06009f;
        public static int text_secondary    = 0x7f0600a0;
        public static int accent            = 0x7f060019;
        public static int red               = 0x7f060092;
        public static int green             = 0x7f060043;
        // Màu thương hiệu
        public static int brand_dark_bg     = 0x7f060025;
        public static int brand_gold        = 0x7f060026;
        public static int brand_text_white  = 0x7f060028;
        public static int brand_text_muted  = 0x7f060027;

        private color() {}
    }

    /** Drawable */
    public static final class drawable {
        public static int ic_launcher = 0x7f0800ac;
        private drawable() {}
    }

    /** Style (theme ứng dụng) */
    public static final class style {
        public static int Theme_HospitalityTV = 0x7f120147;

        private style() {}
    }
}
