/*
 * Groups the app's generated R ids into nested objects by resource kind, so a screen reads a name
 * such as AppResources.ColorIds.black and gets the same int as R.color.black. Each field is a
 * @JvmField, so Java sees a plain static field on the nested class with no INSTANCE or getter.
 * Nothing else is stored and no call order is needed; a nested object's ids are copied when that
 * object is first touched. Several groups repeat a name with the same value: white is in color,
 * ColorIds and ColorRes, and all three resolve to R.color.white.
 */
package tech.pd.btspp

import top.valvanix.spptool.R

/** Resource ids under the names the screens use (values are the app R ids).
 * A layout id joins here when its layout file lands. */
object AppResources {
    /**
     * An array resource id, so it is read through Resources' array getters rather than as a single
     * value.
     */
    object ArrayIds {
        @JvmField val score_market = R.array.score_market
    }

    /**
     * These are theme attribute ids from R.attr, not color ids: a caller has to resolve
     * colorBtnNormal and colorBtnPress against the current theme, because passing them where a
     * color resource id is expected fails the lookup.
     */
    object ButtonColorRes {
        @JvmField val colorBtnNormal = R.attr.colorBtnNormal
        @JvmField val colorBtnPress = R.attr.colorBtnPress
    }

    /**
     * Lowercase to match R.color. All five names are also in ColorIds with the same values, and
     * yahei appears only here and in ColorIds.
     */
    object color {
        @JvmField val hintTextColor = R.color.hintTextColor
        @JvmField val subTextColor = R.color.subTextColor
        @JvmField val textColor = R.color.textColor
        @JvmField val white = R.color.white
        @JvmField val yahei = R.color.yahei
    }

    /**
     * The broadest color group: colorPrimaryOrange and gray appear in no other group, while
     * errorColor is not here and lives only in ColorRes.
     */
    object ColorIds {
        @JvmField val black = R.color.black
        @JvmField val colorPrimaryBlue = R.color.colorPrimaryBlue
        @JvmField val colorPrimaryOrange = R.color.colorPrimaryOrange
        @JvmField val divider = R.color.divider
        @JvmField val dividerLight = R.color.dividerLight
        @JvmField val favorite = R.color.favorite
        @JvmField val gray = R.color.gray
        @JvmField val hintTextColor = R.color.hintTextColor
        @JvmField val subTextColor = R.color.subTextColor
        @JvmField val textColor = R.color.textColor
        @JvmField val white = R.color.white
        @JvmField val yahei = R.color.yahei
    }

    /**
     * Every name except errorColor is also in ColorIds with the same R.color value, so check that
     * a name exists before moving a caller from one group to the other.
     */
    object ColorRes {
        @JvmField val black = R.color.black
        @JvmField val colorPrimaryBlue = R.color.colorPrimaryBlue
        @JvmField val divider = R.color.divider
        @JvmField val dividerLight = R.color.dividerLight
        @JvmField val errorColor = R.color.errorColor
        @JvmField val favorite = R.color.favorite
        @JvmField val hintTextColor = R.color.hintTextColor
        @JvmField val subTextColor = R.color.subTextColor
        @JvmField val textColor = R.color.textColor
        @JvmField val white = R.color.white
    }

    /**
     * Holds the same two theme attribute ids as ButtonColorRes, so they too must be resolved
     * through the theme.
     */
    object ColorResources {
        @JvmField val colorBtnNormal = R.attr.colorBtnNormal
        @JvmField val colorBtnPress = R.attr.colorBtnPress
    }

    /**
     * ic_clear_20dp, ic_export_24dp and ic_share_24dp also sit in DrawableIds with the same
     * values; ic_invite_award appears only here.
     */
    object drawable {
        @JvmField val ic_clear_20dp = R.drawable.ic_clear_20dp
        @JvmField val ic_export_24dp = R.drawable.ic_export_24dp
        @JvmField val ic_invite_award = R.drawable.ic_invite_award
        @JvmField val ic_share_24dp = R.drawable.ic_share_24dp
    }

    /**
     * Every entry of ResourceIds.DrawableIds also appears here with the same R.drawable value, so
     * either object yields identical ids.
     */
    object DrawableIds {
        @JvmField val bookmark = R.drawable.bookmark
        @JvmField val default_avatar = R.drawable.default_avatar
        @JvmField val expand = R.drawable.expand
        @JvmField val full_screen = R.drawable.full_screen
        @JvmField val history = R.drawable.history
        @JvmField val ic_action = R.drawable.ic_action
        /**
         * ic_arrow_back_24 and ic_arrow_back_24dp are two separate drawables with different ids;
         * swapping them changes which file is drawn.
         */
        @JvmField val ic_arrow_back_24 = R.drawable.ic_arrow_back_24
        @JvmField val ic_arrow_back_24dp = R.drawable.ic_arrow_back_24dp
        @JvmField val ic_blood_pressure = R.drawable.ic_blood_pressure
        @JvmField val ic_bluetooth = R.drawable.ic_bluetooth
        @JvmField val ic_camcorder = R.drawable.ic_camcorder
        @JvmField val ic_chk_checked = R.drawable.ic_chk_checked
        @JvmField val ic_chk_uncheck = R.drawable.ic_chk_uncheck
        @JvmField val ic_clear_20dp = R.drawable.ic_clear_20dp
        @JvmField val ic_close = R.drawable.ic_close
        @JvmField val ic_close_round = R.drawable.ic_close_round
        @JvmField val ic_computer_desktop = R.drawable.ic_computer_desktop
        @JvmField val ic_connected = R.drawable.ic_connected
        @JvmField val ic_cordless = R.drawable.ic_cordless
        @JvmField val ic_cus_key = R.drawable.ic_cus_key
        @JvmField val ic_disconnected = R.drawable.ic_disconnected
        @JvmField val ic_export_24dp = R.drawable.ic_export_24dp
        @JvmField val ic_fast_send = R.drawable.ic_fast_send
        @JvmField val ic_favor_24dp = R.drawable.ic_favor_24dp
        @JvmField val ic_glucose = R.drawable.ic_glucose
        @JvmField val ic_handsfree = R.drawable.ic_handsfree
        @JvmField val ic_headphones = R.drawable.ic_headphones
        @JvmField val ic_helmet = R.drawable.ic_helmet
        @JvmField val ic_hifi_audio = R.drawable.ic_hifi_audio
        @JvmField val ic_keyboard = R.drawable.ic_keyboard
        @JvmField val ic_keyboard_pointing = R.drawable.ic_keyboard_pointing
        @JvmField val ic_label_64dp = R.drawable.ic_label_64dp
        @JvmField val ic_laptop = R.drawable.ic_laptop
        @JvmField val ic_microphone = R.drawable.ic_microphone
        @JvmField val ic_more_vert_24dp = R.drawable.ic_more_vert_24dp
        @JvmField val ic_overflow_menu = R.drawable.ic_overflow_menu
        @JvmField val ic_palm_size_pc_pda = R.drawable.ic_palm_size_pc_pda
        @JvmField val ic_phone = R.drawable.ic_phone
        @JvmField val ic_pointing = R.drawable.ic_pointing
        @JvmField val ic_pulse_oximeter = R.drawable.ic_pulse_oximeter
        @JvmField val ic_pulse_rate = R.drawable.ic_pulse_rate
        @JvmField val ic_select_all_32dp = R.drawable.ic_select_all_32dp
        @JvmField val ic_server = R.drawable.ic_server
        @JvmField val ic_share_24dp = R.drawable.ic_share_24dp
        @JvmField val ic_sort = R.drawable.ic_sort
        @JvmField val ic_thermometer = R.drawable.ic_thermometer
        @JvmField val ic_trash_can_32dp = R.drawable.ic_trash_can_32dp
        @JvmField val ic_video_camera = R.drawable.ic_video_camera
        @JvmField val ic_wearable_glasses = R.drawable.ic_wearable_glasses
        @JvmField val ic_wearable_headset = R.drawable.ic_wearable_headset
        @JvmField val ic_weighing = R.drawable.ic_weighing
        @JvmField val ic_wrist_watch = R.drawable.ic_wrist_watch
        @JvmField val load_empty = R.drawable.load_empty
        @JvmField val long_press = R.drawable.long_press
        @JvmField val no_devices = R.drawable.no_devices
        @JvmField val pencil = R.drawable.pencil
        @JvmField val phone_advertising = R.drawable.phone_advertising
        @JvmField val right_arrow = R.drawable.right_arrow
    }

    /**
     * Only ic_clear_20dp, the same id that drawable and DrawableIds expose.
     */
    object DrawableRes {
        @JvmField val ic_clear_20dp = R.drawable.ic_clear_20dp
    }

    /**
     * View ids, lowercase to match R.id; findViewById with one of them returns null unless the
     * searched hierarchy declares that id.
     */
    object id {
        @JvmField val chkCloseAd = R.id.chkCloseAd
        @JvmField val chkLog = R.id.chkLog
        @JvmField val ivClose = R.id.ivClose
        @JvmField val ivHead = R.id.ivHead
        @JvmField val ivQrCode = R.id.ivQrCode
        @JvmField val startSpace = R.id.startSpace
        @JvmField val toggle = R.id.toggle
        @JvmField val tvNickname = R.id.tvNickname
        @JvmField val tvOk = R.id.tvOk
        @JvmField val tvTitle = R.id.tvTitle
    }

    /**
     * Two more view ids kept apart from id; neither appears in any other group.
     */
    object Ids {
        @JvmField val chkPromptScanned = R.id.chkPromptScanned
        @JvmField val etAlias = R.id.etAlias
    }

    /**
     * filter_keywords is also in StringIds with the same value; filter and log appear only here.
     */
    object string {
        @JvmField val filter = R.string.filter
        @JvmField val filter_keywords = R.string.filter_keywords
        @JvmField val log = R.string.log
    }

    /**
     * String resource ids; a screen passes one to getString or a text setter, which resolves it
     * for the current locale.
     */
    object StringIds {
        @JvmField val add = R.string.add
        @JvmField val alias = R.string.alias
        @JvmField val auto_scroll = R.string.auto_scroll
        @JvmField val cancel = R.string.cancel
        @JvmField val clear_count = R.string.clear_count
        @JvmField val clear_screen = R.string.clear_screen
        @JvmField val confirm_uuid = R.string.confirm_uuid
        @JvmField val connect = R.string.connect
        @JvmField val delay_ms = R.string.delay_ms
        @JvmField val deny = R.string.deny
        @JvmField val destroy = R.string.destroy
        @JvmField val device_addr = R.string.device_addr
        @JvmField val device_name = R.string.device_name
        @JvmField val disconnect = R.string.disconnect
        @JvmField val display_send = R.string.display_send
        @JvmField val export_log = R.string.export_log
        @JvmField val failed_count_pattern = R.string.failed_count_pattern
        @JvmField val fast_send_operate_tip = R.string.fast_send_operate_tip
        @JvmField val favorites = R.string.favorites
        @JvmField val feedback = R.string.feedback
        @JvmField val file_colon = R.string.file_colon
        @JvmField val filter_keywords = R.string.filter_keywords
        @JvmField val finish = R.string.finish
        @JvmField val go_open = R.string.go_open
        @JvmField val got_it = R.string.got_it
        @JvmField val input_error_uuid_warn = R.string.input_error_uuid_warn
        @JvmField val input_feedback = R.string.input_feedback
        @JvmField val log_manage = R.string.log_manage
        @JvmField val long_press_can_enter_selection = R.string.long_press_can_enter_selection
        @JvmField val manager = R.string.manager
        @JvmField val merge_send = R.string.merge_send
        @JvmField val modify_favor_device = R.string.modify_favor_device
        @JvmField val my_favor = R.string.my_favor
        @JvmField val need_location_service = R.string.need_location_service
        @JvmField val no_device_found = R.string.no_device_found
        @JvmField val ok = R.string.ok
        @JvmField val paired = R.string.paired
        @JvmField val pause = R.string.pause
        @JvmField val prompt = R.string.prompt
        @JvmField val pull_to_scan = R.string.pull_to_scan
        @JvmField val receive_colon = R.string.receive_colon
        @JvmField val req_location_and_scan_permission_msg = R.string.req_location_and_scan_permission_msg
        @JvmField val req_location_permission_msg = R.string.req_location_permission_msg
        @JvmField val resume = R.string.resume
        @JvmField val scan_connect = R.string.scan_connect
        @JvmField val select_file = R.string.select_file
        @JvmField val send = R.string.send
        @JvmField val send_colon = R.string.send_colon
        @JvmField val send_loop = R.string.send_loop
        @JvmField val server_mode = R.string.server_mode
        @JvmField val settings = R.string.settings
        @JvmField val share_logs = R.string.share_logs
        @JvmField val sort = R.string.sort
        @JvmField val success_count_pattern = R.string.success_count_pattern
        @JvmField val tools = R.string.tools
        @JvmField val transfer_file = R.string.transfer_file
        @JvmField val unpaired = R.string.unpaired
    }

    /**
     * A style resource id, the only entry of this group.
     */
    object StyleIds {
        @JvmField val DialogAnimFromBottom = R.style.DialogAnimFromBottom
    }

    /**
     * Layouts and layout are separate objects that differ only in case; layout_favor exists only
     * in Layouts, so asking layout for it does not compile.
     */
    object Layouts {
        @JvmField val layout_favor = R.layout.layout_favor
    }

    /**
     * Each field name follows the layout file name, so interal_option_dialog must keep that
     * spelling; menu_popup_item is also registered in DataBinderMapperImpl, so inflating it
     * through data binding gives a MenuPopupItemBindingImpl.
     */
    object layout {
        @JvmField val interal_option_dialog = R.layout.interal_option_dialog
        @JvmField val menu_popup_item = R.layout.menu_popup_item
        @JvmField val confirm_transfer_target_user_dialog = R.layout.confirm_transfer_target_user_dialog
        @JvmField val personal_qr_code_dialog = R.layout.personal_qr_code_dialog
        @JvmField val pixel_spp_qrcode_scanner_view = R.layout.pixel_spp_qrcode_scanner_view
    }
}
