/*
 * Declares int identifiers for the gallery package: eight blank finals set in the static
 * initializer and three literal constants, together covering 2131361792 to 2131361802.
 */
package com.fenrerex.assistant.gallery;

public final class GalleryIntegerResources {
    public static final int album_cols_land;
    public static final int album_cols_port;
    public static final int album_rows_land;
    public static final int album_rows_port;
    public static final int albumset_cols_land;
    public static final int albumset_cols_port;
    public static final int albumset_rows_land;
    public static final int albumset_rows_port;
    public static final int passport_button_exit_fade_duration=2131361800;
    public static final int share_reason_to_mi_talk_characters_max=2131361801;
    public static final int share_reason_to_sina_weibo_characters_max=2131361802;

    static {
        album_cols_land = 2131361792;
        album_cols_port = 2131361793;
        album_rows_land = 2131361794;
        album_rows_port = 2131361795;
        albumset_cols_land = 2131361796;
        albumset_cols_port = 2131361797;
        albumset_rows_land = 2131361798;
        albumset_rows_port = 2131361799;
    }
}
