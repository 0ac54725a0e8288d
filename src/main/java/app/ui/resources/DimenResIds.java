/*
 * Maps dimension resource names to fixed int identifiers held in public static final fields, with
 * no methods and no state that changes after class initialization. Other code reads these fields
 * wherever a dimension resource ID is expected. Most fields are initialised inline, so they are
 * compile-time constants that javac copies into every class that reads them. The twelve fields
 * after them are blank finals set in the static initializer, so each read of those goes to this
 * class at run time and first triggers its initialization.
 */
package app.ui.resources;

/**
 * Dimension resource IDs.
 */
public final class DimenResIds {
    /**
     * Inline values ascend down the list. Because each one is a constant expression, a class
     * compiled against this one keeps the old number after a value here is edited, until that
     * class is recompiled too.
     */
    public static final int abc_action_bar_content_inset_material = 2131165944;
    public static final int abc_action_bar_content_inset_with_nav = 2131165945;
    public static final int abc_action_bar_default_height_material = 2131165946;
    public static final int abc_action_bar_default_padding_end_material = 2131165947;
    public static final int abc_action_bar_default_padding_start_material = 2131165948;
    public static final int abc_action_bar_elevation_material = 2131165949;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165950;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165951;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165952;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165955;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165956;
    public static final int abc_action_button_min_height_material = 2131165957;
    public static final int abc_action_button_min_width_material = 2131165958;
    public static final int abc_action_button_min_width_overflow_material = 2131165959;
    public static final int abc_alert_dialog_button_bar_height = 2131165960;
    public static final int abc_alert_dialog_button_dimen = 2131165961;
    public static final int abc_button_inset_horizontal_material = 2131165962;
    public static final int abc_button_inset_vertical_material = 2131165963;
    public static final int abc_button_padding_horizontal_material = 2131165964;
    public static final int abc_button_padding_vertical_material = 2131165965;
    public static final int abc_control_corner_material = 2131165968;
    public static final int abc_control_inset_material = 2131165969;
    public static final int abc_control_padding_material = 2131165970;
    public static final int abc_dialog_corner_radius_material = 2131165971;
    public static final int abc_dialog_fixed_height_major = 2131165972;
    public static final int abc_dialog_fixed_height_minor = 2131165973;
    public static final int abc_dialog_fixed_width_major = 2131165974;
    public static final int abc_dialog_fixed_width_minor = 2131165975;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165976;
    public static final int abc_dialog_list_padding_top_no_title = 2131165977;
    public static final int abc_dialog_min_width_major = 2131165978;
    public static final int abc_dialog_min_width_minor = 2131165979;
    public static final int abc_dialog_padding_material = 2131165980;
    public static final int abc_dialog_padding_top_material = 2131165981;
    public static final int abc_dialog_title_divider_material = 2131165982;
    public static final int abc_disabled_alpha_material_dark = 2131165983;
    public static final int abc_disabled_alpha_material_light = 2131165984;
    public static final int abc_dropdownitem_text_padding_right = 2131165987;
    public static final int abc_edit_text_inset_bottom_material = 2131165988;
    public static final int abc_edit_text_inset_horizontal_material = 2131165989;
    public static final int abc_edit_text_inset_top_material = 2131165990;
    public static final int abc_floating_window_z = 2131165991;
    public static final int abc_list_item_height_large_material = 2131165992;
    public static final int abc_list_item_height_material = 2131165993;
    public static final int abc_list_item_height_small_material = 2131165994;
    public static final int abc_list_item_padding_horizontal_material = 2131165995;
    public static final int abc_panel_menu_list_width = 2131165996;
    public static final int abc_progress_bar_height_material = 2131165997;
    public static final int abc_seekbar_track_background_height_material = 2131166000;
    public static final int abc_seekbar_track_progress_height_material = 2131166001;
    public static final int abc_select_dialog_padding_start_material = 2131166002;
    public static final int abc_switch_padding = 2131166003;
    public static final int abc_text_size_body_1_material = 2131166004;
    public static final int abc_text_size_body_2_material = 2131166005;
    public static final int abc_text_size_button_material = 2131166006;
    public static final int abc_text_size_caption_material = 2131166007;
    public static final int abc_text_size_display_1_material = 2131166008;
    public static final int abc_text_size_display_2_material = 2131166009;
    public static final int abc_text_size_display_3_material = 2131166010;
    public static final int abc_text_size_display_4_material = 2131166011;
    public static final int abc_text_size_headline_material = 2131166012;
    public static final int abc_text_size_large_material = 2131166013;
    public static final int abc_text_size_medium_material = 2131166014;
    public static final int abc_text_size_menu_header_material = 2131166015;
    public static final int abc_text_size_menu_material = 2131166016;
    public static final int abc_text_size_small_material = 2131166017;
    public static final int abc_text_size_subhead_material = 2131166018;
    public static final int abc_text_size_subtitle_material_toolbar = 2131166019;
    public static final int abc_text_size_title_material = 2131166020;
    /**
     * Together with the eight abc_ fields assigned in the static block, this run is unbroken:
     * 2131165944 through 2131166021 is 78 values, and each one is held by exactly one field of
     * this class.
     */
    public static final int abc_text_size_title_material_toolbar = 2131166021;
    /**
     * Numbering jumps here from 2131166021 to 2131166049, and these seven inline values form their
     * own unbroken run up to 2131166055.
     */
    public static final int compat_button_inset_horizontal_material = 2131166049;
    public static final int compat_button_inset_vertical_material = 2131166050;
    public static final int compat_button_padding_horizontal_material = 2131166051;
    public static final int compat_button_padding_vertical_material = 2131166052;
    public static final int compat_control_corner_material = 2131166053;
    public static final int compat_notification_large_icon_max_height = 2131166054;
    public static final int compat_notification_large_icon_max_width = 2131166055;
    /**
     * Although alpha appears in their names, these are large int identifiers from the same
     * numbering as every other field, not fractional amounts. The dark and light pairs take
     * adjacent values, for example 2131166107 and 2131166108.
     */
    public static final int disabled_alpha_material_dark = 2131166107;
    public static final int disabled_alpha_material_light = 2131166108;
    public static final int highlight_alpha_material_colored = 2131166115;
    public static final int highlight_alpha_material_dark = 2131166116;
    public static final int highlight_alpha_material_light = 2131166117;
    public static final int hint_alpha_material_dark = 2131166118;
    public static final int hint_alpha_material_light = 2131166119;
    public static final int hint_pressed_alpha_material_dark = 2131166120;
    public static final int hint_pressed_alpha_material_light = 2131166121;
    /**
     * The fifteen notification fields take the contiguous values 2131166345 through 2131166359,
     * one per field in declaration order.
     */
    public static final int notification_action_icon_size = 2131166345;
    public static final int notification_action_text_size = 2131166346;
    public static final int notification_big_circle_margin = 2131166347;
    public static final int notification_content_margin_start = 2131166348;
    public static final int notification_large_icon_height = 2131166349;
    public static final int notification_large_icon_width = 2131166350;
    public static final int notification_main_column_padding_top = 2131166351;
    public static final int notification_media_narrow_margin = 2131166352;
    public static final int notification_right_icon_size = 2131166353;
    public static final int notification_right_side_padding_top = 2131166354;
    public static final int notification_small_icon_background_padding = 2131166355;
    public static final int notification_small_icon_size_as_large = 2131166356;
    public static final int notification_subtext_size = 2131166357;
    public static final int notification_top_pad = 2131166358;
    public static final int notification_top_pad_large_text = 2131166359;
    /**
     * Only four tooltip values are inline: 2131166373, 2131166374, 2131166375 and 2131166378. The
     * static block supplies 2131166376, 2131166377, 2131166379 and 2131166380, so the eight
     * tooltip fields together span 2131166373 to 2131166380 with no gap.
     */
    public static final int tooltip_corner_radius = 2131166373;
    public static final int tooltip_horizontal_padding = 2131166374;
    public static final int tooltip_margin = 2131166375;
    public static final int tooltip_vertical_padding = 2131166378;
    /**
     * These blank finals are not constant variables. They cannot serve as switch case labels or
     * annotation values, and callers read them from this class at run time instead of inlining
     * them.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // Java requires each blank final above to be assigned exactly once here. Dropping an
        // assignment or adding a second one is a compile error. Each value fills a gap in the
        // inline numbering. For example, 2131165953 falls between
        // abc_action_bar_overflow_padding_start_material at 2131165952 and
        // abc_action_bar_subtitle_bottom_margin_material at 2131165955.
        abc_action_bar_stacked_max_height = 2131165953;
        abc_action_bar_stacked_tab_max_width = 2131165954;
        abc_cascading_menus_min_smallest_width = 2131165966;
        abc_config_prefDialogWidth = 2131165967;
        abc_dropdownitem_icon_width = 2131165985;
        abc_dropdownitem_text_padding_left = 2131165986;
        abc_search_view_preferred_height = 2131165998;
        abc_search_view_preferred_width = 2131165999;
        // These two fill the gap between tooltip_margin at 2131166375 and tooltip_vertical_padding
        // at 2131166378. The last two continue the run past 2131166378.
        tooltip_precise_anchor_extra_offset = 2131166376;
        tooltip_precise_anchor_threshold = 2131166377;
        tooltip_y_offset_non_touch = 2131166379;
        tooltip_y_offset_touch = 2131166380;
    }
}
