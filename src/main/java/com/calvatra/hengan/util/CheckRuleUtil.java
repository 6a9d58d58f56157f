/*
 * Static checks and parsers for strings typed into forms: phone numbers, email, national ID
 * numbers, numeric and money formats, Chinese text, whitespace, repeats, password strength and
 * six-digit codes. Most methods compile a regular expression on each call and test it against the
 * whole input with matches(), or search for part of it with find(). The ID helpers read the birth
 * date from a fixed offset, index 6, and the gender from the digit at index 16. No state is
 * shared; the only fields are the two ID-length constants.
 */
package com.calvatra.hengan.util;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckRuleUtil {
	/**
	 * 18位身份证号码长度
	 */
	public static final int CHINA_ID_MAX_LENGTH = 18;
	/**
	 * 15位身份证号码长度
	 */
	public static final int CHINA_ID_MIN_LENGTH = 15;
	
	public static boolean isMobileNO(String mobileNums) {
        /**
         * 判断字符串是否符合手机号码格式
         */
        String telRegex = "^((\\+86)|(86)|(0086)|(0))?[1]\\d{10}$";
        return Pattern.compile(telRegex).matcher(mobileNums).matches();// matches()
                                                               // 是判断整个字符串是否
                                                               // 符合
                                                               // 该正则表达式。
    }
	
	public static boolean isEmail(String email) {
        String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }
	/**
     * 功能：身份证的有效验证
     * 
     * @param userIdCard
     *            身份证号
     */
    public static boolean personIdValidation(String userIdCard) {
        // Accepts 17 digits plus a lowercase x, 15 digits, or 18 digits; an uppercase X does not
        // match any of the three.
        String authCode = "[0-9]{17}x";
        String fifNum = "[0-9]{15}";
        String eighteenNum = "[0-9]{18}";
        if (userIdCard.matches(authCode)) {
            return true;
        } else if (userIdCard.matches(fifNum)) {
            return true;
        } else if (userIdCard.matches(eighteenNum)) {
            return true;
        }
        return false;
    }

	public static boolean isNumeric(String num)
	{
		// The * quantifier means an empty string returns true.
		String numRegex = "[0-9]*";
		return Pattern.compile(numRegex).matcher(num).matches();
	}

	public static boolean isNumericAndletter(String num)
	{
		String numRegex = "[0-9A-Za-z]{6,20}$";
		return Pattern.compile(numRegex).matcher(num).matches();
	}

	public static boolean isBohaiNumericAndLetter(String num)
	{
		// The two negative lookaheads reject input made only of digits or only of letters, so a
		// mix of both, 6 to 20 characters long, is required.
		String numRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
		return Pattern.compile(numRegex).matcher(num).matches();
	}

	public static boolean isNumber(String num)
	{
		// The integer part has no leading zero unless it is exactly "0"; a fraction is optional.
		// "0.5" matches, "01" does not.
		String numRegex = "([1-9]+[0-9]*|0)(\\.[\\d]+)?";
		return Pattern.compile(numRegex).matcher(num).matches();
	}

	public static boolean isTwo(String num)
	{
		// A positive integer with no leading zero and at most two decimal places; "0.5" and "0"
		// are rejected here.
		String numRegex = "^([1-9][0-9]*)+(\\.[0-9]{1,2})?$";
		return Pattern.compile(numRegex).matcher(num).matches();
	}

	public static boolean isMoney(String num)
	{
		// Covers the zero-led amounts that isTwo rejects: one or more zeros, then up to two
		// decimals, as in "0.25".
		String numRegex = "^([0])+(\\.[0-9]{1,2})?$";
		return Pattern.compile(numRegex).matcher(num).matches();
	}
	
	public static boolean isChinese(String num)
	{
		// Matches only characters from U+4E00 to U+9FA5; an empty string also matches.
		String numRegex = "[\u4e00-\u9fa5]*";
		return Pattern.compile(numRegex).matcher(num).matches();
	}
	public static String getNumbers(String content) {  
		Pattern pattern = Pattern.compile("\\d+");  
        Matcher matcher = pattern.matcher(content);  
        // Returns on the first match, so only the first run of digits comes back: "ab12cd34" gives
        // "12". Input with no digits gives "".
        while (matcher.find()) {  
            return matcher.group(0);  
        }  
        return "";
		} 
	
	public static boolean isEmpty (String str)
	{
		// True for null, for "", and for the literal text "null".
		if("".equals(str) || "null".equals(str) || str == null)
			 return true ;
		 return false;
		}
	
	public static boolean isIntegerMultiple(int part1, int part2) {
		// A part2 of zero makes % throw ArithmeticException.
		if (part1 % part2 == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String getBirthByIdCard(String idcard) {
		final Integer length = idcard.length();
		if (length < CHINA_ID_MIN_LENGTH) {
			return null;
		}
		final Integer defaultNum = 6;// 出生日期从第6位开始
		Integer start = defaultNum;
		// Reads eight characters from index 6, the yyyyMMdd part of an 18-digit number. Input of
		// 15 to 13 characters long would throw, since index 14 must exist.
		return idcard.substring(start, start + 8);
	}
	
	/**
	 * 根据身份证获取生日 年
	 * 
	 * @param idcard
	 */
	public static Short getYearByIdCard(String idcard) {
		final Integer length = idcard.length();
		if (length < CHINA_ID_MIN_LENGTH) {
			return null;
		}
		final Integer defaultNum = 6;// 出生日期从第6位开始
		Integer start = defaultNum;
		// Parses the four year digits; a non-digit there throws NumberFormatException.
		return Short.valueOf(idcard.substring(start, start + 4));
	}

	/**
	 * 根据身份证获取生日 月
	 * 
	 * @param idcard
	 */
	public static String getMonthByIdCard(String idcard) {
		final Integer length = idcard.length();
		if (length < CHINA_ID_MIN_LENGTH) {
			return null;
		}
		final Integer defaultNum = 6;// 出生日期从第6位开始
		Integer start = defaultNum;
		// Parses the two month digits and pads them back to two characters, so "07" becomes 7 and
		// then "07" again.
		if(Short.valueOf(idcard.substring(start + 4, start + 6)) <10){
			return "0"+Short.valueOf(idcard.substring(start + 4, start + 6));
		}
		return ""+Short.valueOf(idcard.substring(start + 4, start + 6));
	}

	/**
	 * 根据身份证获取生日 日
	 * 
	 * @param idcard
	 */
	public static String getDateByIdCard(String idcard) {
		final Integer length = idcard.length();
		if (length < CHINA_ID_MIN_LENGTH) {
			return null;
		}
		final Integer defaultNum = 6;// 出生日期从第6位开始
		Integer start = defaultNum;
		// Same padding as the month helper, applied to the two day digits at indexes 12 and 13.
		if(Short.valueOf(idcard.substring(start + 6, start + 8)) <10){
			return "0"+Short.valueOf(idcard.substring(start + 6, start + 8));
		}
		return ""+Short.valueOf(idcard.substring(start + 6, start + 8));
	}

	/**
	 * Needs at least 17 characters; an odd digit at index 16 returns "男", an even one "女".
	 */
	public static String getGenderByIdCard(String idcard) {
		// 第17位为性别位，奇数为男，偶数为女
		return Integer.parseInt(idcard.substring(16, 17)) % 2 != 0 ? "男"
				: "女";
	}
	
	 public static String getCharAndNumr(int length)  
	    {  
	        String val = "";  
	        Random random = new Random();  
	        for (int i = 0; i < length; i++)  
	        {  
	            // 取得大写字母还是小写字母  
	            int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;  
	            // 65 and 97 are the codes for 'A' and 'a', and nextInt(26) adds an offset, so the
	            // output holds only letters. A length of zero or less returns "".
	            val += (char) (choice + random.nextInt(26));  
	        }  
	        return val;  
	    }
	 /** 
	     * 验证是否含有中文 
	     * @param content 
	     * @return 含有返回true,否则返回false; 
	     */  
	    public static boolean isContainsChinese(String content) {  
	        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");  
	        Matcher m = p.matcher(content);  
	        return m.find();  
	    }  
	    
	    public static int printChineseCharacterCount(String str){
			int count =0;
			String regEx = "[\\u4e00-\\u9fa5]";           //中文的unicode统一码
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			while(m.find()){           //匹配中文
					// The pattern has no groups, so groupCount() is 0 and each match adds exactly
					// one. The total is the number of Chinese characters.
					for(int i = 0; i<=m.groupCount(); i++){
							count++;                     //累加计数
					}
			}
			return count;
			}
	    /**
		 * 不能全为空格
		 */
	    public static boolean isnotBlank(String str)
		{
	    	// The whole string must begin and end with a letter, digit or Chinese character; a
	    	// single such character also passes.
	    	Pattern p=Pattern.compile("([a-zA-Z0-9\\u4e00-\\u9fa5](.*[a-zA-Z0-9\\u4e00-\\u9fa5])*)");
	        Matcher m=p.matcher(str);
	        return m.matches();
		}
	    /**
		 * 不能有连续num个重复字符
		 */
	    public static boolean contineChar(String str, int num)
		{
	    	// The backreference repeats the captured character num-1 more times. With num 3,
	    	// "xaaay" is found, so true means such a run exists; num must be at least 1.
	    	Pattern p=Pattern.compile(".*(.)\\1{"+(num-1)+"}.*");
	        Matcher m=p.matcher(str);
	        return m.find();
		}
	    /**
		 * 不能超过num个空格
		 */
	    public static boolean blankCount(String str, int num)
		{
	    	// True when the string holds at most num whitespace characters, since each repeat of
	    	// the group uses up one.
	    	Pattern p=Pattern.compile("\\S*(\\s\\S*){0,"+num+"}");
	        Matcher m=p.matcher(str);
	        return m.matches();
		}
	  
		/**
		 * list是否为空
		 */
		public static boolean isListEmpty(List<?> list)
		{
			return (list ==null || list.isEmpty());
		}

		/**
		 * 判断字符串是否为空（忽略前后空格）
		 * @param content
		 */
		public static boolean isStringEmpty(String content) {
			return content == null || content.trim().equals("") || content.trim().equals("null");
		}
		
		public static String checkPassStrength(String str) {
		 
		        // Any characters are allowed here, but the string must be 6 to 20 long and contain
		        // a lowercase letter, an uppercase letter and a digit. A longer string fails this
		        // and falls through to the next checks.
		        Pattern pattern = Pattern.compile("^(?![^a-z]+$)(?![^A-Z]+$)(?!\\D+$).{6,20}$");//密码是否为6-20位且同时含有小写字母、大写字母和数字
		        Pattern patterns =  Pattern.compile("([A-Z]+[a-z]+[\\d\\w]*)|([A-Z]+[0-9]+[\\d\\w]*)|([0-9]+[a-z]+[\\d\\w]*)|([0-9]+[A-Z]+[\\d\\w]*)|([a-z]+[0-9]+[\\d\\w]*)|([a-z]+[A-Z]+[\\d\\w]*)");//密码是否为大小写字母数字组合组成
		     
		        // Below six characters the label carries no level.
		        if ( str.length() < 6) {
		            return "密码强度 ";     //密码长度不够6
		        }else if(pattern.matcher(str).matches()){
		        	return "密码强度:强";
		        }else if(patterns.matcher(str).matches()){
		        	return "密码强度:中";
		        }else{
		        	return "密码强度:弱";
		        }
		      
		    }
		 /**
		  * 相同数字校验:是否为6位相同数字
		  * @param userCode
		  */
		  public static boolean checkNumberSame(String userCode) {
		    	Pattern pattern = Pattern.compile("^(?:([0-9])\\1{5})$");//6位相同数字
		         return pattern.matcher(userCode).matches();
		    }
		  /**
		   * 连续数字校验:相邻数字相同或相差1，且首位与第6位相差5时返回false
		   * @param userCode
		   */
		  public static boolean checkNumberContinue(String userCode) {
		        boolean flag = false;
		        // Any adjacent pair of characters that differs by more than 1 ends the method with
		        // true at once.
		        for(int i= 0; i < userCode.length() - 1; i++){
		            if((userCode.charAt(i) - 0x30) == (userCode.charAt(i + 1) - 0x30)
		                    || (userCode.charAt(i) - 0x30) == (userCode.charAt(i + 1) - 0x30 -1)  //0123
		                    || (userCode.charAt(i) - 0x30) == (userCode.charAt(i + 1) - 0x30 +1)){ //1232
		                flag = false;
		            }else{
		                return true;
		            }
		        }
		       // Reached only when all neighbours are equal or one apart. It then reads indexes 0
		       // and 5, so at least six characters are needed. "123456" gives 1 and 6, which
		       // differ by 5, so it returns false; "112233" returns true.
		       if( ((userCode.charAt(0) - 0x30) == (userCode.charAt(5) - 0x30) -5) || ((userCode.charAt(0) - 0x30) == (userCode.charAt(5) - 0x30) +5) ){
		    	   flag = false;
		    	}else{
		    		flag = true;
		    	} 
		        return flag;
		  }

}
