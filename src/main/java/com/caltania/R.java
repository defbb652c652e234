package com.caltania;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorAccent = 2131099703;
    public static int colorPrimary = 2131099704;
    public static int colorPrimaryDark = 2131099705;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131165265;
    public static int activity_vertical_margin = 2131165266;
    public static int fragment_margin = 2131165337;
    public static int key_item_min_height = 2131165348;
    public static int key_item_text_padding = 2131165349;
    public static int open_closest_reader_button_margin = 2131165981;
  }

  public static final class drawable {
    private drawable() {}

    public static int assa_seoslogo_white = 2131230917;
    public static int ic_action_accounts = 2131230974;
    public static int ic_action_refresh = 2131230975;
    public static int ic_launcher_background = 2131230988;
    public static int ic_launcher_foreground = 2131230989;
    public static int ic_notification = 2131230997;
  }

  public static final class id {
    private id() {}

    public static int action_email_logs = 2131296334;
    public static int action_endpoint_details = 2131296335;
    public static int action_fav_door = 2131296336;
    public static int action_licenses = 2131296338;
    public static int action_start_logging = 2131296345;
    public static int action_update = 2131296347;
    public static int btn_list_readers = 2131296408;
    public static int btn_remove_all = 2131296409;
    public static int card_view = 2131296431;
    public static int container = 2131296465;
    public static int endpointSetupButton = 2131296542;
    public static int fragment_container = 2131296597;
    public static int img_favorite = 2131296644;
    public static int infoTable = 2131296649;
    public static int infoTableRowLabel = 2131296650;
    public static int infoTableRowValue = 2131296651;
    public static int invitationCode = 2131296655;
    public static int keyInfoScrollView = 2131296663;
    public static int keyItemLabel = 2131296664;
    public static int keyItemNumber = 2131296665;
    public static int keyListView = 2131296666;
    public static int license_txt = 2131296674;
    public static int openClosestLockTrigger = 2131296783;
    public static int reader_loading = 2131296840;
    public static int recycler_view_favorites = 2131296847;
    public static int swipeRefreshLayout = 2131296956;
    public static int text_input_layout = 2131296988;
    public static int txt_mac_address = 2131297026;
    public static int txt_reader_name = 2131297027;
    public static int txt_rssi_value = 2131297028;
    public static int unregister_button = 2131297032;
  }

  public static final class layout {
    private layout() {}

    public static int activity_favorite_reader = 2131492892;
    public static int endpoint_setup_fragment = 2131492919;
    public static int favorite_reader_item = 2131492925;
    public static int info_table = 2131492931;
    public static int info_table_row = 2131492932;
    public static int key_item = 2131492933;
    public static int keys_fragment = 2131492934;
    public static int licenseview = 2131492935;
    public static int mobile_keys_activity = 2131492955;
    public static int startup_fragment = 2131493028;
  }

  public static final class menu {
    private menu() {}

    public static int example_activity_actions = 2131623937;
    public static int mobile_keys_actions = 2131623938;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689476;
    public static int ic_launcher_round = 2131689477;
  }

  public static final class string {
    private string() {}

    public static int action_dismiss = 2131886122;
    public static int action_enable = 2131886123;
    public static int action_endpoint_details = 2131886124;
    public static int action_licenses = 2131886125;
    public static int action_retry = 2131886126;
    public static int action_start_logging = 2131886127;
    public static int action_update = 2131886128;
    public static int app_name = 2131886133;
    public static int app_startup_title = 2131886134;
    public static int email_subject = 2131886238;
    public static int email_text_field = 2131886239;
    public static int endpoint_info_item_environment = 2131886240;
    public static int endpoint_info_item_last_sync = 2131886241;
    public static int endpoint_info_item_sdk_version = 2131886242;
    public static int endpoint_info_item_seos_id = 2131886243;
    public static int endpoint_info_item_seos_version = 2131886244;
    public static int endpoint_info_never_synced = 2131886245;
    public static int endpoint_setup_title = 2131886246;
    public static int error_api_is_busy = 2131886248;
    public static int error_device_api_incompatible = 2131886249;
    public static int error_device_not_eligible = 2131886250;
    public static int error_device_setup_failed = 2131886251;
    public static int error_endpoint_not_personalize = 2131886252;
    public static int error_generic_error = 2131886253;
    public static int error_internal_error = 2131886255;
    public static int error_server_communication_failed = 2131886256;
    public static int error_setup_failed_retry = 2131886257;
    public static int error_unapproved_app_name = 2131886258;
    public static int favorite_reader = 2131886268;
    public static int hceServiceAidGroupDescription = 2131886287;
    public static int hceServiceDescription = 2131886288;
    public static int invitation_code_hint = 2131886301;
    public static int key_info = 2131886303;
    public static int key_info_access_token = 2131886304;
    public static int key_info_card_number = 2131886305;
    public static int key_info_configuration_url = 2131886306;
    public static int key_info_external_id = 2131886307;
    public static int key_info_identifier = 2131886308;
    public static int key_info_issuer = 2131886309;
    public static int key_info_label = 2131886310;
    public static int key_info_name = 2131886311;
    public static int key_info_readback_url = 2131886312;
    public static int key_info_suffix = 2131886313;
    public static int key_info_type = 2131886314;
    public static int key_info_valid_from = 2131886315;
    public static int key_info_valid_to = 2131886316;
    public static int key_item_image_desc = 2131886317;
    public static int keys_title = 2131886318;
    public static int location_services_request = 2131886320;
    public static int lock_in_range = 2131886321;
    public static int near_by_readers = 2131886426;
    public static int nearby_services_request = 2131886427;
    public static int neutral_button_action = 2131886429;
    public static int no_lock_in_range = 2131886430;
    public static int none = 2131886431;
    public static int notification_channel_name_informative = 2131886434;
    public static int open_closest_reader_btn = 2131886519;
    public static int personalization_btn = 2131886526;
    public static int remove_all_favorite_reader = 2131886536;
    public static int send_email_intent = 2131886544;
    public static int third_party_privacy_title = 2131887039;
    public static int unlock_notification_title = 2131887044;
    public static int unregister_button_title = 2131887045;
    public static int unregister_failed_message = 2131887046;
    public static int unregister_progress_message = 2131887047;
    public static int unregister_succesful_message = 2131887048;
    public static int unregister_verification_message = 2131887049;
    public static int warning_location_permission_not_granted = 2131887055;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131951629;
    public static int AppTheme_AppBarOverlay = 2131951630;
    public static int AppTheme_NoActionBar = 2131951631;
    public static int AppTheme_PopupOverlay = 2131951632;
  }

  public static final class xml {
    private xml() {}

    public static int seos_hce_service = 2132082699;
  }
}
