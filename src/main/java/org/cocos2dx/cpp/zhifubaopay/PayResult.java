/*
 * Pulls the text inside resultStatus={...} from an Alipay result string. A null or non-matching
 * string leaves the status empty.
 */
package org.cocos2dx.cpp.zhifubaopay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果: resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");
	private String resultStatus = "";

	public PayResult(String rawResult) {
		if (rawResult != null) {
			Matcher matcher = RESULT_STATUS.matcher(rawResult);
			// Only the first match counts.
			if (matcher.find()) {
				resultStatus = matcher.group(1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
