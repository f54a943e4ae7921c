/*
 * Returns the text after the first "codes.example/?p=" in the input, ending at the last word
 * character before whitespace, or an empty string when there is none.
 */
package com.elleria.qrcode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseURL {
	
	public static String Parse(String str) {
		
    	Pattern pattern = Pattern.compile("((codes.example/\\?p=){1}\\S+\\b)");
    	Matcher matcher = pattern.matcher(str);

    	if (matcher.find()) {
    		str = matcher.group();
    		str = str.replaceFirst("(codes.example/\\?p=)","");
    	} else {
    		return "";
    	}
		
		return str;
	}

}
