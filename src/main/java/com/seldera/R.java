package com.seldera;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fade_in = 2130772002;

    public static int fade_out = 2130772003;

    public static int item_animation_fall_down = 2130772005;

    public static int layout_animation_fall_down = 2130772006;

    public static int nothing = 2130772022;

    public static int slide_in_bottom = 2130772052;

    public static int slide_in_left = 2130772053;

    public static int slide_in_right = 2130772054;

    public static int slide_in_up = 2130772055;

    public static int slide_out_bottom = 2130772056;

    public static int slide_out_left = 2130772057;

    public static int slide_out_right = 2130772058;

    public static int slide_out_up = 2130772059;

    public static int slide_up_text = 2130772060;
  }

  public static final class animator {
    private animator() {}

    public static int elevation = 2130837509;
  }

  public static final class attr {
    private attr() {}

    public static int coin = 2130968830;

    public static int correctStateColor = 2130968969;

    public static int firstInputTip = 2130969125;

    public static int icon = 2130969214;

    public static int ms_arrow_tint = 2130969564;

    public static int ms_background_color = 2130969565;

    public static int ms_background_selector = 2130969566;

    public static int ms_dropdown_height = 2130969567;

    public static int ms_dropdown_max_height = 2130969568;

    public static int ms_hide_arrow = 2130969569;

    public static int ms_hint = 2130969570;

    public static int ms_hint_color = 2130969571;

    public static int ms_padding_bottom = 2130969572;

    public static int ms_padding_left = 2130969573;

    public static int ms_padding_right = 2130969574;

    public static int ms_padding_top = 2130969575;

    public static int ms_popup_background_color = 2130969576;

    public static int ms_popup_padding_bottom = 2130969577;

    public static int ms_popup_padding_left = 2130969578;

    public static int ms_popup_padding_right = 2130969579;

    public static int ms_popup_padding_top = 2130969580;

    public static int ms_popup_text_color = 2130969581;

    public static int ms_text_color = 2130969582;

    public static int normalStateColor = 2130969594;

    public static int passCodeLength = 2130969622;

    public static int passCodeViewType = 2130969623;

    public static int secondInputTip = 2130969731;

    public static int text = 2130969893;

    public static int wrongInputTip = 2130970117;

    public static int wrongStateColor = 2130970118;
  }

  public static final class color {
    private color() {}

    public static int background = 2131099677;

    public static int black = 2131099683;

    public static int black300 = 2131099684;

    public static int black_dark = 2131099685;

    public static int black_light = 2131099686;

    public static int black_normal = 2131099687;

    public static int colorAccent = 2131099708;

    public static int colorPrimary = 2131099709;

    public static int colorPrimaryDark = 2131099710;

    public static int cw_btn_color = 2131099722;

    public static int cw_checkbox_color = 2131099723;

    public static int dark_black = 2131099724;

    public static int dark_grey = 2131099725;

    public static int dark_grey900 = 2131099726;

    public static int dark_grey950 = 2131099727;

    public static int gold_btn_stroke_text_color = 2131099782;

    public static int golden_yellow = 2131099783;

    public static int gray55 = 2131099784;

    public static int gray70 = 2131099785;

    public static int grayBE = 2131099786;

    public static int grayPowerLight = 2131099787;

    public static int gray_dark = 2131099788;

    public static int gray_light = 2131099789;

    public static int gray_normal = 2131099790;

    public static int green = 2131099791;

    public static int grey = 2131099792;

    public static int grey100 = 2131099793;

    public static int grey150 = 2131099794;

    public static int grey200 = 2131099795;

    public static int grey250 = 2131099796;

    public static int grey350 = 2131099797;

    public static int grey400 = 2131099798;

    public static int grey450 = 2131099799;

    public static int grey500 = 2131099800;

    public static int grey550 = 2131099801;

    public static int grey700 = 2131099802;

    public static int grey800 = 2131099803;

    public static int grey850 = 2131099804;

    public static int grey8501 = 2131099805;

    public static int grey900 = 2131099806;

    public static int grey_self500 = 2131099807;

    public static int grey_self700 = 2131099808;

    public static int grey_wallet = 2131099809;

    public static int guideline_button = 2131099810;

    public static int guideline_input_field_box = 2131099811;

    public static int hint_blue = 2131099814;

    public static int hint_color = 2131099815;

    public static int ic_launcher_background = 2131099816;

    public static int item_add_coin_token = 2131099817;

    public static int item_manage_img_del_disabled = 2131099818;

    public static int item_manage_mask_activated = 2131099819;

    public static int item_manage_text_activated = 2131099820;

    public static int item_manage_text_inactivated = 2131099821;

    public static int material_dark_error = 2131100432;

    public static int material_dark_green = 2131100433;

    public static int material_dark_grey = 2131100434;

    public static int material_error = 2131100511;

    public static int material_overlay_10 = 2131100533;

    public static int material_overlay_12 = 2131100534;

    public static int material_overlay_15 = 2131100535;

    public static int material_overlay_38 = 2131100536;

    public static int material_overlay_5 = 2131100537;

    public static int material_overlay_60 = 2131100538;

    public static int material_overlay_87 = 2131100539;

    public static int nav_tab_item = 2131100658;

    public static int new_feature_coin_background = 2131100659;

    public static int pincode_text_color = 2131100663;

    public static int primary1 = 2131100665;

    public static int primary2 = 2131100666;

    public static int primary3 = 2131100667;

    public static int purple = 2131100676;

    public static int red = 2131100677;

    public static int red800 = 2131100678;

    public static int red_dark = 2131100679;

    public static int success_color = 2131100687;

    public static int text_golden_gray_color_selector = 2131100694;

    public static int translucent = 2131100697;

    public static int warning_color = 2131100698;

    public static int white = 2131100699;

    public static int white_dark = 2131100700;

    public static int yellow800 = 2131100701;

    public static int yellow_normal = 2131100702;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131165265;

    public static int activity_vertical_margin = 2131165266;

    public static int alert_dialog_corner_radius = 2131165267;

    public static int dialog_button_padding = 2131165335;

    public static int dialog_padding = 2131165336;

    public static int instruction_margin = 2131165387;

    public static int material_large_margin = 2131166038;

    public static int material_margin = 2131166039;

    public static int material_spacing = 2131166040;

    public static int max_text_size = 2131166047;

    public static int menu_width_address = 2131166048;

    public static int menu_width_currency = 2131166049;

    public static int ms__item_height = 2131166050;

    public static int ms__padding_left = 2131166051;

    public static int ms__padding_top = 2131166052;

    public static int ms__popup_padding_left = 2131166053;

    public static int ms__popup_padding_top = 2131166054;

    public static int nav_header_height = 2131166252;

    public static int nav_header_vertical_spacing = 2131166253;

    public static int new_feature_background_height = 2131166254;

    public static int new_feature_circle_radius = 2131166255;

    public static int new_feature_coin_size = 2131166256;

    public static int subtitle_margin = 2131166284;

    public static int text_margin = 2131166285;

    public static int title_margin = 2131166286;
  }

  public static final class drawable {
    private drawable() {}

    public static int action_add_coin_token = 2131230846;

    public static int action_add_erc20 = 2131230847;

    public static int action_cancel = 2131230848;

    public static int add = 2131230849;

    public static int advanced_recovery = 2131230850;

    public static int aed_fiat = 2131230851;

    public static int arrow_vertical = 2131230852;

    public static int arrow_vertical_gray = 2131230853;

    public static int ars_fiat = 2131230854;

    public static int aud_fiat = 2131230855;

    public static int azn_fiat = 2131230859;

    public static int back = 2131230860;

    public static int banxa = 2131230861;

    public static int battery = 2131230862;

    public static int bch = 2131230863;

    public static int bg_bottom_sheet = 2131230864;

    public static int bg_btn_black_light_selector = 2131230865;

    public static int bg_btn_gold_grey_selector = 2131230866;

    public static int bg_btn_gold_grey_stroke_selector = 2131230867;

    public static int bg_btn_golden_gray_stroke_selector = 2131230868;

    public static int bg_btn_rectangle_stroke_dash_golden_yellow = 2131230869;

    public static int bg_btn_round_shape_black_light = 2131230870;

    public static int bg_btn_round_shape_dark_yellow = 2131230871;

    public static int bg_btn_round_shape_gold_yellow = 2131230872;

    public static int bg_btn_round_shape_gold_yellow_stroke = 2131230873;

    public static int bg_btn_round_shape_gray_light = 2131230874;

    public static int bg_btn_round_shape_grey = 2131230875;

    public static int bg_btn_shap_blue = 2131230876;

    public static int bg_btn_shap_border_golden_yellow = 2131230877;

    public static int bg_btn_shap_border_grey = 2131230878;

    public static int bg_btn_shap_dark_grey = 2131230879;

    public static int bg_btn_shap_golden_yellow = 2131230880;

    public static int bg_btn_shap_stroke_blue = 2131230881;

    public static int bg_btn_shap_stroke_golden_yellow = 2131230882;

    public static int bg_circle = 2131230883;

    public static int bg_circle_grey = 2131230884;

    public static int bg_cw_container = 2131230885;

    public static int bg_gold_underline = 2131230886;

    public static int bg_gray_underline = 2131230887;

    public static int bg_pincode_selector = 2131230888;

    public static int bg_pincode_text_clicked = 2131230889;

    public static int bg_pincode_text_normal = 2131230890;

    public static int bg_rectangle_dark_black = 2131230891;

    public static int bg_rectangle_grey = 2131230892;

    public static int bg_rectangle_history_failed = 2131230893;

    public static int bg_rectangle_history_unconfirm = 2131230894;

    public static int bg_rectangle_stroke_dash_golden_yellow = 2131230895;

    public static int bg_rectangle_stroke_gery = 2131230896;

    public static int bg_rectangle_stroke_golden_yellow = 2131230897;

    public static int bg_rounded_border = 2131230898;

    public static int bg_rounded_border_default = 2131230899;

    public static int bg_roundrect_dialog = 2131230900;

    public static int bg_roundrect_stroke_purple = 2131230901;

    public static int bg_search_view = 2131230902;

    public static int bg_tag_token_activated = 2131230903;

    public static int bg_tag_token_inactivated = 2131230904;

    public static int bg_translucent_rectangle = 2131230905;

    public static int bg_verification_word_gery = 2131230906;

    public static int bg_white_underline = 2131230907;

    public static int bgn_fiat = 2131230908;

    public static int bluetooth = 2131230909;

    public static int bluetooth_s = 2131230910;

    public static int bnb = 2131230911;

    public static int brl_fiat = 2131230912;

    public static int btc = 2131230913;

    public static int busd = 2131230922;

    public static int by_app = 2131230923;

    public static int by_card = 2131230924;

    public static int by_card_l = 2131230925;

    public static int cad_fiat = 2131230926;

    public static int calendar = 2131230927;

    public static int calendar_icon = 2131230928;

    public static int cancel_advanced_recovery = 2131230929;

    public static int card = 2131230930;

    public static int card_black_line_icon = 2131230931;

    public static int card_update = 2131230932;

    public static int changelly = 2131230933;

    public static int charging = 2131230934;

    public static int chf_fiat = 2131230935;

    public static int clock_icon = 2131230937;

    public static int clp_fiat = 2131230938;

    public static int coin_ada = 2131230939;

    public static int coin_aptos = 2131230940;

    public static int coin_arc20 = 2131230941;

    public static int coin_areth = 2131230942;

    public static int coin_areth_erc20 = 2131230943;

    public static int coin_atom = 2131230944;

    public static int coin_avaxc = 2131230945;

    public static int coin_base = 2131230946;

    public static int coin_base_erc20 = 2131230947;

    public static int coin_bep20 = 2131230948;

    public static int coin_bsc = 2131230949;

    public static int coin_cro = 2131230950;

    public static int coin_croorg = 2131230951;

    public static int coin_dis = 2131230952;

    public static int coin_dis_erc20 = 2131230953;

    public static int coin_doge = 2131230954;

    public static int coin_dot = 2131230955;

    public static int coin_erc20 = 2131230956;

    public static int coin_flr = 2131230957;

    public static int coin_flr_erc20 = 2131230958;

    public static int coin_just = 2131230959;

    public static int coin_kas = 2131230960;

    public static int coin_ksm = 2131230961;

    public static int coin_linea = 2131230962;

    public static int coin_linea_erc20 = 2131230963;

    public static int coin_luna = 2131230964;

    public static int coin_lunc = 2131230965;

    public static int coin_matic = 2131230966;

    public static int coin_matic_erc20 = 2131230967;

    public static int coin_oeth = 2131230968;

    public static int coin_oeth_erc20 = 2131230969;

    public static int coin_okt = 2131230970;

    public static int coin_okt_kip20 = 2131230971;

    public static int coin_sgb = 2131230972;

    public static int coin_solana = 2131230973;

    public static int coin_solana_spl = 2131230974;

    public static int coin_thundercore = 2131230975;

    public static int coin_thundercore_erc20 = 2131230976;

    public static int coin_ton = 2131230977;

    public static int coin_ton_jetton = 2131230978;

    public static int coin_trc20 = 2131230979;

    public static int coin_trx = 2131230980;

    public static int coin_usdj = 2131230981;

    public static int coin_usdt = 2131230982;

    public static int coin_wbtt = 2131230983;

    public static int coin_win = 2131230984;

    public static int coin_xtz = 2131230985;

    public static int coin_zk = 2131230986;

    public static int coin_zks_erc20 = 2131230987;

    public static int computer = 2131231009;

    public static int confirm_card = 2131231010;

    public static int congratulation = 2131231011;

    public static int coolandbitpay = 2131231012;

    public static int coolbitx_logo = 2131231013;

    public static int cop_fiat = 2131231014;

    public static int copy = 2131231015;

    public static int correct = 2131231016;

    public static int crc_fiat = 2131231017;

    public static int crypto = 2131231018;

    public static int czk_fiat = 2131231019;

    public static int dangerous = 2131231020;

    public static int dkk_fiat = 2131231026;

    public static int door = 2131231027;

    public static int dop_fiat = 2131231028;

    public static int eth = 2131231029;

    public static int eur_fiat = 2131231030;

    public static int exchange = 2131231031;

    public static int exchange_down = 2131231032;

    public static int fail = 2131231114;

    public static int fingerprint = 2131231115;

    public static int full_address = 2131231118;

    public static int gbp_fiat = 2131231119;

    public static int gel_fiat = 2131231120;

    public static int history = 2131231123;

    public static int hkd_fiat = 2131231124;

    public static int huf_fiat = 2131231125;

    public static int ic_add = 2131231126;

    public static int ic_address = 2131231127;

    public static int ic_analysis = 2131231128;

    public static int ic_back_arrow = 2131231130;

    public static int ic_bitpay_btn = 2131231131;

    public static int ic_bitpay_logo = 2131231132;

    public static int ic_bottom_sheet_handel = 2131231133;

    public static int ic_cancel = 2131231140;

    public static int ic_coolwallet_logo = 2131231143;

    public static int ic_cw_logo = 2131231144;

    public static int ic_delete_activated = 2131231145;

    public static int ic_delete_disabled = 2131231146;

    public static int ic_edit = 2131231147;

    public static int ic_error = 2131231148;

    public static int ic_fingerprint_error = 2131231151;

    public static int ic_fingerprint_success = 2131231152;

    public static int ic_hardware = 2131231153;

    public static int ic_help = 2131231154;

    public static int ic_history = 2131231155;

    public static int ic_info = 2131231156;

    public static int ic_info_filled = 2131231157;

    public static int ic_keyboard_backspace_idle = 2131231158;

    public static int ic_keyboard_backspace_pressed = 2131231159;

    public static int ic_launcher_foreground = 2131231161;

    public static int ic_left_arrow = 2131231162;

    public static int ic_logo_shield = 2131231163;

    public static int ic_market = 2131231167;

    public static int ic_more = 2131231168;

    public static int ic_notification = 2131231174;

    public static int ic_onesignal_large_icon_default = 2131231175;

    public static int ic_receive = 2131231177;

    public static int ic_scan = 2131231179;

    public static int ic_scan_new = 2131231180;

    public static int ic_search = 2131231181;

    public static int ic_send = 2131231183;

    public static int ic_settings = 2131231184;

    public static int ic_shield = 2131231185;

    public static int ic_software = 2131231186;

    public static int ic_stat_onesignal_default = 2131231187;

    public static int ic_sync = 2131231188;

    public static int ic_wallet = 2131231189;

    public static int ic_warning = 2131231190;

    public static int ic_yellow_right_arrow = 2131231191;

    public static int icon_arrow = 2131231192;

    public static int icon_etc = 2131231194;

    public static int icx = 2131231195;

    public static int idr_fiat = 2131231196;

    public static int ils_fiat = 2131231197;

    public static int import_file_icon = 2131231198;

    public static int info = 2131231199;

    public static int info_white = 2131231200;

    public static int inquiry_sent = 2131231201;

    public static int inr_fiat = 2131231202;

    public static int invalid_seed = 2131231203;

    public static int jpy_fiat = 2131231204;

    public static int kag = 2131231205;

    public static int kau = 2131231206;

    public static int krw_fiat = 2131231207;

    public static int kzt_fiat = 2131231208;

    public static int landing_logo = 2131231209;

    public static int leave_msg = 2131231210;

    public static int length_of_seed = 2131231211;

    public static int line = 2131231212;

    public static int line_divider = 2131231213;

    public static int link = 2131231214;

    public static int logo_drawable = 2131231215;

    public static int logo_drawable_night = 2131231216;

    public static int ltc = 2131231217;

    public static int mad_fiat = 2131231230;

    public static int mdl_fiat = 2131231241;

    public static int money = 2131231318;

    public static int ms__arrow = 2131231319;

    public static int ms__drawable = 2131231320;

    public static int ms__menu_down = 2131231321;

    public static int ms__selector = 2131231322;

    public static int mxn_fiat = 2131231360;

    public static int myr_fiat = 2131231361;

    public static int nad_fiat = 2131231362;

    public static int new_feature = 2131231364;

    public static int new_token = 2131231365;

    public static int ngn_fiat = 2131231366;

    public static int node_modules_reactnativecheckbox_img_ic_check_box = 2131231367;

    public static int node_modules_reactnativecheckbox_img_ic_check_box_outline_blank = 2131231368;

    public static int node_modules_reactnativecheckbox_img_ic_indeterminate_check_box = 2131231369;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231370;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231371;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231372;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231373;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231374;

    public static int node_modules_rneui_base_dist_airbnbrating_images_airbnbstar = 2131231375;

    public static int node_modules_rneui_base_dist_airbnbrating_images_airbnbstarselected = 2131231376;

    public static int node_modules_rneui_base_dist_airbnbrating_images_bell = 2131231377;

    public static int node_modules_rneui_base_dist_airbnbrating_images_heart = 2131231378;

    public static int node_modules_rneui_base_dist_airbnbrating_images_rocket = 2131231379;

    public static int node_modules_rneui_base_dist_airbnbrating_images_star = 2131231380;

    public static int nok_fiat = 2131231381;

    public static int normal_size_walletconnect_edittxfee = 2131231382;

    public static int nzd_fiat = 2131231396;

    public static int open_card = 2131231397;

    public static int opensea = 2131231398;

    public static int out_of_eth = 2131231399;

    public static int pen_fiat = 2131231402;

    public static int php_fiat = 2131231403;

    public static int pln_fiat = 2131231404;

    public static int powered_by_logo = 2131231405;

    public static int problem = 2131231406;

    public static int qar_fiat = 2131231407;

    public static int qr_code = 2131231408;

    public static int question = 2131231409;

    public static int radio_button_background = 2131231410;

    public static int radio_button_checked_background = 2131231411;

    public static int radio_group_background = 2131231412;

    public static int rarible = 2131231413;

    public static int recover_wallet_verify_card_example1 = 2131231414;

    public static int recover_wallet_verify_card_example2 = 2131231415;

    public static int recyclerview_divider = 2131231416;

    public static int restart_this_round_again = 2131231418;

    public static int right = 2131231419;

    public static int ripple_manage_item = 2131231421;

    public static int ron_fiat = 2131231423;

    public static int rub_fiat = 2131231424;

    public static int rubbish = 2131231425;

    public static int sar_fiat = 2131231426;

    public static int save = 2131231427;

    public static int scan = 2131231428;

    public static int scan_qrcode_on_pc = 2131231429;

    public static int scan_white = 2131231430;

    public static int search = 2131231431;

    public static int secure_recovery_icon = 2131231432;

    public static int secure_recovery_t1 = 2131231433;

    public static int secure_recovery_t2 = 2131231434;

    public static int secure_recovery_t3 = 2131231435;

    public static int secure_recovery_t4 = 2131231436;

    public static int secure_recovery_t5 = 2131231437;

    public static int secure_recovery_t6 = 2131231438;

    public static int sek_fiat = 2131231439;

    public static int selector_keyboard_back = 2131231440;

    public static int selector_radio_button_background = 2131231441;

    public static int selector_radio_button_text_color = 2131231442;

    public static int sgd_fiat = 2131231447;

    public static int shapeshift_edittext_underline = 2131231448;

    public static int shapeshift_explain_dialog_bg = 2131231449;

    public static int shapeshift_explain_rect = 2131231450;

    public static int shapeshift_roundrect = 2131231451;

    public static int share = 2131231452;

    public static int shift = 2131231453;

    public static int shuffle = 2131231454;

    public static int simplex = 2131231455;

    public static int social = 2131231456;

    public static int src_assets_gif_swap_campaign_2025 = 2131231457;

    public static int src_assets_images_custom_arbitrum = 2131231458;

    public static int src_assets_images_custom_avalanchec = 2131231459;

    public static int src_assets_images_custom_base = 2131231460;

    public static int src_assets_images_custom_cardano = 2131231461;

    public static int src_assets_images_custom_core = 2131231462;

    public static int src_assets_images_custom_dis = 2131231463;

    public static int src_assets_images_custom_ethereum = 2131231464;

    public static int src_assets_images_custom_flare = 2131231465;

    public static int src_assets_images_custom_linea = 2131231466;

    public static int src_assets_images_custom_okxchain = 2131231467;

    public static int src_assets_images_custom_optimism = 2131231468;

    public static int src_assets_images_custom_polygon = 2131231469;

    public static int src_assets_images_custom_smartchain = 2131231470;

    public static int src_assets_images_custom_solana = 2131231471;

    public static int src_assets_images_custom_sui = 2131231472;

    public static int src_assets_images_custom_thundertoken = 2131231473;

    public static int src_assets_images_custom_ton = 2131231474;

    public static int src_assets_images_custom_tron = 2131231475;

    public static int src_assets_images_custom_zksync = 2131231476;

    public static int src_assets_images_default_validator_dark = 2131231477;

    public static int src_assets_images_default_validator_light = 2131231478;

    public static int src_assets_images_ic_blur = 2131231479;

    public static int src_assets_images_ic_dapp_placeholder = 2131231480;

    public static int src_assets_images_ic_default_nft = 2131231481;

    public static int src_assets_images_ic_doppler = 2131231482;

    public static int src_assets_images_ic_gauntlet_dark = 2131231483;

    public static int src_assets_images_ic_gauntlet_light = 2131231484;

    public static int src_assets_images_ic_lombard = 2131231485;

    public static int src_assets_images_ic_moon = 2131231486;

    public static int src_assets_images_ic_nft_default_center_dark = 2131231487;

    public static int src_assets_images_ic_nft_default_center_light = 2131231488;

    public static int src_assets_images_ic_star_sky = 2131231489;

    public static int src_assets_images_image_btc_stake = 2131231490;

    public static int src_assets_images_new_custom = 2131231491;

    public static int src_assets_images_powered_by_coolbitx = 2131231492;

    public static int src_assets_images_promotion_exchange_s_for_go = 2131231493;

    public static int src_controller_screens_coinpage_buy = 2131231494;

    public static int src_controller_screens_coinpage_eth = 2131231495;

    public static int src_controller_screens_xsaving_images_arrow = 2131231496;

    public static int src_controller_screens_xsaving_images_check_circle = 2131231497;

    public static int src_controller_screens_xsaving_images_coin_usdt = 2131231498;

    public static int src_controller_screens_xsaving_images_ic_arrow = 2131231499;

    public static int src_controller_screens_xsaving_images_ic_arrow_drop_down = 2131231500;

    public static int src_controller_screens_xsaving_images_ic_check_circle = 2131231501;

    public static int src_controller_screens_xsaving_images_ic_drop_down_gray = 2131231502;

    public static int src_controller_screens_xsaving_images_ic_warning_red = 2131231503;

    public static int src_controller_screens_xsaving_images_usdt_xsaving = 2131231504;

    public static int src_controller_screens_xsaving_images_vip = 2131231505;

    public static int src_controller_screens_xsaving_images_warning_red = 2131231506;

    public static int stellar = 2131231507;

    public static int successfully = 2131231508;

    public static int switch_on_card_dialog_bg = 2131231509;

    public static int sync = 2131231510;

    public static int take_a_deal = 2131231511;

    public static int track_image = 2131231514;

    public static int try_fiat = 2131231515;

    public static int twd_fiat = 2131231516;

    public static int uah_fiat = 2131231517;

    public static int update_yellow = 2131231518;

    public static int usd_fiat = 2131231519;

    public static int user_feature_bg = 2131231520;

    public static int uyu_fiat = 2131231521;

    public static int uzs_fiat = 2131231522;

    public static int verified = 2131231523;

    public static int vnd_fiat = 2131231524;

    public static int wallet_connect_dont_leave = 2131231525;

    public static int wallet_icon = 2131231526;

    public static int walletconnect_edittxfee = 2131231527;

    public static int write_down_verify = 2131231528;

    public static int xrp = 2131231529;

    public static int your_device = 2131231530;

    public static int zar_fiat = 2131231531;

    public static int zen = 2131231532;
  }

  public static final class id {
    private id() {}

    public static int action_add = 2131361856;

    public static int action_manage = 2131361868;

    public static int action_settings = 2131361874;

    public static int check_pass_code = 2131361939;

    public static int fill_parent = 2131362078;

    public static int match_parent = 2131362158;

    public static int menu_coin = 2131362182;

    public static int menu_confirm = 2131362183;

    public static int menu_delete = 2131362184;

    public static int menu_search_tx_history = 2131362185;

    public static int menu_sync_address = 2131362186;

    public static int menu_toggle_delete = 2131362187;

    public static int navigation_history = 2131362231;

    public static int navigation_market = 2131362232;

    public static int navigation_setting = 2131362234;

    public static int navigation_wallet = 2131362235;

    public static int overlay = 2131362275;

    public static int set_pass_code = 2131362357;

    public static int wrap_content = 2131362484;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427403;

    public static int transition_anim_duration = 2131427406;
  }

  public static final class menu {
    private menu() {}

    public static int menu_bottom_navigation = 2131689472;

    public static int menu_coindisplay = 2131689473;

    public static int menu_confirm = 2131689474;

    public static int menu_history = 2131689475;

    public static int menu_main = 2131689476;

    public static int menu_manage_coin = 2131689477;

    public static int menu_paired_device = 2131689478;

    public static int menu_receive = 2131689479;

    public static int menu_send = 2131689480;

    public static int menu_wallet = 2131689481;

    public static int menu_walletconnect_select_address = 2131689482;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131755008;

    public static int ic_launcher_round = 2131755009;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 2131886082;

    public static int node_modules_reactnativevectoricons_feather_fonts_feather = 2131886083;

    public static int node_modules_reactnativevectoricons_ionicons_fonts_ionicons = 2131886084;

    public static int node_modules_reactnativevectoricons_materialicons_fonts_materialicons = 2131886085;
  }

  public static final class string {
    private string() {}

    public static int API_KEY = 2131951616;

    public static int APP_GCS_URL = 2131951617;

    public static int BLOCKAID_API_KEY = 2131951618;

    public static int BLOCKAID_API_URL = 2131951619;

    public static int BRANCH_API_KEY = 2131951620;

    public static int BRIDGE_XYZ_API_KEY = 2131951621;

    public static int BRIDGE_XYZ_URL = 2131951622;

    public static int BTCDIRECT_API_KEY = 2131951623;

    public static int CBX_ADJUST_TOKEN = 2131951624;

    public static int CBX_CASH_OUT_API_KEY = 2131951625;

    public static int CBX_CASH_OUT_URL = 2131951626;

    public static int CBX_EARN_API_KEY = 2131951627;

    public static int CBX_EARN_URL = 2131951628;

    public static int CBX_GRAPHQL_TOKEN = 2131951629;

    public static int CBX_GRAPHQL_URL = 2131951630;

    public static int CBX_LAUNCHPAD_SUBSCRIBE_SECRET = 2131951631;

    public static int CBX_LAUNCHPAD_TOKEN = 2131951632;

    public static int CBX_LAUNCHPAD_URL = 2131951633;

    public static int CBX_SALT = 2131951634;

    public static int CBX_SWAP_TOKEN = 2131951635;

    public static int CBX_SWAP_URL = 2131951636;

    public static int CERT = 2131951637;

    public static int DAPP_BROWSER_ENABLED = 2131951638;

    public static int DOMAIN = 2131951639;

    public static int ETH_GOERLI_ENABLED = 2131951640;

    public static int FOLLOWIN_API_KEY = 2131951641;

    public static int FOLLOWIN_API_URL = 2131951642;

    public static int GROWTHBOOK_CLIENT_KEY = 2131951643;

    public static int KEKKAI_API_KEY = 2131951644;

    public static int KEKKAI_API_URL = 2131951645;

    public static int LAUNCH_PAD_ENABLED = 2131951646;

    public static int MIXPANEL_TOKEN = 2131951647;

    public static int MOONPAY_CLIENT_API_KEY = 2131951648;

    public static int MOONPAY_CLIENT_IP_URL = 2131951649;

    public static int ONE_SIGNAL_APP_ID = 2131951650;

    public static int ONE_SIGNAL_REGISTER_URL = 2131951651;

    public static int ORDERLY_DAPP_URL = 2131951652;

    public static int OTA_API_SECRET = 2131951653;

    public static int OTA_API_SECRET_V2 = 2131951654;

    public static int PROXY_API_URL = 2131951655;

    public static int RN_WALLET_ENABLED = 2131951656;

    public static int SENTRY_COOLWALLET_URL = 2131951657;

    public static int SENTRY_ENV = 2131951658;

    public static int SEPORLIA_ARETH_ENABLED = 2131951659;

    public static int TOKEN_CONTRACT_ADDRESS = 2131951660;

    public static int WALLET_CONNECT_PROJECT_ID = 2131951661;

    public static int XSAVING_API_URL = 2131951662;

    public static int X_API_KEY = 2131951663;

    public static int action_settings = 2131951691;

    public static int bt_confirm_str = 2131951703;

    public static int build_config_package = 2131951704;

    public static int changelly_server_failed = 2131951748;

    public static int cmm_des_explainWhyNeedAppSettingsForBluetooth = 2131951753;

    public static int cmm_des_explainWhyNeedAppSettingsForLocation = 2131951754;

    public static int cmm_des_explainWhyNeedBluetoothConnectPermission = 2131951755;

    public static int cmm_des_explainWhyNeedBluetoothEnable = 2131951756;

    public static int dialog_ble_error_message_str = 2131951781;

    public static int history = 2131951884;

    public static int marketplace = 2131951912;

    public static int memo_invalid = 2131951943;

    public static int menu_add = 2131951944;

    public static int menu_paired_devices_delete_str = 2131951946;

    public static int menu_search_tx_history_str = 2131951947;

    public static int menu_sync_address_str = 2131951948;

    public static int menu_toggle_delete_str = 2131951949;

    public static int network_error = 2131952020;

    public static int no_utxo = 2131952021;

    public static int pls_retry_with_error_code = 2131952033;

    public static int react_native_dev_server_ip = 2131952036;

    public static int scanCards_des_explainWhyNeedBluetoothScanPermission = 2131952038;

    public static int scanCards_des_explainWhyNeedLocationPermission = 2131952039;

    public static int scanCards_des_explainWhyNeedToNavigateLocationSettings = 2131952040;

    public static int search_hint_str = 2131952043;

    public static int setting = 2131952049;

    public static int snackbar_ble_disconnected_str = 2131952053;

    public static int title_confirm = 2131952066;

    public static int title_manage = 2131952067;

    public static int tx_btc_double_spend_str = 2131952069;

    public static int wallet = 2131952078;

    public static int xrp_server_busy = 2131952079;

    public static int xrp_server_busy1 = 2131952080;
  }

  public static final class style {
    private style() {}

    public static int Alert_Button_Alert = 2132017152;

    public static int Alert_Button_Negative = 2132017153;

    public static int Alert_Button_Positive = 2132017154;

    public static int Alert_Title = 2132017155;

    public static int AnimationTranslucentTranslate = 2132017169;

    public static int AppTheme = 2132017170;

    public static int AppTheme_AddCoinToken_SearchViewStyle = 2132017171;

    public static int AppTheme_BottomSheetDialog = 2132017172;

    public static int AppTheme_IndeterminateProgressBar = 2132017173;

    public static int AppTheme_Manage = 2132017174;

    public static int AppTheme_Manage_BottomSheetDialog = 2132017175;

    public static int AppTheme_Manage_Button = 2132017176;

    public static int AppTheme_Manage_Button_OutlinedButton = 2132017177;

    public static int AppTheme_Manage_Button_Rounded = 2132017178;

    public static int AppTheme_Manage_Button_TextButton = 2132017179;

    public static int AppTheme_Manage_Fab_ExtendedFab = 2132017180;

    public static int AppTheme_Manage_Switch = 2132017181;

    public static int AppTheme_Manage_TextInput_Rounded = 2132017182;

    public static int AppTheme_Manage_bottomSheetStyleWrapper = 2132017183;

    public static int AppTheme_Picker = 2132017184;

    public static int AppTheme_RoundedBottomSheet = 2132017185;

    public static int AppTheme_TextErrorAppearance = 2132017186;

    public static int AppTheme_TextFloatLabelAppearance = 2132017187;

    public static int AppTheme_Wallet = 2132017188;

    public static int BottomNavigationView = 2132017475;

    public static int BottomNavigationView_Active = 2132017476;

    public static int DarkTransparentTheme = 2132017482;

    public static int DialogTheme = 2132017485;

    public static int Font_Size11_ColorGray100 = 2132017519;

    public static int Font_Size13_ColorGrey400 = 2132017520;

    public static int Font_Size13_ColorWhite = 2132017521;

    public static int Font_Size14_ColorBlack = 2132017522;

    public static int Font_Size14_ColorBlack_M = 2132017523;

    public static int Font_Size14_ColorGoldenYellow = 2132017524;

    public static int Font_Size14_ColorGoldenYellow_M = 2132017525;

    public static int Font_Size14_ColorGray100 = 2132017526;

    public static int Font_Size14_ColorGray500 = 2132017527;

    public static int Font_Size14_ColorGray600_M = 2132017528;

    public static int Font_Size14_ColorGrey200 = 2132017529;

    public static int Font_Size14_ColorPurple_M = 2132017530;

    public static int Font_Size14_ColorRed = 2132017531;

    public static int Font_Size14_ColorRed_M = 2132017532;

    public static int Font_Size14_ColorWhite = 2132017533;

    public static int Font_Size14_ColorWhite800 = 2132017534;

    public static int Font_Size14_ColorWhite_M = 2132017535;

    public static int Font_Size14_ColorYellow800 = 2132017536;

    public static int Font_Size15_ColorGoldenYellow = 2132017537;

    public static int Font_Size15_ColorGray500 = 2132017538;

    public static int Font_Size16_ColorBlack = 2132017539;

    public static int Font_Size16_ColorBlack_M = 2132017540;

    public static int Font_Size16_ColorGoldenYellow = 2132017541;

    public static int Font_Size16_ColorGoldenYellow_M = 2132017542;

    public static int Font_Size16_ColorGray100 = 2132017543;

    public static int Font_Size16_ColorGray400 = 2132017544;

    public static int Font_Size16_ColorGray400_M = 2132017545;

    public static int Font_Size16_ColorGray500 = 2132017546;

    public static int Font_Size16_ColorGray55 = 2132017547;

    public static int Font_Size16_ColorWhite = 2132017548;

    public static int Font_Size16_ColorWhite_M = 2132017549;

    public static int Font_Size16_ColorYellow800_M = 2132017550;

    public static int Font_Size18_ColorGoldenYellow = 2132017551;

    public static int Font_Size18_ColorGray35 = 2132017552;

    public static int Font_Size18_ColorGray500 = 2132017553;

    public static int Font_Size18_ColorWhite = 2132017554;

    public static int Font_Size20_ColorBlack = 2132017555;

    public static int Font_Size20_ColorGoldenYellow = 2132017556;

    public static int Font_Size20_ColorGoldenYellow_M = 2132017557;

    public static int Font_Size20_ColorGray500_M = 2132017558;

    public static int Font_Size20_ColorWhite = 2132017559;

    public static int Font_Size20_ColorWhite200_M = 2132017560;

    public static int Font_Size20_ColorWhite_M = 2132017561;

    public static int Font_Size22_ColorWhite800_M = 2132017562;

    public static int Font_Size22_ColorWhite_M = 2132017563;

    public static int Font_Size24_ColorBlack_M = 2132017564;

    public static int Font_Size24_ColorGoldenYellow = 2132017565;

    public static int Font_Size24_ColorGray500_M = 2132017566;

    public static int Font_Size28_ColorWhite = 2132017567;

    public static int Font_Size34_ColorWhite = 2132017568;

    public static int Font_Size42_ColorGoldenYellow = 2132017569;

    public static int GoldSolidButton = 2132017570;

    public static int GoldStrokeButton = 2132017571;

    public static int LightTransparentTheme = 2132017572;

    public static int MaterialAlertDialog_RedPositiveButton = 2132017593;

    public static int MaterialAlertDialog_Rounded = 2132017594;

    public static int MaterialAlertDialog_Rounded_SingleItem = 2132017595;

    public static int MyAppearance = 2132017602;

    public static int MyCustomTabText = 2132017603;

    public static int NegativeButtonStyle = 2132017604;

    public static int NumberInPasscode = 2132017606;

    public static int PairedDeviceCheck = 2132017608;

    public static int PositiveButtonStyle = 2132017623;

    public static int PressCardAlertDialogTheme = 2132017624;

    public static int PressCardNegativeButtonStyle = 2132017625;

    public static int RoundRectDialog = 2132017626;

    public static int RoundedShapeAppearanceBottomSheetDialog = 2132017627;

    public static int SectionBody = 2132017645;

    public static int SectionTitle = 2132017646;

    public static int SeekBarColor = 2132017647;

    public static int ShapeAppearance_App_SmallComponent = 2132017648;

    public static int ShapeAppearanceOverlay_Button_Rounded = 2132017721;

    public static int ShapeAppearanceOverlay_MaterialAlertDialog_Rounded = 2132017733;

    public static int SplashTheme = 2132017744;

    public static int Theme_App_Starting = 2132017908;

    public static int Theme_Transparent = 2132018028;

    public static int TextAppearance_Manage_name = 2132017844;

    public static int TextAppearance_Manage_symbol = 2132017845;

    public static int TextAppearance_TabLayout = 2132017899;

    public static int TextAppearance_name = 2132017903;

    public static int TextAppearance_tag = 2132017904;

    public static int TextAppearance_warning = 2132017905;

    public static int TextInPasscode = 2132017906;

    public static int ThemeOverlay_App_Slider = 2132018029;

    public static int TransparentTheme = 2132018150;

    public static int Widget_App_CheckBox = 2132018151;

    public static int Widget_App_Slider = 2132018152;

    public static int Widget_Design_TextInputLayout = 2132018244;

    public static int Widget_Wallet_Button = 2132018572;

    public static int myAlertDialogStyle = 2132018574;
  }

  public static final class styleable {
    private styleable() {}

    public static int BottomSheetItemView_icon = 0;

    public static int BottomSheetItemView_text = 1;

    public static int MaterialSpinner_ms_arrow_tint = 0;

    public static int MaterialSpinner_ms_background_color = 1;

    public static int MaterialSpinner_ms_background_selector = 2;

    public static int MaterialSpinner_ms_dropdown_height = 3;

    public static int MaterialSpinner_ms_dropdown_max_height = 4;

    public static int MaterialSpinner_ms_hide_arrow = 5;

    public static int MaterialSpinner_ms_hint = 6;

    public static int MaterialSpinner_ms_hint_color = 7;

    public static int MaterialSpinner_ms_padding_bottom = 8;

    public static int MaterialSpinner_ms_padding_left = 9;

    public static int MaterialSpinner_ms_padding_right = 10;

    public static int MaterialSpinner_ms_padding_top = 11;

    public static int MaterialSpinner_ms_popup_background_color = 12;

    public static int MaterialSpinner_ms_popup_padding_bottom = 13;

    public static int MaterialSpinner_ms_popup_padding_left = 14;

    public static int MaterialSpinner_ms_popup_padding_right = 15;

    public static int MaterialSpinner_ms_popup_padding_top = 16;

    public static int MaterialSpinner_ms_popup_text_color = 17;

    public static int MaterialSpinner_ms_text_color = 18;

    public static int PassCodeView_correctStateColor = 0;

    public static int PassCodeView_firstInputTip = 1;

    public static int PassCodeView_normalStateColor = 2;

    public static int PassCodeView_passCodeLength = 3;

    public static int PassCodeView_passCodeViewType = 4;

    public static int PassCodeView_secondInputTip = 5;

    public static int PassCodeView_wrongInputTip = 6;

    public static int PassCodeView_wrongStateColor = 7;

    public static int StateText_text = 0;

    public static int newFeatureImageView_coin = 0;

    public static int[] BottomSheetItemView = new int[] {
      2130969214,
      2130969893,
    };

    public static int[] MaterialSpinner = new int[] {
      2130969564,
      2130969565,
      2130969566,
      2130969567,
      2130969568,
      2130969569,
      2130969570,
      2130969571,
      2130969572,
      2130969573,
      2130969574,
      2130969575,
      2130969576,
      2130969577,
      2130969578,
      2130969579,
      2130969580,
      2130969581,
      2130969582,
    };

    public static int[] PassCodeView = new int[] {
      2130968969,
      2130969125,
      2130969594,
      2130969622,
      2130969623,
      2130969731,
      2130970117,
      2130970118,
    };

    public static int[] StateText = new int[] {
      2130969893,
    };

    public static int[] newFeatureImageView = new int[] {
      2130968830,
    };
  }

  public static final class xml {
    private xml() {}

    public static int seed_file_path = 2132148232;
  }
}
