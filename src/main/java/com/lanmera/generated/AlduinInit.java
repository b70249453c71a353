/*
 * Registers a fixed list of bridge methods with JsBridgeManager, one call per method, each naming
 * a module class, a method and a parameter description. init is the only entry point here; it
 * feeds addMethod, which forwards each triple unchanged. The parameter description is a
 * comma-separated list of name:type pairs, where the type is a Java primitive or a fully qualified
 * class name. Methods without parameters pass an empty string, except notifyH5Ready, which passes
 * null. This class keeps no state of its own; whatever registerMethod keeps is held on that side.
 */
package com.lanmera.generated;

import com.lanmera.xwebview.alduin.JsBridgeManager;

public class AlduinInit {

    /**
     * Forwards one triple to registerMethod as is; class and method names are plain strings, so a
     * misspelled entry is not caught at compile time.
     */
    public static void addMethod(String className, String methodName, String params) {
        JsBridgeManager.registerMethod(className, methodName, params);
    }

    /**
     * Each call adds one entry, so calling init twice repeats every registration, and the effect
     * of that depends on registerMethod. Example of a description: setHeaderStyle declares
     * headerStyle, color and darkModel, all java.lang.String, in that order, while
     * statusBarLightMode declares a single boolean fontDark.
     */
    public static void init() {
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BaseJsModule", "notifyH5Ready", null);
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "setPageTitle", "title:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "getAppParameter", "");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "setToolbarVisible", "visible:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "statusBarLightMode", "fontDark:boolean");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "getStatusbarHeight", "");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "setFitSystemWindow", "fitSystemWindow:boolean");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "onDispatchBackPress", "");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "isNotch", "");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "setAppParam", "key:java.lang.String,value:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "getAppParam", "key:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "setDelegateBackEvent", "delegate:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "setHeaderStyle", "headerStyle:java.lang.String,color:java.lang.String,darkModel:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.BasicJsModule", "setRefreshOnResume", "refresh:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "startPage", "action:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "track", "configKey:java.lang.String,json:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "isLogin", "");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "gotoLogin", "callbackJs:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "reloadChildCard", "");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "forwardMircastSetting", "");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "recordMircastShowConfig", "show:boolean");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "closeMircastDialog", "");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "trackPV", "page:java.lang.String,content_id:java.lang.String,category:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "trackDiy", "page:java.lang.String,event:java.lang.String,eParams:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "trackAction", "page:java.lang.String,type:java.lang.String,item_id:java.lang.String,item_name:java.lang.String,item_type:java.lang.String,section:java.lang.String,subSection:java.lang.String,pos:java.lang.String,contentId:java.lang.String,ext:java.lang.String");
        addMethod("com.ixvivex.feature.miwebview.jsinterface.CommonJsModule", "signParams", "signParams:java.lang.String");
    }
}
