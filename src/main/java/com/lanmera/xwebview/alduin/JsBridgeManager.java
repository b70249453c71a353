/*
 * Holds the bridge's static registries: method signatures by module$method key, live module
 * instances by sign, and an LRU cache of reflected methods. init or one of its variants must run
 * first, because it creates the signature map that registerSkeleton and findSkeleton use. It also
 * loads a class named com.lanmera.generated.AlduinInit and calls its static init. A call goes from
 * findSkeletonFor, which walks the class chain, to JsBridgeUtils.buildArguments and then to a
 * cached Method lookup and reflective invoke.
 */
package com.lanmera.xwebview.alduin;

import android.util.LruCache;

import app.util2.StringUtils;
import com.evlerio.quasanix.common.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Des : JavaScript bridge 管理类
 */
public class JsBridgeManager {
    /**
     * 根据 MethodSignature 找到 Method 缓存
     */
    private static LruCache<String, Method> methodCache;


    /**
     * 根据 方法签名(methodSign) 注册的所有方法实现
     */
    private static Map<String, MethodSignature> skeletons;

    /**
     * 根据 module 标示 注册的 module
     */
    private static Map<String, JsModule> modules;


    public static void init(JsParamParser parser) {
        initWithCacheSize(parser, 100);
    }

    public static void initWithCacheSize(JsParamParser parser, int cacheSize) {
        initWithHandler(parser, null, cacheSize);
    }

    public static void initWithHandler(JsParamParser parser, JsResultHandler resultHandler, int cacheSize) {
        if (parser == null) {
            parser = new DefaultJsParser();
        }
        JsBridgeUtils.parser = parser;
        // A null handler keeps whatever handler was set before instead of clearing it.
        if (resultHandler != null) {
            JsBridgeUtils.resultHandler = resultHandler;
        }
        // This check runs after the parser and handler are stored, so they stay set even when it
        // throws.
        if (cacheSize <= 0) {
            throw new IllegalArgumentException("Max cache count can not be < 0");
        }
        methodCache = new LruCache<>(cacheSize);
        skeletons = new HashMap<>();
        try {
            // Any failure to find or run the static init method becomes a RuntimeException with a
            // fixed message.
            Class tempClass = Class.forName("com.lanmera.generated.AlduinInit");
            Method tempMethod = tempClass.getMethod("init");
            tempMethod.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException("init alduin Error");
        }
    }

    /**
     * paramTypes uses the form name:type,name:type, so "id:int,title:java.lang.String" yields
     * descriptors id→int.class and title→String.class. An empty string leaves params null, which
     * the call path treats as a no-argument method.
     */
    public static void registerMethod(String clz, String methodName, String paramTypes) {
        MethodSignature skeleton = new MethodSignature();
        skeleton.setModuleName(clz);
        skeleton.setMethodName(methodName);
        if (!StringUtils.isEmpty(paramTypes)) {
            String[] types = paramTypes.split(",");
            int len = types.length;
            ParamDescriptor[] descriptors = new ParamDescriptor[len];
            try {
                for (int i = 0; i < len; i++) {
                    String[] desc = types[i].split(":");
                    // An entry without exactly one colon leaves a null slot at its index in the
                    // descriptor array.
                    if (desc != null && desc.length == 2) {
                        ParamDescriptor descriptor = new ParamDescriptor();
                        descriptor.setName(desc[0]);
                        descriptor.setType(JsBridgeUtils.findClass(desc[1]));
                        descriptors[i] = descriptor;
                    }
                }
                skeleton.setParams(descriptors);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        registerSkeleton(skeleton);
    }

    /**
     * 注册方法实现
     */
    public static void registerSkeleton(MethodSignature skeleton) {
        if (skeleton == null) {
            return;
        }
        // The key is module$method with no parameter types, so a later registration of the same
        // name replaces the earlier one.
        skeletons.put(skeleton.getSignature(), skeleton);
    }

    /**
     * 根据签名查找方法实现
     *
     * @param methodSign 方法签名
     * @return 方法实现
     */
    public static MethodSignature findSkeleton(String methodSign) {
        if (StringUtils.isEmpty(methodSign)) {
            throw new IllegalArgumentException("The param methodSign can not be null or \"null\"");
        }
        return skeletons.get(methodSign);
    }

    /**
     * 遍历类（含父类）方法信息，若找到则，返回该方法实现
     *
     * @param impl   方法实现所在类实例
     * @param method 方法名
     * @return 方法实现，null 表示找不到
     */
    public static MethodSignature findSkeletonFor(Object impl, String method) {
        if (impl == null) {
            throw new IllegalArgumentException("Object is null");
        }
        Class clz = impl.getClass();
        MethodSignature signature = null;
        // Tries the runtime class and then each superclass by canonical name, stopping at the
        // first match; interfaces are not searched. An anonymous class has no canonical name, so
        // buildMethodSign throws.
        while (signature == null && clz != null) {
            signature = findSkeleton(JsBridgeUtils.buildMethodSign(clz.getCanonicalName(), method));
            clz = clz.getSuperclass();
        }
        return signature;
    }

    /**
     * 调用被注册的方法
     *
     * @param impl       方法实现所在类实例
     * @param methodSign 方法名
     * @param params     方法实现所在 module 对应的方法调用参数
     * @param <T>        方法实现的返回参数类型
     * @return 方法实现的返回参数
     * @throws NoSuchMethodException     没有该方法
     * @throws IllegalAccessException    调用方法权限错误
     * @throws InvocationTargetException 抛出异常
     */
    public static <T> T invokeMethod(Object impl, String methodSign, Map<String, String> params)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        MethodSignature skeleton = findSkeletonFor(impl, methodSign);
        if (skeleton == null) {
            throw new RuntimeException("getMethod return null");
        }

        MethodArguments arguments = JsBridgeUtils.buildArguments(skeleton, params);

        // The key uses the runtime class together with the signature found, which may name a
        // superclass, so subclasses get separate cache entries.
        String cacheKey = impl.getClass().getName() + "#" + skeleton.getSignature();
        Method method = methodCache.get(cacheKey);
        if (method == null) {
            Class[] paramTypes = arguments.getParamTypes();
            if (paramTypes == null || paramTypes.length == 0) {
                // getMethod only finds public methods, and the types must equal the registered
                // ones exactly, so int and Integer are not interchangeable.
                method = impl.getClass().getMethod(methodSign);
            } else {
                method = impl.getClass().getMethod(methodSign, paramTypes);
            }
            methodCache.put(cacheKey, method);
        }

        return (T) method.invoke(impl, arguments.getParamValues());
    }

    public static <T extends JsModule> T getModule(String additional) {
        // Returns null until the first registerModule call creates the map.
        if (modules == null) {
            return null;
        }
        return (T) modules.get(additional);
    }

    public static void logModules() {
        if (modules == null) {
            return;
        }
        for (Map.Entry<String, JsModule> entry : modules.entrySet()) {
            Logger.info(entry.getKey() + " : " + entry.getValue());
        }
    }

    public static void registerModule(String additional, JsModule module) {
        if (modules == null) {
            modules = new HashMap<>(8);
        }
        if (StringUtils.isEmpty(additional)) {
            throw new IllegalArgumentException("modlue sign can not be null while register module");
        }
        if (module == null) {
            throw new IllegalArgumentException("Module can not be null while register module");
        }
        modules.put(additional, module);
    }

    public static void unregisterModule(String additional) {
        if (modules == null) {
            return;
        }
        JsModule module = modules.get(additional);
        if (module != null) {
            // release runs before removal. The unregister method below removes without calling
            // release.
            module.release();
        }
        modules.remove(additional);
    }

    public static void unregister(JsModule module) {
        if (modules == null) {
            return;
        }
        // Removes only the first entry whose value equals the module, even if it is registered
        // under several signs.
        modules.values().remove(module);
    }
}
