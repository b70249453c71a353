/*
 * Holds fixed int arrays, each followed by index constants, with one group per view or window
 * name. Each constant is a position in the array whose name it starts with, numbered from 0 up to
 * that array's length minus one, so a constant means nothing when used with another array. Across
 * the whole file the array values rise by one with no gaps and no repeats, and nothing here is
 * computed at runtime.
 */
package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * 用于替代R.styleable里面的常量
 */
public final class StyleableIds {

    /**
     * Ten values, indexed 0 through 9 by the AlphabetFastIndexer_miui_ constants below. Adding a
     * value here needs a matching constant, and the order of values and constants must stay
     * aligned.
     */
    public static final int[] AlphabetFastIndexer = {
            2130771969, 2130771970, 2130771971,
            2130771972, 2130771973,
            2130771974, 2130771975, 2130771976,
            2130771977, 2130771978};
    public static final int AlphabetFastIndexer_miui_indexerTable = 0;
    public static final int AlphabetFastIndexer_miui_indexerTextSize = 1;
    public static final int AlphabetFastIndexer_miui_indexerTextColor = 2;
    public static final int AlphabetFastIndexer_miui_indexerTextHighlightColor = 3;
    public static final int AlphabetFastIndexer_miui_indexerBackground = 4;
    public static final int AlphabetFastIndexer_miui_overlayBackground = 5;
    public static final int AlphabetFastIndexer_miui_overlayMarginLeft = 6;
    public static final int AlphabetFastIndexer_miui_overlayMarginTop = 7;
    public static final int AlphabetFastIndexer_miui_overlayTextSize = 8;
    public static final int AlphabetFastIndexer_miui_overlayTextColor = 9;

    /**
     * A single-value array, so its only index constant is 0.
     */
    public static final int[] BounceListView = {
            2130771979
    };
    public static final int BounceListView_headerHidden = 0;

    /**
     * Five values, indexed 0 to 4. Four constants are named for a position (single, first, middle,
     * last) and the fifth for a children sequence state.
     */
    public static final int[] DrawableStates = {
            2130771980, 2130771981, 2130771982,
            2130771983, 2130771984
    };
    public static final int DrawableStates_state_single = 0;
    public static final int DrawableStates_state_first = 1;
    public static final int DrawableStates_state_middle = 2;
    public static final int DrawableStates_state_last = 3;
    public static final int DrawableStates_children_sequence_state = 4;

    /**
     * Three values, indexed 0 to 2 by control_height, divider_color and divider_width, in that
     * order.
     */
    public static final int[] EditInputView = {
            2130771985, 2130771986, 2130771987
    };
    public static final int EditInputView_control_height = 0;
    public static final int EditInputView_divider_color = 1;
    public static final int EditInputView_divider_width = 2;

    /**
     * Four values, with item_layout_id at index 3 as the last slot.
     */
    public static final int[] HorizontalListview = {
            2130771988, 2130771989, 2130771990, 2130771991
    };
    public static final int HorizontalListview_width = 0;
    public static final int HorizontalListview_height = 1;
    public static final int HorizontalListview_item_width = 2;
    public static final int HorizontalListview_item_layout_id = 3;

    /**
     * Nine values. The min/max height and width constants sit at 4 through 7, and
     * virtualButtonPressedDrawable is last at 8.
     */
    public static final int[] NumberPicker = {
            2130771992, 2130771993, 2130771994,
            2130771995, 2130771996,
            2130771997, 2130771998, 2130771999, 2130772000
    };
    public static final int NumberPicker_solidColor = 0;
    public static final int NumberPicker_selectionDivider = 1;
    public static final int NumberPicker_selectionDividerHeight = 2;
    public static final int NumberPicker_selectionDividersDistance = 3;
    public static final int NumberPicker_internalMinHeight = 4;
    public static final int NumberPicker_internalMaxHeight = 5;
    public static final int NumberPicker_internalMinWidth = 6;
    public static final int NumberPicker_internalMaxWidth = 7;
    public static final int NumberPicker_virtualButtonPressedDrawable = 8;

    /**
     * Two values, indexed 0 and 1.
     */
    public static final int[] NumberProgressView = {
            2130772001, 2130772002
    };
    public static final int NumberProgressView_v5_numbers = 0;
    public static final int NumberProgressView_v5_numberPercent = 1;

    /**
     * Six values, indexed 0 to 5 from accountType to customTokens.
     */
    public static final int[] Passport_AccountAuthenticator = {
            2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
            2130772008
    };
    public static final int Passport_AccountAuthenticator_accountType = 0;
    public static final int Passport_AccountAuthenticator_label = 1;
    public static final int Passport_AccountAuthenticator_icon = 2;
    public static final int Passport_AccountAuthenticator_smallIcon = 3;
    public static final int Passport_AccountAuthenticator_accountPreferences = 4;
    public static final int Passport_AccountAuthenticator_customTokens = 5;

    /**
     * Three values, indexed 0 to 2.
     */
    public static final int[] Passport_AlertDialog = {
            2130772009, 2130772010, 2130772011
    };
    public static final int Passport_AlertDialog_layout = 0;
    public static final int Passport_AlertDialog_progressLayout = 1;
    public static final int Passport_AlertDialog_horizontalProgressLayout = 2;

    /**
     * Twelve values, two more than the AlphabetFastIndexer array above. The extra slots at 3 and 5
     * push highlight color one place later and every constant from background onward two places
     * later. For example, overlayTextColor is 9 there but 11 here, so the two index sets are not
     * interchangeable.
     */
    public static final int[] Passport_AlphabetFastIndexer = {
            2130772012, 2130772013, 2130772014,
            2130772015, 2130772016,
            2130772017, 2130772018, 2130772019,
            2130772020, 2130772021, 2130772022, 2130772023
    };
    public static final int Passport_AlphabetFastIndexer_indexerTable = 0;
    public static final int Passport_AlphabetFastIndexer_indexerTextSize = 1;
    public static final int Passport_AlphabetFastIndexer_indexerTextColor = 2;
    public static final int Passport_AlphabetFastIndexer_indexerTextActivatedColor = 3;
    public static final int Passport_AlphabetFastIndexer_indexerTextHighlightColor = 4;
    public static final int Passport_AlphabetFastIndexer_indexerTextHighligtBackground = 5;
    public static final int Passport_AlphabetFastIndexer_indexerBackground = 6;
    public static final int Passport_AlphabetFastIndexer_overlayBackground = 7;
    public static final int Passport_AlphabetFastIndexer_overlayMarginLeft = 8;
    public static final int Passport_AlphabetFastIndexer_overlayMarginTop = 9;
    public static final int Passport_AlphabetFastIndexer_overlayTextSize = 10;
    public static final int Passport_AlphabetFastIndexer_overlayTextColor = 11;


    /**
     * Nine values, indexed 0 to 8. The fixed-size constants follow no regular width/height order
     * (fixed width major is 0 but fixed height major is 3), so positions cannot be inferred from
     * the name pattern.
     */
    public static final int[] Passport_Window = {
            2130772024, 2130772025,
            2130772026, 2130772027,
            2130772028, 2130772029, 2130772030,
            2130772031, 2130772032
    };
    public static final int Passport_Window_windowFixedWidthMajor = 0;
    public static final int Passport_Window_windowFixedHeightMinor = 1;
    public static final int Passport_Window_windowFixedWidthMinor = 2;
    public static final int Passport_Window_windowFixedHeightMajor = 3;
    public static final int Passport_Window_windowMaxWidthMinor = 4;
    public static final int Passport_Window_windowMaxWidthMajor = 5;
    public static final int Passport_Window_windowMaxHeightMinor = 6;
    public static final int Passport_Window_windowMaxHeightMajor = 7;
    public static final int Passport_Window_windowTranslucentStatus = 8;

    /**
     * Fourteen values, the largest group here, indexed 0 to 13. Colour and size slots are
     * interleaved (title_size is 4 but title_color is 7), and title, subtitle and text_style come
     * last at 11 to 13.
     */
    public static final int[] ProgressTextView = {
            2130772033, 2130772034, 2130772035, 2130772036,
            2130772037, 2130772038, 2130772039, 2130772040,
            2130772041, 2130772042, 2130772043, 2130772044,
            2130772045, 2130772046
    };
    public static final int ProgressTextView_max_value = 0;
    public static final int ProgressTextView_radius = 1;
    public static final int ProgressTextView_background_color = 2;
    public static final int ProgressTextView_progress_color = 3;
    public static final int ProgressTextView_title_size = 4;
    public static final int ProgressTextView_subtitle_size = 5;
    public static final int ProgressTextView_subtitle_color = 6;
    public static final int ProgressTextView_title_color = 7;
    public static final int ProgressTextView_border_width = 8;
    public static final int ProgressTextView_border_color = 9;
    public static final int ProgressTextView_focus_color = 10;
    public static final int ProgressTextView_title = 11;
    public static final int ProgressTextView_subtitle = 12;
    public static final int ProgressTextView_text_style = 13;

    
}
