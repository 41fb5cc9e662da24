/*
 * Checks PinyinUtils.getFirstLetter: a Latin word gives its upper-case first letter, while "1",
 * "2" and the empty string each give a fixed section title.
 */
package com.melbevan.slzl.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {

    @Test
    public void lettersAndSectionKeys() {
        assertEquals("B", PinyinUtils.getFirstLetter("beijing"));
        assertEquals("最近", PinyinUtils.getFirstLetter("1"));
        assertEquals("热门", PinyinUtils.getFirstLetter("2"));
        assertEquals("定位", PinyinUtils.getFirstLetter(""));
    }
}
