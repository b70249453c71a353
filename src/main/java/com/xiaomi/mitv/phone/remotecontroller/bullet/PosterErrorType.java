/*
 * Names the stages at which poster loading can fail, plus an unknown case.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

enum PosterErrorType
{
    TOP_FAILED,
    TOP_INVALID,
    MEDIAID_INVALID,
    MEDIAID_FAILED,
    MEDIAINFO_FAILED,
    MEDIAINFO_INVALID,
    POSTERURL_INVALID,
    UNKNOWN;
}
