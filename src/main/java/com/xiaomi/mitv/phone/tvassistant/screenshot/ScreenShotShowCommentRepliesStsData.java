package com.xiaomi.mitv.phone.tvassistant.screenshot;

/**
 * The reply statistics the screenshot home page holds for its "view replies" shortcut; nothing
 * fills it yet.
 */
public class ScreenShotShowCommentRepliesStsData {
}
