/*
 * Static string helpers for blank checks, digit-position lookup, width counting, truncation, URL
 * encoding and phone-number checks. Most helpers rely on isNullOrEmpty, so a string of only
 * whitespace counts as empty throughout.
 */
package com.calvatra.hengan.util;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class StringUtil
{
	public static int[] countNumberPosition(String strText)
	{
		// Index 0 holds the first digit's position and index 1 the last; both stay -1 when the
		// text is blank or has no digit, e.g. "ab12c3" gives {2, 5}.
		int idx[] = {-1, -1};
		if(isNullOrEmpty(strText))
			return idx;
		for(int i = 0;i < strText.length();i ++)
		{
			char c = strText.charAt(i);
			
			if(c <'0' || c > '9')
				continue;
			
			int start = idx[0];
			if(start > i || start == -1)
				idx[0] = i;
			
			if(idx[1] < i)
				idx[1] = i;
		}
		return idx;
	}
	
	public static boolean isNullOrEmpty(String str)
	{
		if(str == null)
		{
			return true;
		}
		else if(str.trim().equals(""))
		{
			return true ;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * 判断参数是否全部为空
	 * 
	 * */
	public static boolean isAllNullOrEmpty(String... params) {
		
		// A null array and a zero-length array both count as all empty.
		if (params == null) {
			return true;
		}

		for (String param : params) {
			if (!isNullOrEmpty(param)) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * 判断参数是否全部都不为空
	 * 
	 * */
	public static boolean isAllNotNullOrEmpty(String... params) {

		// Unlike isAllNullOrEmpty, an empty or null argument list returns false here.
		if (params == null || params.length == 0) {
			return false;
		}

		for (String param : params) {
			if (isNullOrEmpty(param)) {
				return false;
			}
		}

		return true;
	}
	
	public static int getCharacterNum(final String content) 
	{  
              if(content==null||"".equals(content)) 
            {  
              return 0;  
            }  
             // Each character counted by getChineseNum adds one extra unit, so "a中" gives 2 + 1 =
             // 3.
             return content.length()+getChineseNum(content);  
    }

	public static int getChineseNum(String content) {  
		   
	       int chinese_num = 0;  
	       
	       if(content == null)
	    	   return 0;
	       char[] rs = content.toCharArray();
	       
	       for (int i = 0; i < rs.length; i++) {  
	           // 超出单字节范围的字符计为中文
	           if ((char) (byte) rs[i] != rs[i])  
	               chinese_num++;  
	       }  
	   
	       return chinese_num;  
	   }
	
	public static String getRealOrEmpty(String param)
	{
		return isNullOrEmpty(param)? "" : param;
	}
	
	/**
	 * 获取最大长度的字符串
	 * 
	 * @param param 字符
	 * @param maxLength 字符串最大长度
	 * */
	public static String getMaxLengthString(String param, int maxLength) {
		// Null, blank or already-short input, or a negative maxLength, returns the argument
		// unchanged; "abcdef" with 3 gives "abc".
		if (!isNullOrEmpty(param) && param.length() > maxLength && maxLength >= 0) {
			return param.substring(0, maxLength);
		}

		return param;
	}

	/**
	 * 获取带省略号的字符串
	 * 
	 * @param param 字符
	 * @param maxLength 字符串最大长度(包含省略号)
	 * */
	public static String getEllipsisString(String param, int maxLength) {
		if (isNullOrEmpty(param) || maxLength < 1) {
			return "";
		}
		if (param.length() > maxLength && maxLength > 0) {
			// One slot is reserved for the ellipsis, so "abcdef" with 4 gives "abc…", four
			// characters long.
			return param.substring(0, maxLength - 1).concat("…");
		}
		
		return param;
	}
	

	/**
	 * <p>Function: 将URL编码</p>
	 */
	public static String getUrlEncode(String imgUrl) {
		String resultUrl = "";
		try {
			resultUrl = URLEncoder.encode(imgUrl, "UTF-8");
		} catch (Exception e) {
			// If encoding throws, the original string is returned unencoded.
			resultUrl = imgUrl;
		}
		return resultUrl;
	}

	/**
	 * 验证手机号码是否合法
	 */
	public static boolean isValidIntPhone(String phoneNumber) {
		if (phoneNumber == null){
			return false;
		}

		// Accepts exactly 11 digits starting with 1, e.g. "13800000000"; no spaces or country
		// prefix.
		Pattern p = Pattern.compile("^((1)\\d{10})$");

		return p.matcher(phoneNumber).matches();
	}

	
}
