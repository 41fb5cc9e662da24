/*
 * Maps a word's first character to an index-group label: an uppercase Latin letter, or a fixed
 * Chinese group name for the digits 0 to 2 and for everything else.
 */
package com.melbevan.slzl.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 描述: 拼音工具类.
 */
public class PinyinUtils {

    /**
    *@Description:获取拼音首字母
     * 字母返回大写字母，其他情况返回对应分组名称
    */
    public static String getFirstLetter(String word){//提取拼音首字母
        String s = word;
        if(TextUtils.isEmpty(s)){
            return "定位";
        }
        // Only the first character counts. For example, "beijing" gives "B" and "1abc" gives "最近".
        // Null or empty input and any other character fall back to "定位".
        s = s.substring(0, 1);

        Pattern p = Pattern.compile("^[A-Za-z]+$");
        //判断string是不是一个英文字母
        if(p.matcher(s).matches()){
            return s.toUpperCase();
        }
        if("0".equals(s)){
            return "定位";
        }
        if("1".equals(s)){
            return "最近";
        }
        if("2".equals(s)){
            return "热门";
        }
        return "定位";
    }

}
