package com.fenrerex.assistant.video;

/**
 * Colour resource ids of the video number picker: primaryId for the unselected rows, secondaryId
 * for the selected row.
 */
public final class PickerResources {
    public static final int primaryId = R.color.picker_primary;
    public static final int secondaryId = R.color.picker_secondary;
}
