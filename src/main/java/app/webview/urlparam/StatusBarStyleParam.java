/*
 * Turns the statusBarStyle URL parameter into a HeaderStyle and applies it to the activity 100 ms
 * later, through a post on the window's decor view.
 */
package app.webview.urlparam;

import android.view.View;
import android.view.Window;

import com.lanmera.xwebview.AbstractWebViewActivity;
import com.lanmera.xwebview.HeaderStyle;

import app.util2.StringUtils;

/**
 * 状态栏样式
 * 格式:0$ff0000$1
 * 3个值用$分隔
 * 第一个值是样式，解析失败时为0
 * 第二个值表示状态栏的颜色，为六位的rgb格式，解析时会加上#前缀
 * 第三个值表示是否使用动画，0:不使用动画；其他值：使用动画，默认使用动画
 */
public class StatusBarStyleParam implements UrlParamHandler<AbstractWebViewActivity> {

    private HeaderStyle parseStyle(String value) {
        if (StringUtils.isEmptyOrNullString(value)) {
            // An empty or null value yields null, which handle still posts to setHeaderStyle.
            return null;
        }

        // Splitting drops trailing empty parts. "1$ff0000$" gives two values, so color is
        // "#ff0000" and animate falls back to true; "0$ff0000$0" turns animation off.
        String[] values = value.split("\\$");
        int length = values.length;

        // A non-numeric first part, such as in "x$ff0000", leaves style at 0.
        int style = 0;
        try {
            //解析出状态栏的样式
            style = Integer.valueOf(values[0]);
        } catch (NumberFormatException e) {
        }
        //解析出颜色
        String color = (length >= 2 ? "#" + values[1] : null);
        //解出动画
        boolean animate = (length >= 3 ? !"0".equals(values[2]) : true);
        return new HeaderStyle(style, color, animate);
    }

    @Override
    public void handle(AbstractWebViewActivity activity, String value) {
        try {
            //解析出状态栏的样式
            HeaderStyle headerStyle = parseStyle(value);
            Window window = activity.getWindow();
            //延迟优化处理
            final View decorView = window.getDecorView();
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.setHeaderStyle(headerStyle);
                }
            }, 100);

        } catch (NumberFormatException ex) {
        }
    }

    @Override
    public String getKey() {
        return "statusBarStyle";
    }
}
