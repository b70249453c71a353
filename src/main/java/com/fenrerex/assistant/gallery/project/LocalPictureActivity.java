package com.fenrerex.assistant.gallery.project;

import android.net.Uri;
import android.provider.MediaStore;

import com.xiaomi.mitv.phone.tvassistant.R;

/** Lists the phone's pictures (MediaStore) and casts the one tapped to the TV, as LocalVideoActivity does. */
public class LocalPictureActivity extends LocalVideoActivity {

    @Override
    protected Uri mediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected int titleRes() {
        return R.string.local_picture_title;
    }
}
