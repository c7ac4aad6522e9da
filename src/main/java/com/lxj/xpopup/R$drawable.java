/*
 * Holds integer identifiers for drawable resources, for use wherever Android code asks for a
 * drawable by id instead of by name. Each field is a fixed int, and no field's value repeats.
 * Every value shares the same upper sixteen bits, 0x7f08, and the values rise as the field names
 * go down the file in alphabetical order. The class holds no state and no methods, so callers just
 * read a field and pass it to a resource lookup.
 */
package com.lxj.xpopup;

/**
 * Final with only a private constructor, so it serves purely as a namespace for constants and can
 * be neither instantiated nor subclassed. Its fields are compile-time constants, so their values
 * are copied into every class that reads them. A class compiled against an older value keeps that
 * value until it is rebuilt.
 */
public final class R$drawable {
  /**
   * Each id must equal the entry for the same name in the resource table the app is packaged with.
   * If a value is edited here alone, a lookup such as Resources.getDrawable gets a different
   * drawable or fails with a not-found error instead of returning the named one.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080045;
  public static final int abc_action_bar_item_background_material = 0x7f080046;
  public static final int abc_btn_borderless_material = 0x7f080047;
  public static final int abc_btn_check_material = 0x7f080048;
  /**
   * Within a run of names the ids go up by exactly one, for example 0x7f080048 here is followed by
   * 0x7f080049 for the next name, but that step does not hold across the whole class.
   */
  public static final int abc_btn_check_material_anim = 0x7f080049;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08004a;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08004b;
  public static final int abc_btn_colored_material = 0x7f08004c;
  public static final int abc_btn_default_mtrl_shape = 0x7f08004d;
  public static final int abc_btn_radio_material = 0x7f08004e;
  public static final int abc_btn_radio_material_anim = 0x7f08004f;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080050;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080051;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080052;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080053;
  public static final int abc_cab_background_internal_bg = 0x7f080054;
  public static final int abc_cab_background_top_material = 0x7f080055;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080056;
  public static final int abc_control_background_material = 0x7f080057;
  public static final int abc_dialog_material_background = 0x7f080058;
  public static final int abc_edit_text_material = 0x7f080059;
  public static final int abc_ic_ab_back_material = 0x7f08005a;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08005b;
  public static final int abc_ic_clear_material = 0x7f08005c;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08005d;
  public static final int abc_ic_go_search_api_material = 0x7f08005e;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08005f;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080060;
  public static final int abc_ic_menu_overflow_material = 0x7f080061;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080062;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080063;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080064;
  public static final int abc_ic_search_api_material = 0x7f080065;
  public static final int abc_ic_voice_search_api_material = 0x7f080066;
  public static final int abc_item_background_holo_dark = 0x7f080067;
  public static final int abc_item_background_holo_light = 0x7f080068;
  public static final int abc_list_divider_material = 0x7f080069;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08006a;
  public static final int abc_list_focused_holo = 0x7f08006b;
  public static final int abc_list_longpressed_holo = 0x7f08006c;
  public static final int abc_list_pressed_holo_dark = 0x7f08006d;
  public static final int abc_list_pressed_holo_light = 0x7f08006e;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08006f;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080070;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080071;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080072;
  public static final int abc_list_selector_holo_dark = 0x7f080073;
  public static final int abc_list_selector_holo_light = 0x7f080074;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080075;
  public static final int abc_popup_background_mtrl_mult = 0x7f080076;
  public static final int abc_ratingbar_indicator_material = 0x7f080077;
  public static final int abc_ratingbar_material = 0x7f080078;
  public static final int abc_ratingbar_small_material = 0x7f080079;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08007a;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007b;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08007c;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08007d;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08007e;
  public static final int abc_seekbar_thumb_material = 0x7f08007f;
  public static final int abc_seekbar_tick_mark_material = 0x7f080080;
  public static final int abc_seekbar_track_material = 0x7f080081;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080082;
  public static final int abc_spinner_textfield_background_material = 0x7f080083;
  public static final int abc_star_black_48dp = 0x7f080084;
  public static final int abc_star_half_black_48dp = 0x7f080085;
  public static final int abc_switch_thumb_material = 0x7f080086;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080087;
  public static final int abc_tab_indicator_material = 0x7f080088;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080089;
  public static final int abc_text_cursor_material = 0x7f08008a;
  public static final int abc_text_select_handle_left_mtrl = 0x7f08008b;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f08008c;
  public static final int abc_text_select_handle_right_mtrl = 0x7f08008d;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08008e;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08008f;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080090;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080091;
  public static final int abc_textfield_search_material = 0x7f080092;
  public static final int abc_vector_test = 0x7f080093;
  /**
   * Here the sequence jumps from 0x7f080093 on the line above to 0x7f08009a, a gap of seven. Code
   * must never derive an id by adding an offset to a neighbouring field, because the gaps are not
   * predictable from the names shown.
   */
  public static final int avd_hide_password = 0x7f08009a;
  public static final int avd_show_password = 0x7f08009b;
  /**
   * The step from 0x7f08009b above to 0x7f08015c here is far larger than one. Ordering by value
   * still matches ordering by name, which is the only relation between fields that holds
   * throughout.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08015c;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08015d;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08015e;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08015f;
  public static final int btn_radio_off_mtrl = 0x7f080160;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080161;
  public static final int btn_radio_on_mtrl = 0x7f080162;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080163;
  /**
   * After 0x7f080163 the ids resume at 0x7f080188, a gap of 37. As with every other field, only
   * the exact constant names a drawable.
   */
  public static final int design_fab_background = 0x7f080188;
  public static final int design_ic_visibility = 0x7f080189;
  public static final int design_ic_visibility_off = 0x7f08018a;
  public static final int design_password_eye = 0x7f08018b;
  public static final int design_snackbar_background = 0x7f08018c;
  /**
   * Another wide jump: the next field is 0x7f080328, which is 75 above this 0x7f0802dd value.
   */
  public static final int ic_clock_black_24dp = 0x7f0802dd;
  public static final int ic_keyboard_black_24dp = 0x7f080328;
  public static final int ic_mtrl_checked_circle = 0x7f080362;
  public static final int ic_mtrl_chip_checked_black = 0x7f080363;
  public static final int ic_mtrl_chip_checked_circle = 0x7f080364;
  public static final int ic_mtrl_chip_close_circle = 0x7f080365;
  /**
   * The material_ prefixed ids run without a gap from 0x7f080404 up to 0x7f08040d, ten consecutive
   * values.
   */
  public static final int material_cursor_drawable = 0x7f080404;
  public static final int material_ic_calendar_black_24dp = 0x7f080405;
  public static final int material_ic_clear_black_24dp = 0x7f080406;
  public static final int material_ic_edit_black_24dp = 0x7f080407;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080408;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080409;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08040a;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08040b;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08040c;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08040d;
  /**
   * This run begins at 0x7f080419, twelve above the previous 0x7f08040d.
   */
  public static final int mtrl_dialog_background = 0x7f080419;
  public static final int mtrl_dropdown_arrow = 0x7f08041a;
  public static final int mtrl_ic_arrow_drop_down = 0x7f08041b;
  public static final int mtrl_ic_arrow_drop_up = 0x7f08041c;
  public static final int mtrl_ic_cancel = 0x7f08041d;
  /**
   * Four above 0x7f08041d on the line before, not one, although the names sit next to each other
   * alphabetically.
   */
  public static final int mtrl_ic_error = 0x7f080421;
  public static final int mtrl_navigation_bar_item_background = 0x7f080423;
  public static final int mtrl_popupmenu_background = 0x7f080424;
  public static final int mtrl_tabs_default_indicator = 0x7f080432;
  public static final int navigation_empty_icon = 0x7f080433;
  /**
   * From 0x7f080435 through 0x7f080440 on the notify_panel line, the notification ids are
   * consecutive. Adding or removing a name in such a run would shift later values only if the
   * whole table were rebuilt together with this class.
   */
  public static final int notification_action_background = 0x7f080435;
  public static final int notification_bg = 0x7f080436;
  public static final int notification_bg_low = 0x7f080437;
  public static final int notification_bg_low_normal = 0x7f080438;
  public static final int notification_bg_low_pressed = 0x7f080439;
  public static final int notification_bg_normal = 0x7f08043a;
  public static final int notification_bg_normal_pressed = 0x7f08043b;
  public static final int notification_icon_background = 0x7f08043c;
  public static final int notification_template_icon_bg = 0x7f08043d;
  public static final int notification_template_icon_low_bg = 0x7f08043e;
  public static final int notification_tile_bg = 0x7f08043f;
  public static final int notify_panel_notification_icon_bg = 0x7f080440;
  /**
   * The final two ids sit 198 above the previous field's 0x7f080440, at 0x7f080506 and 0x7f080507,
   * which keeps the ascending order up to the end of the class.
   */
  public static final int tooltip_frame_dark = 0x7f080506;
  public static final int tooltip_frame_light = 0x7f080507;

  /**
   * Blocks construction from outside the class, which together with final ensures no instance or
   * subclass exists. Only the static fields above are meant to be used.
   */
  private R$drawable() {}
}
