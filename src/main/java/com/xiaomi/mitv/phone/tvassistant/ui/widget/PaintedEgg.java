/*
 * Builds a plain-text credits page when the activity is created and hands it to the scrolling text
 * view in the activity_egg layout. The text has a cast heading, a note on pinyin order, every
 * entry of castNames, then a special-thanks section with four fixed names, with a blank line after
 * each line.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.mitv.phone.tvassistant.R;

public class PaintedEgg extends Activity{

    /**
     * Printed in array order, so the entries must already be in the order the heading promises.
     */
    private String[] castNames = new String[]{
            "演员一",
            "演员二",
            "演员三",
            "演员四",
            "演员五",
            "演员六",
            "演员七",
            "演员八",
            "演员九",
            "演员十",
            "演员十一",
            "演员十二",
            "演员十三",
            "演员十四",
            "演员十五",
            "演员十六",
            "演员十七",
            "演员十八",
            "演员十九",
            "演员二十",
            "演员二十一"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg);

        VerticalScrollView scrollView = (VerticalScrollView) findViewById(R.id.text);

        StringBuilder builder = new StringBuilder();
        builder.append("示例电视助手演员表");
        builder.append("\n\n");
        builder.append("（按姓名拼音排序）");
        builder.append("\n\n");
        // Each name is followed by "\n\n", which leaves one blank line between entries.
        for (int i = 0; i < castNames.length; i ++) {
            String name = castNames[i];
            builder.append(name);
            builder.append("\n\n");
        }

        // Extra newlines set the cast list apart from the thanks section below it.
        builder.append("\n\n\n");

        builder.append("特别鸣谢");
        builder.append("\n\n");
        builder.append("（按姓名拼音排序）");
        builder.append("\n\n");
        builder.append("嘉宾一");
        builder.append("\n\n");
        builder.append("嘉宾二");
        builder.append("\n\n");
        builder.append("嘉宾三");
        builder.append("\n\n");
        builder.append("嘉宾四");
        builder.append("\n\n");
        // The whole page goes to the view as one string, and the size 16 is applied after the
        // text.
        scrollView.setText(builder.toString());
        scrollView.setTextSize(16);
    }
}
