/*
 * Method-call control: type 0 with a nested "method" object holding the method name, an optional
 * call with arguments and an optional return. Parsing picks between two return shapes by looking
 * for "finish" or "dataInfo" keys, so a JsonResult, which writes neither, is read back as a
 * JsonResult, while a plain MethodReturn is read back as itself. MethodCall converts arbitrary
 * argument objects to a JSON array on the way out and rebuilds Java values, including typed
 * arrays, on the way in.
 */
package com.xiaomi.mitv.social.request.core.udt;

import android.text.TextUtils;

import com.xiaomi.mitv.social.json.JsonBuilder;
import json.JsonSerializable;

import java.lang.reflect.Array;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

final class MethodControl extends Control {

    static final JsonSerializable.Parser<MethodControl> JSON_PARSER2 = new Parser<MethodControl>() {
        @Override
        public MethodControl fromJSONObject(JSONObject jsonObject) {

            JSONObject methodObject = null;
            // optJSONObject gives null for a missing or non-object "method" key, which leads to a
            // control with every field null.
            if(jsonObject != null) {
                methodObject = jsonObject.optJSONObject("method");
            }
            String methodName = null;
            MethodCall methodCall = null;
            MethodReturn methodReturn = null;
            if(methodObject != null) {
                // Passing null as the fallback keeps a missing name as null rather than an empty
                // string.
                methodName = methodObject.optString("methodName", null);
                methodCall = MethodCall.JSON_PARSER.fromJSONObject(methodObject.optJSONObject("methodCall"));
                JSONObject methodReturn_json = methodObject.optJSONObject("methodReturn");
                // A methodReturn without "finish" or "dataInfo" is read as a JsonResult; a missing
                // methodReturn passes null to that parser, which returns null.
                if(methodReturn_json!=null && (methodReturn_json.has("finish") || methodReturn_json.has("dataInfo"))){
                    methodReturn = MethodReturn.JSON_PARSER.fromJSONObject(methodObject.optJSONObject("methodReturn"));
                }else {
                    methodReturn = (MethodReturn) JsonResult.JSON_PARSER3.fromJSONObject(methodObject.optJSONObject("methodReturn"));
                }

                return new MethodControl(methodName, methodCall, methodReturn);
            }
            return new MethodControl((String) null, (MethodCall) null, (MethodReturn) null);
        }
    };

    private String methodName;
    private MethodCall call;
    private MethodReturn returnInfo;

    /**
     * Accepts only a non-empty String whose text parses as a JSON array; anything else, including
     * malformed text, gives null. So an argument sent as the string "[1,2]" is rebuilt as an
     * array, not left as text.
     */
    private static final JSONArray parseArray(Object value) {
        try {
            if (!(value instanceof String) || TextUtils.isEmpty(value.toString()))
                return null;
            return new JSONArray(value.toString());

        } catch (Exception exception) {
            return null;
        }
    }


    MethodControl(String methodName, MethodCall call) {
        this(methodName, call, null);
    }

    MethodControl(String methodName, MethodReturn returnInfo) {
        this(methodName, null, returnInfo);
    }

    MethodControl(String methodName, MethodCall call, MethodReturn returnInfo) {
        // Always control type 0, the value Control's parser routes back to this class.
        super(0);
        this.returnInfo = returnInfo;
        this.call = call;
        this.methodName = methodName;
    }

    @Override
    public JSONObject toJSONObject() {
        // The method fields are nested under "method", next to the "type" key written by Control.
        JsonBuilder method = new JsonBuilder()
                .put("methodCallID",0)
                .put("methodName", this.methodName)
                .put("methodCall", this.call)
                .put("methodReturn", this.returnInfo);
        return new JsonBuilder(super.toJSONObject()).put("method",method).build();
    }

    MethodCall getCall() {
        return this.call;
    }

    String getMethodName() {
        return this.methodName;
    }

    MethodControl.MethodReturn getReturnInfo() {
        return this.returnInfo;
    }

    /**
     * Return holding a status and a JSON result object, always built with finish true and no
     * DataInfo. MessageParser passes the result object on as text when the status is 0.
     */
    static class JsonResult extends MethodControl.MethodReturn {

        private static final JsonSerializable.Parser<JsonResult> JSON_PARSER3 = new Parser<JsonResult>() {
            @Override
            public JsonResult fromJSONObject(JSONObject jsonObject) {
                if(jsonObject != null) {
                    int status = jsonObject.optInt("status");
                    JSONObject json = jsonObject.optJSONObject("result");
                    return new JsonResult(status, json);
                }
                return null;
            }
        };

        private JSONObject result;

        JsonResult(int ret, JSONObject result) {
            super(ret, true);
            this.result = result;
        }

        @Override
        public JSONObject toJSONObject() {
            // Writes only status, an empty error_msg and result; leaving out finish and dataInfo
            // is what makes the parser read this back as a JsonResult.
            return new JsonBuilder().put("status", this.status).put("error_msg", "").put("result", this.result).build();
        }

        JSONObject getResult() {
            return this.result;
        }
    }

    /**
     * Plain return: either a non-zero status or, for status 0, a DataInfo describing how to split
     * the data region, plus a finish flag.
     */
    static class MethodReturn implements JsonSerializable {

        private static final JsonSerializable.Parser<MethodControl.MethodReturn> JSON_PARSER = new Parser<MethodControl.MethodReturn>() {
            @Override
            public MethodControl.MethodReturn fromJSONObject(JSONObject jsonObject) {
                if(jsonObject != null) {
                    // finish defaults to true when absent. Status 0 always gets a DataInfo, since
                    // that parser turns a missing object into divider 0; a non-zero status keeps
                    // no DataInfo.
                    int status = jsonObject.optInt("status");
                    boolean finish = jsonObject.optBoolean("finish", true);
                    if(status == 0) {
                        DataInfo dataInfo = DataInfo.JSON_PARSER.fromJSONObject(jsonObject.optJSONObject("dataInfo"));
                        return new MethodControl.MethodReturn(dataInfo, finish);
                    }
                    return new MethodControl.MethodReturn(status, finish);
                }
                return null;
            }
        };

        protected int status;
        private DataInfo dataInfo;
        private boolean finish;

        /**
         * Status-built returns keep no DataInfo and report finish as true.
         */
        MethodReturn(int status, boolean finish) {
            this.status = status;
            this.finish = true;
            this.dataInfo = null;
        }

        MethodReturn(DataInfo dataInfo, boolean finish) {
            this.status = 0;
            this.dataInfo = dataInfo;
            this.finish = finish;
        }

        @Override
        public JSONObject toJSONObject() {
            return new JsonBuilder()
                    .put("status", this.status)
                    .put("finish", this.finish)
                    .put("dataInfo", this.dataInfo)
                    .build();
        }

        DataInfo getDataInfo() {
            return this.dataInfo;
        }

        int getStatus() {
            return this.status;
        }

        boolean isFinish() {
            return this.finish;
        }
    }

    static class MethodCall implements JsonSerializable
    {

        static final JsonSerializable.Parser<MethodCall> JSON_PARSER;

        /**
         * Builds a Java array whose element class is that of the first element, e.g. [1,2] gives
         * Integer[]{1,2}. An empty array gives null. If a later element does not fit that class,
         * Array.set throws and the array's JSON text is returned instead, so [1,"a"] comes back as
         * a String.
         */
        private static Object toJavaArray(JSONArray args){
            try {
                int size = args.length();
                if (size == 0) {
                    return null;
                }
                Object array = Array.newInstance(args.opt(0).getClass(), size);
                for (int i = 0; i < size; i++) {
                    Array.set(array, i, args.opt(i));
                }
                return array;
            }catch (Exception e){
                return args.toString();
            }
        }

        static
        {
            JSON_PARSER = new JsonSerializable.Parser<MethodControl.MethodCall>() {

                @Override
                public MethodCall fromJSONObject(JSONObject jsonobject)
                {
                    if(jsonobject == null)
                        return null;
                    // A missing or non-array "args" key yields a null call, which MessageParser
                    // passes on as null arguments.
                    JSONArray jsonarray = jsonobject.optJSONArray("args");
                    if(jsonarray != null) {
                        int i = jsonarray.length();
                        Object values[] = new Object[i];
                        for(int j = 0; j < i; j++)
                        {
                            Object element = jsonarray.opt(j);
                            // Nested arrays and strings holding array text both become Java
                            // arrays, and JSON null becomes Java null; other values (numbers,
                            // strings, booleans, objects) are kept as org.json produced them.
                            if(element instanceof JSONArray) {
                                values[j] = toJavaArray((JSONArray) element);
                            }else {
                                JSONArray argsStr = MethodControl.parseArray(element);
                                if (argsStr != null) {
                                    values[j] = toJavaArray(argsStr);
                                } else {
                                    if(element==JSONObject.NULL){
                                        values[j] = null;
                                    }else {
                                        values[j] = element;
                                    }
                                }
                            }
                        }

                        return new MethodCall(values);
                    } else
                    {
                        return null;
                    }
                }

                //fromJSONObject:支持任意数量，任意类型的输入参数。上边代码把输入参数封装成一个Object[] values，values构造成MethodCall对象
            };
        }

        private Object args[];

        //toJSONObject 把上边封装的MethodCall对象转成json字符串《=》args：传递任意数量，任意类型的参数
        @Override
        public JSONObject toJSONObject()
        {
            // Java arrays of any component type, primitive ones included, are read through
            // reflection. Arrays and Collections both go out as nested JSON arrays, so the
            // receiver rebuilds either one as an array: e.g. a List of "a" and "b" arrives as
            // String[]{"a","b"}, and an empty one arrives as null.
            JSONArray jsonarray = new JSONArray();
            if(args != null){
                for(Object arg : args){
                    if(arg == null) {
                        jsonarray.put(JSONObject.NULL);
                    }else if(arg.getClass().isArray()) {//数组类型
                        JSONArray itemArray = new JSONArray();
                        for (int j = 0; j < Array.getLength(arg); j++)
                            itemArray.put(Array.get(arg, j));
                        jsonarray.put(itemArray);
                    }else if(arg instanceof Collection) {//集合类型
                        JSONArray collectionArray = new JSONArray();
                        for (Object collectionObj : ((Collection) arg)) {
                            collectionArray.put(collectionObj);
                        }
                        jsonarray.put(collectionArray);
                    }else {//基本类型
                        jsonarray.put(arg);
                    }
                }
            }
            return new JsonBuilder().put("args", jsonarray).put("useDataChannelReturn", true).build();
        }

        Object[] getArgs()
        {
            return args;
        }

        MethodCall(Object args[])
        {
            this.args = args;
        }
    }
}
