package com.fenrerex.assistant.gallery.project;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.VideoPlayingInfoManager;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's videos (MediaStore) and casts the one tapped to the connected TV through the
 * delegate's VideoPlayingInfoManager: the phone's HTTP server serves the file and the TV is told
 * its URL. Play/pause, the seek bar and stop drive what plays. Reading the media needs the
 * storage permission; when it is denied, storagePerDenied runs.
 */
public class LocalVideoActivity extends Activity implements VideoPlayingInfoManager.VideoInfoListener {
    private static final int REQUEST_STORAGE = 1;

    private final List<String> names = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView status;
    private SeekBar seekBar;
    private VideoPlayingInfoManager player;

    /** The MediaStore table this screen lists. */
    protected Uri mediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    protected int titleRes() {
        return R.string.local_video_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleRes());
        setContentView(R.layout.activity_local_media);
        status = (TextView) findViewById(R.id.local_media_status);
        seekBar = (SeekBar) findViewById(R.id.local_media_seek);
        ListView list = (ListView) findViewById(R.id.local_media_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cast(position);
            }
        });

        player = AssistantDelegate.getOrCreate(this).getAssistantHelper();
        if (player.getQuasanixApi() == null) {
            player.initVideoManager();
        }
        player.registerVideoInfoListener(this);
        seekBar.setOnSeekBarChangeListener(player.getSeekBarListener());
        findViewById(R.id.local_media_play_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.togglePlayPause();
            }
        });
        findViewById(R.id.local_media_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the manager releases the TV's session; a new one is opened for the next cast.
                player.release();
                player.initVideoManager();
                status.setText(R.string.local_media_stopped);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            loadMedia();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadMedia();
            } else {
                storagePerDenied();
            }
        }
    }

    /** Runs when the storage permission is refused; the list stays empty. */
    protected void storagePerDenied() {
        findViewById(R.id.local_media_empty).setVisibility(View.VISIBLE);
    }

    private void loadMedia() {
        names.clear();
        uris.clear();
        Uri table = mediaUri();
        Cursor cursor = getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    uris.add(ContentUris.withAppendedId(table, cursor.getLong(0)));
                    names.add(cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.local_media_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void cast(int position) {
        ParcelDeviceData device = AssistantDelegate.getOrCreate(this).getCurrentDevice();
        status.setText(getString(R.string.local_media_casting, names.get(position)));
        player.playLocalVideo(device, this, names.get(position), 0, uris.get(position));
    }

    @Override
    protected void onDestroy() {
        player.unregisterVideoInfoListener(this);
        super.onDestroy();
    }

    @Override
    public void onVideoError(String message) {
        status.setText(getString(R.string.local_media_error, message));
    }

    @Override
    public void onPlayToSuccess() {
        status.setText(R.string.local_media_playing);
    }

    @Override
    public void onPauseChanged(boolean paused) {
        status.setText(paused ? R.string.local_media_paused : R.string.local_media_playing);
    }

    @Override
    public void onProgressChanged(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void onPositionChanged(int position, int videoDuration) {
    }

    @Override
    public void onVideoReleased() {
        status.setText(R.string.local_media_stopped);
    }
}
