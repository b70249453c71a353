/*
 * Decodes a received byte message into a ParseResult whose value is either an incoming call
 * (method name and arguments) or response data. UdtMessage splits the bytes, the header's control
 * chooses the branch, and the request id plus the end region's client id and version are copied
 * onto whichever result is built. Structural problems are reported with code 21201 and a message;
 * a non-zero method status is reported with that status as the code.
 */
package com.xiaomi.mitv.social.request.core.udt;

import android.util.Pair;

import app.model3.ArgsItem;
import app.model3.DataResultItem;
import app.model3.VersionedItem;
import com.xiaomi.mitv.social.json.JsonBuilder;
import app.io.CodecUtils;
import result.ParseResult;

import org.json.JSONObject;

public class MessageParser {


    public static final ParseResult<? extends VersionedItem> parse(byte[] bytes) {
        if(bytes == null || bytes.length == 0) {
            return new ParseResult(21201, "no message");
        }
        // UdtMessage leaves its header null when the sizes or the control JSON cannot be read, so
        // malformed input ends in the "no ctrl region" result.
        UdtMessage message = new UdtMessage(bytes);
        RequestHeader header = message.getHeader();
        if(header == null) {
            return new ParseResult(21201, "no ctrl region");
        }
        EndRegion end = message.getEnd();
        // Without an end region, client id and version fall back to -1.
        ResultBase base = new ResultBase(header.getRequestId(), end != null ? end.getClientId() : -1L, end != null ? end.getVercode() : -1);
        DataPayload data = message.getData();
        byte[] rawData = null;
        if(data != null) {
            rawData = data.getData();
        }
        ParseResult<? extends ResultBase> result;
        Control control = header.getControl();
        if(control instanceof MethodControl) {
            // The request flag, not the control contents, picks the branch: a request is read as a
            // call, anything else as a return.
            if(!header.isRequest()) {
                result = buildResponse(rawData, (MethodControl) control);
            } else {
                result = buildRequest((MethodControl) control);
            }
            // buildRequest and buildResponse construct results without id, client id or version,
            // so these are filled in here from base.
            result.getValue().copyFrom(base);
            return (ParseResult<? extends com.xiaomi.mitv.social.request.core.udt.MessageParser.ResultBase>) result;
        }
        // Progress reports become an unfinished DataResult whose text is JSON with total and
        // progress, keeping the raw data bytes.
        if(control instanceof ProgressInfo) {
            ProgressInfo progressInfo = (ProgressInfo) control;
            String dataStr = new JsonBuilder().put("total", progressInfo.getTotal()).put("progress", progressInfo.getProgress()).toString();
            result = new ParseResult<DataResult>(new DataResult(dataStr, rawData, false));
            result.getValue().copyFrom(base);
            return (ParseResult<? extends com.xiaomi.mitv.social.request.core.udt.MessageParser.ResultBase>) result;
        }
        // Any other control type, or a missing control, yields 21201 with the base result
        // attached.
        return new ParseResult<MessageParser.ResultBase>(21201, base, "controller not support");
    }

    private static ParseResult<MethodResult> buildRequest(MethodControl control) {
        String methodName = control.getMethodName();  
        MethodControl.MethodCall methodCall = control.getCall();
        Object[] args = null;
        if(methodCall != null) {
            args = methodCall.getArgs();
        }
        return new ParseResult<MethodResult>(new MethodResult(methodName, args));
    }

    private static ParseResult<DataResult> buildResponse(byte[] rawData, MethodControl control) {
        String data;
        MethodControl.MethodReturn methodReturn = control.getReturnInfo();
        if(methodReturn == null) {
            return new ParseResult(21201, new DataResult(), "invalid method ret info");
        }
        // A non-zero status becomes the result code. The message is the data region's text for
        // plain returns, but stays "response error" for JsonResult returns.
        if(methodReturn.getStatus() != 0) {
            data = "response error";
            if(!(methodReturn instanceof MethodControl.JsonResult) && rawData != null) {
                data = CodecUtils.bytesToString(rawData);
            }
            return new ParseResult<DataResult>(methodReturn.getStatus(), new DataResult(), data);
        }
        // A status-0 JsonResult passes its result object on as JSON text, with no bytes, marked
        // ready.
        if(methodReturn instanceof MethodControl.JsonResult) {
            data = null;
            JSONObject response = ((MethodControl.JsonResult) methodReturn).getResult();
            if(response != null) {
                data = response.toString();
            }
            return new ParseResult<DataResult>(new DataResult(data, null, true));
        }
        DataInfo dataInfo = methodReturn.getDataInfo();
        if(dataInfo == null) {
            // Reached for returns built with a status and no DataInfo. The data region is passed
            // on as the response text, with the finish flag.
            String text = rawData != null ? CodecUtils.bytesToString(rawData) : null;
            return new ParseResult<DataResult>(new DataResult(text, null, methodReturn.isFinish()));
        }
        // For status-0 returns read from the wire a DataInfo is always present, because a missing
        // object is parsed as divider 0; in that case the head is taken from zero bytes and all
        // data goes to the body.
        Pair<String, byte[]> pair = DataExtractor.extract(rawData, dataInfo);
        if(pair != null) {
            // The head becomes the result text and the body its data; readiness follows the
            // return's finish flag.
            return new ParseResult<DataResult>(new DataResult(pair.first, pair.second, methodReturn.isFinish()));
        }
        return new ParseResult(21201, new DataResult(), "parse data error.");
    }

    /**
     * Result for an incoming call: getKey returns the method name and getArgs the decoded
     * arguments, which stay null when the control has no methodCall.
     */
    private static class MethodResult extends ResultBase implements ArgsItem {


        private String method;

        private Object[] args;

        public MethodResult(String method, Object[] args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public Object[] getArgs() {
            return this.args;
        }

        @Override
        public String getKey() {
            return this.method;
        }
    }

    /**
     * Result for response or progress data; isReady reports the finished flag. The no-argument
     * form, used for error results, leaves text and bytes null and finished false.
     */
    private static class DataResult extends ResultBase implements DataResultItem {

        private boolean finished;

        private byte[] data;

        private String result;

        public DataResult(String result, byte[] data, boolean finished) {
            this.result = result;
            this.data = data;
            this.finished = finished;
        }

        @Override
        public boolean isReady() {
            return this.finished;
        }

        @Override
        public byte[] getData() {
            return this.data;
        }

        @Override
        public String getResult() {
            return this.result;
        }

        public DataResult() {}
    }

    /**
     * Carries the request id, client id and version shared by all results; copyFrom overwrites all
     * three.
     */
    private static class ResultBase implements VersionedItem {
        private String id;
        private long clientId;
        private int version;

        public ResultBase(String id, long clientId, int version) {
            this.id = id;
            this.clientId = clientId;
            this.version = version;
        }

        public void copyFrom(ResultBase base) {
            this.id = base.id;
            this.clientId = base.clientId;
            this.version = base.version;
        }

        @Override
        public String getId() {
            return this.id;
        }

        @Override
        public int getVersion() {
            return this.version;
        }

        public ResultBase() {}
    }

}
