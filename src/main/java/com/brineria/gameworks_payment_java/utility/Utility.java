/*
 * Turns objects into JSON text with Gson. A new Gson is built on every call, with pretty printing
 * on only when asked.
 */
package com.brineria.gameworks_payment_java.utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Utility {
	
	//对象转JSON文本，prettyPrinting为true时格式化输出
	public static String JsonSerialize(Object obj, boolean prettyPrinting) {
		GsonBuilder builder = new GsonBuilder();
		if (prettyPrinting) builder.setPrettyPrinting();
		Gson gson = builder.create();
		return gson.toJson(obj);
	}
}
