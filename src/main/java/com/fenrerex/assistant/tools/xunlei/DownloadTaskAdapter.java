package com.fenrerex.assistant.tools.xunlei;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerex.assistant.tools.R;
import com.fenrerex.assistant.tools.xunlei.data.model.DownloadVideoInfo;

import java.util.List;

/**
 * The rows of one task list: name, state, a pause or start button for an unfinished task, and a
 * share button.
 */
class DownloadTaskAdapter extends BaseAdapter {
    private final XLDownloadListActivity activity;
    private final List<DownloadVideoInfo> tasks;
    private final int itemType;

    DownloadTaskAdapter(XLDownloadListActivity activity, List<DownloadVideoInfo> tasks, int itemType) {
        this.activity = activity;
        this.tasks = tasks;
        this.itemType = itemType;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_xl_download_task, parent, false);
        final DownloadVideoInfo task = tasks.get(position);
        ((TextView) row.findViewById(R.id.xl_task_name)).setText(task.videoName);
        TextView state = (TextView) row.findViewById(R.id.xl_task_state);
        TextView action = (TextView) row.findViewById(R.id.xl_task_action);
        action.setVisibility(View.VISIBLE);
        if (DownloadVideoInfo.STATE_RUNNING.equals(task.state)) {
            state.setText(activity.getString(R.string.xunlei_task_state_running, task.progress));
            action.setText(R.string.xunlei_task_pause);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.pauseTask(task);
                }
            });
        } else if (DownloadVideoInfo.STATE_PAUSED.equals(task.state)) {
            state.setText(activity.getString(R.string.xunlei_task_state_paused, task.progress));
            action.setText(R.string.xunlei_task_resume);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startTask(task);
                }
            });
        } else {
            state.setText(R.string.xunlei_task_state_done);
            action.setVisibility(View.GONE);
        }
        row.findViewById(R.id.xl_task_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSharePopup(position, itemType);
            }
        });
        return row;
    }
}
