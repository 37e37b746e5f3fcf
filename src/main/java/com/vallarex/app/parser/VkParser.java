package com.vallarex.app.parser;

import android.annotation.SuppressLint;

import com.vallarex.app.framework.util.ByteCodec;
import com.vallarex.app.framework.util.DebugLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

public class VkParser {

	private static final String TAG = "VkParser";

	private static String logkey = null;

	private static final String source = 
			"var WParser = java.lang.Class.forName(\""
			+ VkParser.class.getName()
			+ "\", true, javaLoader);"
			+ "var methodLog = WParser.getMethod(\"log\", [java.lang.String]);"
			+ "var log = function(msg) {"
			+ "methodLog.invoke(null, msg);"
			+ "};"			
			+ "var methodRead = WParser.getMethod(\"getHtmlUrl\", [java.lang.Object,java.lang.Object]);"
			+ "var getHtmlUrl = function(url,headers) {"
			+ "return methodRead.invoke(null,url,headers);"
			+ "};";			

	private static VkParser instance = null;
	public static VkParser getInstance(){
		if(instance==null){
			instance = new VkParser();
		}
		return instance;
	}

	public static void log(String log){
		LogUtils.d("----jsLog: " + log);
	}

	public static String getHtmlUrl(Object url,Object headers){
		String result = "";
		try {
			HttpUtils http = new HttpUtils();
			if(headers!=null){
				RequestParams rp = new RequestParams();
				Map<String,Object> map = (Map<String,Object>)headers;
				for(String key:map.keySet()){
					rp.addHeader(key,String.valueOf(map.get(key)));
				}
				result = http.sendSync(HttpRequest.HttpMethod.GET, String.valueOf(url),rp).readString();
			}else{
				result = http.sendSync(HttpRequest.HttpMethod.GET, String.valueOf(url)).readString();
			}
		}catch (Exception e){}

		return result;
	}
	@SuppressLint("InlinedApi")
	private synchronized List<String> runScript(String script,String logKey,Object[] parameters,Integer timeout) {
		DebugLog.log(TAG, "3");

		List<String> result = new ArrayList<String>();
		try {
			if(logkey==null || "".equals(logkey)){
				if(script.length()>5){
					byte[] decodeOut = ByteCodec.decode(script.substring(2, script.length()-3));
					logkey = new String(decodeOut,"utf-8");
				}
			}

			Context _cx = Context.enter();
			_cx.setOptimizationLevel(-1);
			ScriptableObject scope = _cx.initStandardObjects();
			ScriptableObject.putProperty(scope, "javaContext",Context.javaToJS(this, scope));
			ScriptableObject.putProperty(scope, "javaLoader",Context.javaToJS(this.getClass().getClassLoader(), scope));

			_cx.evaluateString(scope, source + logkey.trim(), this.getClass().getSimpleName(), 1, null);
			Function function = (Function) scope.get(logKey, scope);

			JSONObject jsonObject = new JSONObject((String) function.call(_cx, scope, scope, parameters));

			String videoUri = jsonObject.getString("video_uri_hd720");

			if(videoUri==null||"".equals(videoUri)||"null".equals(videoUri)){
				videoUri = jsonObject.getString("video_uri_sd");
			}

			if(videoUri==null||"".equals(videoUri)||"null".equals(videoUri)){
				videoUri = jsonObject.getString("video_uri_ed");
			}

			if(videoUri==null||"".equals(videoUri)||"null".equals(videoUri)){
				videoUri = jsonObject.getString("video_uri");
			}
			if("sniff".equals(logKey)){
				result.add(""+videoUri);
			}else{
				String jsonString = videoUri.toString();

				if (jsonString.indexOf("[") < 0) {
					result.add(jsonString);
				} else {
					JSONArray jArray = new JSONArray(jsonString);
					for (int k = 0; k < jArray.length(); k++) {
						if (jArray.getString(k) != null && !"".equals(jArray.getString(k))) {
							result.add(jArray.getString(k));
						}
					}
				}
			}

			return result;
		} catch (Exception e) {
			return result;
		} finally {
			org.mozilla.javascript.Context.exit();
		}
	}

	public List<String> getVideoParser(String url, Integer timeout, String urlType){

		String function = "download";

		try {

			Object[] parameters = new Object[] { url, "and" };
			String script = ParserScriptStore.getInstance().getScript();
			if(script!=null){
				script = script.trim();
			}
			List<String> resultStrings = null;
			if("m3u8".equals(urlType)){
				function = "sniff";
			}
			if(script==null||"".equals(script)){
				ParserScriptStore.getInstance().loadScript();
				resultStrings = runScript(script,function,parameters, timeout);
			}else{
				resultStrings =runScript(script,function,parameters, timeout);
			}


			return resultStrings;
		} catch (Exception e) {
			DebugLog.log(TAG, "Exception:" + e.getLocalizedMessage());
			return null;
		}
	}

}
