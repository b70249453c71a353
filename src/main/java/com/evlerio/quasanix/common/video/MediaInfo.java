/*
 * Plain public fields describing one media entry; length starts at -1 and offset at 0.
 */
package com.evlerio.quasanix.common.video;

public class MediaInfo {
    public String title;
    public String url;
    public String description;
    public String author;
    public String coverUrl;

    public int length;
    public int offset;

    public MediaInfo(){
        length = -1;
        offset = 0;
    }
}
