/*
 * Named stages a bullet passes through, from INIT up to BULLET_RESPONSE.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

enum BulletState{
    INIT,MEDIA_REQUEST,MEDIA_RESPONSE,MEDIA_CHECK,ACCOUNT_CHECK,
    BULLET_ASSEMBLE,BULLET_SENDING,BULLET_RESPONSE;
};
