/*
 * Applies the toolBarStyle URL parameter as an integer style. A null or non-numeric value falls
 * back to 0, since Integer.valueOf throws NumberFormatException for both.
 */
package app.webview.urlparam;

import com.lanmera.xwebview.AbstractWebViewActivity;

/**
 * 工具栏的样式
 */
public class ToolBarStyleParam implements UrlParamHandler<AbstractWebViewActivity> {

    @Override
    public void handle(AbstractWebViewActivity activity, String value) {
        int toolBarStyle = 0;
        try {
            toolBarStyle = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            //忽略，使用默认样式

        }
        activity.setToolBarStyle(toolBarStyle);
    }

    @Override
    public String getKey() {
        return "toolBarStyle";
    }

}
