/*
 * Lets the user write a caption for a captured screenshot and publish it. onCreate takes the image
 * path from the "file" extra. setupEditText first calls setupTitleBar, which shows a downsampled
 * preview; it then wires up the caption box, and loadHotTopics fetches topic titles into a tag
 * view. Tapping a tag inserts its text into the caption through insertTopic, and a text watcher
 * recolours every #...# pair after each edit. The publish button runs an UploadScreenShotTask for
 * this activity on a new thread, and onResume and onPause report statistics.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerex.assistant.video.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.TagsView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenShotSubmitActivity extends Activity {

    /**
     * The title bar's right image view, which acts as the publish button.
     */
    private View mRightImageView;
    
    EditText mEditText;
    
    /**
     * Name of the screenshot file, set only when the file exists at setup.
     */
    private String mFileName;
    
    /**
     * Path from the "file" extra; setupTitleBar reads it, so it must be assigned before
     * setupEditText runs.
     */
    String mFilePath;
    
    private Activity mActivity;
    
    /**
     * Requests hot topics and, on code 0 with a body, turns data.topics into titles for the tag
     * view, dropping entries for which TopicInfo.fromJson returns null. The tag view and its title
     * are made visible only after the whole parse succeeds, so any parse error leaves them as the
     * layout set them.
     */
    private void loadHotTopics() {
        ScreenShotApi.loadHotTopics(this, 1, new ScreenShotApi.ResultCallback() {
            @Override
            public void onResult(int code, String result) {
                if( code == 0 && result != null ) {
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        JSONObject jsonData = jsonResult.getJSONObject("data");
                        JSONArray jsonTopics = jsonData.getJSONArray("topics");
                        List<TopicInfo> topics = new ArrayList<>();
                        for( int i = 0; i < jsonTopics.length(); i++ ) {
                            TopicInfo topic = TopicInfo.fromJson(jsonTopics.getJSONObject(i));
                            if( topic != null ) {
                                topics.add(topic);
                            }
                        }
                        
                        TagsView tagsView = (TagsView) findViewById(R.id.hot_topic_tags);
                        tagsView.setTextColor(Color.parseColor("#038bf4"));
                        tagsView.setTextSize(getResources().getDimensionPixelSize(R.dimen.margin_36));
                        // A tag click reads the clicked TextView's text and passes it to
                        // insertTopic.
                        tagsView.setOnClickListener(new View.OnClickListener() {                            
                            @Override
                            public void onClick(View v) {                                
                                TextView tv = (TextView) v;
                                if( tv != null ) {
                                    String tag = tv.getText().toString();
                                    insertTopic(tag);
                                }
                            }
                        });
                        ArrayList<String> tagTexts = new ArrayList<>();
                        for( TopicInfo topic : topics ) {
                            tagTexts.add(topic.getTitle());
                        }
                        tagsView.setTags(tagTexts);
                        
                        TextView topictitle =(TextView) findViewById(R.id.topic_list_title);
                        topictitle.setVisibility(View.VISIBLE);
                        tagsView.setVisibility(View.VISIBLE);
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    
    private void setupTitleBar() {
        RCTitleBarV3 titleBar = (RCTitleBarV3)findViewById(R.id.screenshot_submit_title);
        titleBar.setLeftTitleTextViewVisible(true);
        titleBar.setLeftTitle(getResources().getString(R.string.screen_shot_shareshowtitle));
        titleBar.setLeftImageViewResId(R.drawable.title_bar_back_selector);
        titleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The publish button gets its background, its label and a size taken from dimension
        // resources before its click listener is set.
        titleBar.setRightImageViewResId(R.drawable.button_1);
        titleBar.setRightViewText("发布");
        View v = titleBar.getRightImageView();
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.common_margin_170);
        params.height = getResources().getDimensionPixelSize(R.dimen.common_margin_95);
        v.setLayoutParams(params);
        mRightImageView = titleBar.getRightImageView();
        mRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // publish: the upload blocks on the account token and the network
                new Thread(new UploadScreenShotTask(ScreenShotSubmitActivity.this)).start();
            }
        });
        // The preview is decoded only when the file exists.
        File file = new File(mFilePath);
        if( file.exists() ) {
            mFileName = file.getName();
            ImageView imageView = (ImageView) findViewById(R.id.screenshot_submit_pic);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth of each side, so a 1920x1080 shot becomes a 240x135 bitmap and
            // the preview stays small.
            options.inSampleSize = 8;            
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            imageView.setImageBitmap(bitmap);
        }
    }
    
    /**
     * Calls setupTitleBar first, then sets up hint handling and topic highlighting on the caption
     * box.
     */
    private void setupEditText() {
        setupTitleBar();
        mEditText = (EditText) findViewById(R.id.screenshot_submit_edit);
        // The hint comes back only when focus leaves an empty box; a touch clears it, and because
        // the touch listener returns false the EditText still handles the touch as usual.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                if( !hasFocus && TextUtils.isEmpty(et.getText()) ) {
                    et.setHint(getString(R.string.screen_shot_submit_hint));
                }                
            }
        });
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditText et = (EditText)view;
                et.setHint("");
                return false;
            }
        });
        mEditText.setText("", TextView.BufferType.SPANNABLE);
        mEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {                
            }
            
            // Rebuilds the highlights from scratch: existing colour spans are removed, then '#'
            // marks are paired from left to right and each pair, both marks included, is coloured.
            // For "a #tv# b #x" the span covers characters 2 through 5 ("#tv#"), and the scan
            // stops at the unmatched '#'. An empty pair "##" also stops the scan, so any later
            // pairs stay uncoloured.
            @Override
            public void afterTextChanged(Editable s) {
                // colour every #topic# pair
                ForegroundColorSpan[] oldSpans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
                for( ForegroundColorSpan oldSpan : oldSpans ) {
                    s.removeSpan(oldSpan);
                }
                String text = s.toString();
                int index = 0;
                while( index < s.length() ) {
                    int start = text.indexOf('#', index);
                    if( start < 0 ) {
                        break;
                    } else {
                        int end = text.indexOf('#', start + 1);
                        int color = Color.parseColor("#038bf4");
                        if( end <= 0 || end - start <= 1 ) {                            
                            break;
                        }
                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                        s.setSpan(span, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index = end + 1;
                    }
                }
            }
        });
    }
    
    /**
     * If the caption already contains the tag, only the cursor moves, to just after the tag's
     * first occurrence. Otherwise the '#' marks before the cursor are counted. An even count means
     * the cursor is outside any topic, so the tag goes in at the cursor; an odd count means it is
     * inside an open one, so the tag is put at the very start instead. Example: in "ab#c" with the
     * cursor at the end there is one '#', so the tag is prepended and the cursor placed right
     * after it.
     */
    private void insertTopic(String tag) {
        String text = mEditText.getText().toString();
        boolean selected = text.contains(tag);
        if ( selected ) {
            int idx = text.indexOf(tag);
            mEditText.setSelection(idx + tag.length());
        } else {
            int selIdx = mEditText.getSelectionStart();
            String prefix = mEditText.getText().toString().substring(0, selIdx);
            String suffix = mEditText.getText().toString().substring(selIdx);
            int c_pound = 0;
            for( int i = 0; i < prefix.length(); i++ ) { 
                if (prefix.charAt(i) == '#') {
                    c_pound++;
                }
            }
            if( c_pound % 2 == 0 ) {
                text = prefix + tag + suffix;
                mEditText.setText(text);
                mEditText.setSelection(selIdx + tag.length());
            } else { 
                text = tag + prefix + suffix;
                mEditText.setText(text);
                mEditText.setSelection(tag.length());
            }
        }
    }
    
    /**
     * The time the shot was taken: the milliseconds in a "MITVScreenshot<ms>.png" name, else the
     * file's modification time.
     */
    long parseFixedTime() {
        // Every non-digit is stripped, so "shot123.png" gives 123; a name with no digits, or with
        // too many to fit in a long, throws NumberFormatException and falls back to lastModified.
        try {
            return Long.parseLong(new File(mFilePath).getName().replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return new File(mFilePath).lastModified();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_screen_shot_submit);
        Intent i = getIntent();
        if( i != null ) {
            mFilePath = i.getStringExtra("file");
        }
        setupEditText();
        // Topic loading starts after the caption box exists, since a tag click writes into
        // mEditText.
        loadHotTopics();
    }
    
    @Override
    protected void onPause() {
        // Statistics are flushed with onReady before the activity pauses, and onResume logs the
        // ScreenShotSubmit event.
        AssistantStatisticManagerV2.getInstance(this).onReady();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        AssistantStatisticManagerV2.getInstance(this).onEvent(this, "ScreenShotSubmit");
        super.onResume();
    }
}
