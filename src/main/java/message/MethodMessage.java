/*
 * Models a remote method invocation exchanged as type 0. A "method" object carries a name and a
 * call ID, plus either a call with arguments or a return with status, result and error text. It
 * can also carry invoker and verify strings and a paging descriptor. parse builds a message from
 * incoming JSON and toJSONObject writes the same layout, passing the nested parts to the three
 * static nested classes. Which public constructor is used decides whether a message is a call or a
 * return.
 */
package message;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方法协议
 *
 */
public class MethodMessage extends ProtocolMessage {

	private long methodCallID;
	private String methodName;
	private MethodCall methodCall;
	private MethodReturn methodReturn;
	private String invokerID;
	private String verifyCode;

	private DataChannel dataChannel;

	public MethodMessage(String methodName, long methodCallID, MethodCall methodCall) {
		this(methodName, methodCallID);
		this.methodCall = methodCall;
	}

	public MethodMessage(String methodName, long methodCallID, MethodReturn methodReturn) {

		this(methodName, methodCallID);
		this.methodReturn = methodReturn;
	}

	/**
	 * Shared by both public constructors, each of which then sets exactly one of methodCall or
	 * methodReturn.
	 */
	private MethodMessage(String methodName, long methodCallID) {
		super(0); // 0表示方法协议

		this.methodName = methodName;
		this.methodCallID = methodCallID;
	}

	/**
	 * methodName and methodCallID are required; if either is missing, the exception is logged and
	 * null is returned. A "methodCall" produces a call message only when MethodCall.parse
	 * succeeds. A "methodReturn" then builds a new message, replacing any call message from the
	 * same JSON and losing its invoker and verify values. It is built even when MethodReturn.parse
	 * returned null. A later exception returns whatever was built so far.
	 */
	public static MethodMessage parse(JSONObject jsonObject) {

		String methodName;
		long methodCallID;
		String invokerID;
		String verifyCode;

		MethodCall methodCall;
		MethodReturn methodReturn;
		DataChannel dataChannel;
		MethodMessage methodMessage = null;

		try {
			JSONObject method = jsonObject.getJSONObject("method");
			methodName = method.getString("methodName");
			methodCallID = method.getLong("methodCallID");

			if (method.has("methodCall")) {
				JSONObject methodCallJson = method
						.getJSONObject("methodCall");
				if (methodCallJson == null
						|| methodCallJson.toString().equals("")) {

				} else {
					methodCall = MethodCall.parse(methodCallJson);
					if (methodCall != null) {
					methodMessage = new MethodMessage(methodName,
							methodCallID, methodCall);

					// Invoker and verify strings are read only for call messages and default to
					// null when absent.
					invokerID = null;
					verifyCode = null;

					if (method.has("invokerID")) {
						invokerID = method.getString("invokerID");
					}

					if (method.has("verifyCode")) {
						verifyCode = method.getString("verifyCode");
					}

					methodMessage.setInvokerAndVerify(invokerID,
							verifyCode);
					}
				}

			}

			if (method.has("methodReturn")) {
				JSONObject methodReturnJson = method
						.getJSONObject("methodReturn");
				if (methodReturnJson == null
						|| methodReturnJson.toString().equals("")) {

				} else {
					methodReturn = MethodReturn
							.parse(methodReturnJson);
					methodMessage = new MethodMessage(methodName,
							methodCallID, methodReturn);
				}
			}

			if (method.has("dataChannel")) {
				JSONObject dataChannelJson = method
						.getJSONObject("dataChannel");
				if (dataChannelJson == null
						|| dataChannelJson.toString().equals("")) {

				} else {
					// Parsed even when no message has been built, but then discarded, because only
					// an existing message can carry it.
					dataChannel = new DataChannel(
							dataChannelJson);
					if (methodMessage != null) { // 作为方法协议的一部分
						methodMessage.setDataChannel(dataChannel);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return methodMessage;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();
		JSONObject methodJsonObject = new JSONObject();
		try {
			methodJsonObject.put("methodName", methodName);
			methodJsonObject.put("methodCallID", methodCallID);
			// A null invokerID or verifyCode removes the key, so both are omitted unless
			// setInvokerAndVerify stored non-null values.
			methodJsonObject.put("invokerID", invokerID);
			methodJsonObject.put("verifyCode", verifyCode);
			if (methodCall != null) {
				methodJsonObject.put("methodCall",
						methodCall.toJSONObject());
			}
			if (methodReturn != null) {
				methodJsonObject.put("methodReturn",
						methodReturn.toJSONObject());
			}
			if (dataChannel != null) {
				methodJsonObject.put("dataChannel",
						dataChannel.toJSONObject());
			}

				jsonObject.put("method", methodJsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public long getMethodCallID() {
		return methodCallID;
	}

	public MethodCall getMethodCall() {
		return methodCall;
	}

	public String getMethodName() {
		return methodName;
	}

	public MethodReturn getMethodReturn() {
		return methodReturn;
	}

	public DataChannel getDataChannel() {
		return dataChannel;
	}

	public void setDataChannel(DataChannel dataChannel) {
		this.dataChannel = dataChannel;
	}

	public void setInvokerAndVerify(String invokerID, String verifyCode) {
		this.invokerID = invokerID;
		this.verifyCode = verifyCode;
	}

	/**
	 * Return half of a method message: a status code, a JSON result and an error text. The error
	 * text defaults to empty, so toJSONObject always writes "error_msg".
	 */
	public static class MethodReturn {
		private int status;
		private JSONObject result;
		private String errorMsg = "";

		public MethodReturn(JSONObject result, int status) {
			this.result = result;
			this.status = status;
		}

		/**
		 * Requires "status" and "result"; if either is missing, the exception is logged and null
		 * is returned. "error_msg" is optional and leaves the empty default when absent.
		 */
		public static MethodReturn parse(JSONObject jsonObject) {
			MethodReturn methodReturn = null;

			try {
				int status = jsonObject.getInt("status");
				JSONObject result = jsonObject
						.getJSONObject("result");

				methodReturn = new MethodReturn(result, status);

				if (jsonObject.has("error_msg")) {
					methodReturn.setErrorMsg(jsonObject
							.getString("error_msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return methodReturn;
		}

		public String getErrorMsg() {
			return errorMsg;
		}

		public JSONObject getResult() {
			return result;
		}

		public int getStatus() {
			return status;

		}

		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		public JSONObject toJSONObject() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("status", status);
				jsonObject.put("result", result);
				jsonObject.put("error_msg", errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}
	}

	/**
	 * Argument list of a call plus the useDataChannelReturn flag, both carried unchanged through
	 * parse and toJSONObject.
	 */
	public static class MethodCall {

		private Object[] args;
		private boolean useDataChannelReturn;

		public MethodCall(Object[] args, boolean useDataChannelReturn) {
			this.args = args;
			this.useDataChannelReturn = useDataChannelReturn;
		}

		/**
		 * Each JSONArray argument becomes an Object[] one level deep, so an array nested inside it
		 * stays a JSONArray; other values are kept as org.json returns them. For example, args
		 * [1,[2,[3]]] become {1, {2, JSONArray[3]}}. A missing "args" or "useDataChannelReturn"
		 * makes the method return null.
		 */
		public static MethodCall parse(JSONObject jsonObject) {
			MethodCall methodCall = null;

			try {
				JSONArray argsJson = jsonObject.getJSONArray("args");
				Object[] args = new Object[argsJson.length()];

				for (int i = 0; i < argsJson.length(); i++) {
					Object value = argsJson.get(i);

					if (value instanceof JSONArray) {
						JSONArray arrayJsonValue = (JSONArray) value;
						Object[] argsValue = new Object[arrayJsonValue
								.length()];

						for (int j = 0; j < arrayJsonValue.length(); j++) {
							try {
								argsValue[j] = arrayJsonValue.get(j);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						args[i] = argsValue;
					} else {
						args[i] = value;
					}
				}
				boolean useDataChannelReturn = jsonObject
						.getBoolean("useDataChannelReturn");
				methodCall = new MethodCall(args,
						useDataChannelReturn);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return methodCall;
		}

		public Object[] getArgs() {
			return args;
		}

		public JSONObject toJSONObject() {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			// Only Collection arguments are expanded into nested JSONArrays. Every other value,
			// including an Object[] produced by parse, is put as it is.
			for (Object arg : args) {
				if (arg instanceof Collection<?>) {
					JSONArray argsJsonArray = new JSONArray();
					Collection<?> collection = (Collection<?>) arg;
					for (Object value : collection) {
						argsJsonArray.put(value);
					}
					jsonArray.put(argsJsonArray);
				} else {
					jsonArray.put(arg);
				}
			}

			try {
				jsonObject.put("args", jsonArray);
				jsonObject.put("useDataChannelReturn",
						useDataChannelReturn);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jsonObject;
		}
	}

	/**
	 * Paging descriptor holding a page number, a total, a page size, a total size and an md5
	 * string, stored under snake_case JSON keys.
	 */
	public static class DataChannel {
		private int pageNo;
		private int total;
		private long pageSize;
		private long totalSize;
		private String md5;

		/**
		 * Leaves md5 null until setMd5 is called, and a null md5 is then left out of toJSONObject.
		 */
		public DataChannel(int pageNo, int total, long pageSize, long totalSize) {
			this.pageNo = pageNo;
			this.total = total;
			this.pageSize = pageSize;
			this.totalSize = totalSize;
		}

		public int getPageNo() {
			return pageNo;
		}

		public int getTotal() {
			return total;
		}

		public long getTotalSize() {
			return totalSize;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public JSONObject toJSONObject() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("page_no", pageNo);
				jsonObject.put("total", total);
				jsonObject.put("page_size", pageSize);
				jsonObject.put("total_size", totalSize);
				jsonObject.put("md5", md5);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		/**
		 * Reads the keys in order and stops at the first missing one, only logging the exception.
		 * For example, if "total" is absent, pageNo is set but total, pageSize and totalSize stay
		 * 0 and md5 stays null. Callers get no signal that this happened.
		 */
		public DataChannel(JSONObject jsonObject) {
			try {
				this.pageNo = jsonObject.getInt("page_no");
				this.total = jsonObject.getInt("total");
				this.pageSize = jsonObject.getLong("page_size");
				this.totalSize = jsonObject.getLong("total_size");
				this.md5 = jsonObject.getString("md5");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
