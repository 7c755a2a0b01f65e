/*
 * String helpers that strip diacritics by NFD decomposition, collapse whitespace, and capitalise
 * each word's first letter after that collapsing.
 */
package com.vn.dratenia.app_nhandan.library;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class StringUtil
{
	public String removeAccent(String s)
	{
		   // NFD splits an accented letter into its base letter plus combining marks, which the
		   // pattern below deletes, so é becomes e.
		   String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
		   Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
		   return pattern.matcher(temp).replaceAll("");
	}

	public static String chuanHoa(String str)
	{
		return str.trim().replaceAll("\\s+", " ");
	}

	// chuẩn hóa: nguyễn văn a  ==> Nguyễn Văn A
	public static String chuanHoaDanhTuRieng(String str) {
		String result = chuanHoa(str);
		if (!result.equals("")) {
			String[] strs = result.split(" ");
			result = "";
			for (int i = 0; i < strs.length; i++) {
				// Every piece has at least one character because chuanHoa leaves single inner
				// spaces and none at the ends, so charAt(0) cannot throw.
				result += String.valueOf(strs[i].charAt(0)).toUpperCase() + strs[i].substring(1);
				if (i < strs.length - 1)
					result += " ";
			}
		} else {
			result = result.replace("\\s+", "");
		}
		return result;
	}

}
