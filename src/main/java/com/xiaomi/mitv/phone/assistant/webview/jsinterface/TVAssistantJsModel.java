/*
 * JavaScript bridge for web pages: it supplies app parameters, reports tracking events, answers
 * login state, signs URLs and passes a few app actions on through EventBus or shared preferences.
 * initAppParams starts from the platform headers and adds channel, version, device id digest,
 * phone and operator info, with the user fields blanked. trackPV and trackDiy reply to the page
 * with returnH5Ok after sending; trackAction sends no reply. forwardMircastSetting posts a mirror
 * event, then closes the hosting activity when the callback can supply one.
 */
package com.xiaomi.mitv.phone.assistant.webview.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvivex.feature.miwebview.jsinterface.CommonJsModule;
import com.lanmera.xwebview.ActivityCallback;
import com.lanmera.xwebview.ActivityControl;
import com.lanmera.xwebview.AppParams;
import com.lanmera.xwebview.UrlLoader;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.ChannelCache;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.ChildHeaderView;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import java.util.Map;

import com.evlerio.quasanix.common.Logger;

import app.mirror.MirrorStateEvent;

import oaid.OaidHelper;

import org.greenrobot.eventbus.EventBus;

import app.repo.CommonHeaderInterceptor;
import app.repo.SignatureInterceptor;

import app.util.RomInfo;

import track.EventBuilder;
import track.PageViewEvent;
import track.TrackEvent;

import app.util2.DeviceInfo;
import app.util2.SpUtils;
import app.util2.StringUtils;

public class TVAssistantJsModel<T extends ActivityControl, L extends UrlLoader> extends CommonJsModule {
    public static final String SUCCESS_CODE = "200";
    public static final String ERROR_CODE = "401";

    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_USER_AVATAR = "userAvatar";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_ID2 = "device_id2";
    public static final String KEY_PHONE_MANUFACTURER = "manufacturer";
    public static final String KEY_PHONE_ROM_VERSION = "rom_version";
    public static final String TV_OPERATOR_NAME = "TV-OPERATOR-NAME";

    private Context mContext;

    /**
     * Unlike the other constructor, this one passes no callback or loader to the parent.
     */
    public TVAssistantJsModel(Context context) {
        mContext = context;
    }

    public TVAssistantJsModel(Context context, T callback, L loader) {
        super(callback, loader);
        mContext = context;
    }

    @Override
    protected Map<String, String> initAppParams() {
        Map<String, String> headers = AppParams.buildHeaders(MiTVAssistantApplication.getSharedApplication());
        // Returns null when the platform builds no header map, so none of the keys below are
        // added.
        if (headers == null) {
            return null;
        }
        // User fields are sent as empty strings, so pages still see the keys.
        headers.put(KEY_TOKEN, "");
        headers.put(KEY_USER_ID, "");
        headers.put(KEY_USER_NAME, "");
        headers.put(KEY_USER_AVATAR, "");
        headers.put("d_channel", ChannelCache.getChannel());
        headers.put("version", "2.7.6");
        // Both device id keys carry the same OAID digest value.
        headers.put(KEY_DEVICE_ID, StringUtils.toNonBlankString(OaidHelper.getOaidDigest()));
        headers.put(KEY_DEVICE_ID2, StringUtils.toNonBlankString(OaidHelper.getOaidDigest()));
        String manufacturer = DeviceInfo.getManufacturer();
        // A null or empty manufacturer is sent as the literal DEFAULT.
        headers.put(KEY_PHONE_MANUFACTURER, TextUtils.isEmpty(manufacturer) ? "DEFAULT" : manufacturer);
        headers.put(KEY_PHONE_ROM_VERSION, RomInfo.getRomVersion());

        headers.put(TV_OPERATOR_NAME, CommonHeaderInterceptor.getOperatorName());
        return headers;
    }

    //reload child card to show sign result
    @Override
    public void reloadChildCard() {
        Logger.debug("Alduin","reloadChildCard: ");
        // Only posts an event on the default bus; whichever subscriber handles it does the reload.
        EventBus.getDefault().post(new ChildHeaderView.ChildReloadEvent());
    }

    @Override
    public boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    @Override
    public void gotoLogin(String callback){
    }

    @Override
    public void trackPV(String page, String refer, String source) {
        new PageViewEvent.Builder()
                .setPage(page)
                .setReferrer(refer)
                .setSource(source)
                .build()
                .send();
        // Replies to the page with an empty success payload once the event is sent.
        returnH5Ok("");
    }

    @Override
    public void trackAction(String category,String action,String label,String value, String sub_type,
                            String name, String ref, String source, String ext,String params){
        // Empty or null params give null; non-empty params must parse as a JSON object string, or
        // JSON.parseObject throws before anything is sent. Platform is fixed to "1".
        new TrackEvent.TrackEventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .setSubType(sub_type)
                .setName(name)
                .setRef(ref)
                .setExtra(ext)
                .setParams(TextUtils.isEmpty(params) ? null : JSON.parseObject(params))
                .setSource(source)
                .setPlatform("1")
                .build()
                .send();
    }

    @Override
    public void trackDiy(String name, String category, String params) {
        // Same params rule as trackAction: empty gives null, otherwise the string must parse as a
        // JSON object.
        JSONObject jsonObject = TextUtils.isEmpty(params) ? null : JSON.parseObject(params);
        EventBuilder eventBuilder = new EventBuilder.Builder()
                .setCategory(category)
                .setName(name)
                .setParams(jsonObject)
                .build();
        eventBuilder.send();
        returnH5Ok("");
    }

    @Override
    public void forwardMircastSetting() {
        EventBus.getDefault().post(new MirrorStateEvent(3));
        // Only an ActivityCallback exposes the host activity; with any other callback the page
        // stays open.
        if(mJsCallback!=null&&mJsCallback instanceof ActivityCallback){
            Activity activity = ((ActivityCallback) mJsCallback).getActivity();
            if(activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public String signParams(String url) {
        Logger.info("Alduin",url);
        // The token is appended to the url first, then the whole string is HMAC-SHA1 signed and
        // returned as JSON under the key "signature".
        String hmSha1 = SignatureInterceptor.hmacSha1(SignatureInterceptor.appendToken(url));
        return generateReturnToH5Json("signature",hmSha1);
    }

    @Override
    public void recordMircastShowConfig(boolean show) {
        // Stored under "miracast_show" in the default preferences through the application context,
        // not mContext.
        SpUtils.putDefaultBoolean(App.getAppContext(),"miracast_show",show);
    }

}
