/*
 * Mutable record of TV media state; the shown callbacks always write mediaId and mediaCi together.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import java.util.ArrayList;

public class MediaState {
    public String mediaId;
    public String mediaCi;

    public ArrayList<String> history;
    public int status;
}
