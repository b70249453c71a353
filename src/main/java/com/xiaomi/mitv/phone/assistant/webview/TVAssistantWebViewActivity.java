/*
 * Web page activity that registers an assistant JavaScript module and forwards float-view calls to
 * an ICommonFeature delegate built by reflection. onCreate registers the TVAssistantJsModel under
 * a signed module name, locks the screen to portrait, builds the delegate from the static class
 * (CommonFeatureImp by default) and adds the float view. Each loadUrl appends the intent's
 * fragment extra and stores the result in mUrl. addFloatView compares mUrl against three fixed
 * pages. The page and connection callbacks do nothing.
 */
package com.xiaomi.mitv.phone.assistant.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.welritro.ICommonFeature;
import com.ixvivex.feature.miwebview.core.CommonWebViewActivity;
import com.lanmera.xwebview.XWebHeaderView;
import com.lanmera.xwebview.alduin.JsBridgeManager;
import com.xiaomi.mitv.phone.assistant.base.CommonFeatureImp;
import com.xiaomi.mitv.phone.assistant.webview.jsinterface.TVAssistantJsModel;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.lang.reflect.InvocationTargetException;

import app.remote2.ConnectError;

public class TVAssistantWebViewActivity extends CommonWebViewActivity implements ICommonFeature {

    /**
     * Intent extra key whose value resolveUrl appends after a '#'.
     */
    private static String EXT_HASH="uri_param_fragment";

      /**
       * Stays null if reflective construction fails, which is why every forwarding method checks
       * it first.
       */
      private ICommonFeature mRealFeature;

    /**
     * Static, so it applies to every later instance; the class needs a public constructor taking
     * an Activity, since getConstructor finds only public ones.
     */
    private static Class sCommonFeatureImpClass;

    TVAssistantJsModel mAssistantJsModel;


    public static final String ALDUIN_MODULE_TVASSISTANT = "tvassistant";


    /**
     * The four reflection exceptions caught below are printed and leave mRealFeature null rather
     * than stopping onCreate.
     */
    private void initCommonFeature() {

        if (sCommonFeatureImpClass == null) {
            setCommonFeatureImpClass(CommonFeatureImp.class);
        }
        try {
            mRealFeature = (ICommonFeature) sCommonFeatureImpClass.getConstructor(Activity.class).newInstance(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: url "page" with extra "x=1" becomes "page#x=1"; with an empty or absent extra, or
     * no intent, url comes back unchanged.
     */
    private String resolveUrl(String url) {
        if(getIntent()==null)
            return url;
        String ext = getIntent().getStringExtra(EXT_HASH);
        if(!TextUtils.isEmpty(ext)){
            url += "#";
            url += ext;
        }
        return url;
    }

    /**
     * Set this before an activity's onCreate for that activity to use the new class.
     */
    public static void setCommonFeatureImpClass(Class commonFeatureImpClass) {
        sCommonFeatureImpClass = commonFeatureImpClass;
    }

    @Override
    public void addFloatView() {
        // no float view on the privacy and agreement pages
        if(!"https://privacy.example/tvassistant/zh_CN/".equals(mUrl)
                && !"https://static-staging.example/ent_tv/aide/user-agreement".equals(mUrl)
                && !"https://act.example/cms/#page=index&id=d1c791d3-10e3-4bf4-acb9-04505574f421".equals(mUrl))
        {
            // Reached only when mUrl, including any appended fragment, matches none of the three
            // strings exactly.
            if (mRealFeature != null) {
                mRealFeature.addFloatView();
            }
        }
    }

    @Override
    public void removeFloatView() {
        if (mRealFeature != null) {
             mRealFeature.removeFloatView();
        }
    }

    @Override
    public boolean showShortcutForm() {
        return false;
    }

    @Override
    public void setFloatingViewVisibility(int i) {
        if (mRealFeature != null) {
             mRealFeature.setFloatingViewVisibility(i);
        }
    }

    @Override
    public void switchFloatViewVisibility() {
        if (mRealFeature != null) {
             mRealFeature.switchFloatViewVisibility();
        }
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void showDisConnectHint(ParcelDeviceData parcelDeviceData, ConnectError connectError) {

    }

    @Override
    public void onConnectState(boolean b, ParcelDeviceData parcelDeviceData, ConnectError connectError) {

    }

     /**
      * For the tvassistant module this returns "tvassistant$" followed by the model's sign, so
      * mAssistantJsModel must already exist. onCreate builds it first.
      */
     @Override
    protected String genModuleSign(String module) {
        if(TVAssistantWebViewActivity.ALDUIN_MODULE_TVASSISTANT.equals(module)){
            return module + "$" + mAssistantJsModel.getModuleSign();
        }
        return super.genModuleSign(module);
    }

    @Override
    public void loadUrl(String url, boolean needMergeRuntimesUrl) {
        // Ignores the caller's needMergeRuntimesUrl and always passes false; mUrl is assigned
        // before loading, so addFloatView sees the resolved URL.
        super.loadUrl(mUrl = resolveUrl(url), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before genModuleSign on the following lines, which reads it.
        mAssistantJsModel = new TVAssistantJsModel(this,mActivityJsCallback,mUrlLoader);
        mAssistantJsModel.setJsInvoker(mJsInvoker);
        JsBridgeManager.registerModule(genModuleSign(ALDUIN_MODULE_TVASSISTANT), mAssistantJsModel);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 初始化并添加Float View
        initCommonFeature();
        // Runs after initCommonFeature; without a delegate it does nothing.
        addFloatView();
        XWebHeaderView titleView = mTitleView;
        // mTitleView may be null, so the back icon is set only when a header exists.
        if (titleView!=null) {
            titleView.setBackIcon(R.drawable.v2_button_back_black);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
