/*
 * Pins down pure utility rules with plain JUnit and no app screens: Chinese-to-pinyin conversion,
 * pinyin ordering of names, phone-number checks for each region, and the device-code checksum. The
 * sort test builds each SortModel the way a brand list would, from the first pinyin letter.
 */
package com.mivoria.z1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivoria.z1.version4.devicelist.CharacterParser;
import com.mivoria.z1.version4.devicelist.PinyinComparator;
import com.mivoria.z1.version4.devicelist.SortModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Rules the brand lists, searches and sign-up screens rest on: pinyin, pinyin order, phone numbers,
 * and the device-code checksum.
 */
public class RulesTest {

    @Test
    public void pinyinOfNames() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("geli", parser.getSelling("格力"));
        assertEquals("meiling", parser.getSelling("美菱"));
        assertEquals("haier", parser.getSelling("海尔"));
        assertEquals("ajiao", parser.getSelling("阿胶"));
        assertEquals("zuo", parser.getSelling("座"));
        // Text that is not Chinese passes through unchanged, including spaces and digits.
        assertEquals("TCL 2", parser.getSelling("TCL 2"));
        // Only containment is checked, so PingYinUtil may add more around the pinyin.
        assertTrue(PingYinUtil.getPingYin("主卧").contains("zhuwo"));
    }

    @Test
    public void namesSortByPinyinWithHashLast() {
        List<SortModel> list = new ArrayList<>();
        for (String name : Arrays.asList("其他", "美的", "3M", "奥克斯", "格力", "海尔", "长虹")) {
            SortModel m = new SortModel();
            m.setName(name);
            // The sort letter is the first pinyin letter upper-cased, or "#" when it is not A–Z;
            // "3M" gives "3", which becomes "#".
            String first = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
            m.setSortLetters(first.matches("[A-Z]") ? first : "#");
            list.add(m);
        }
        Collections.sort(list, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (SortModel m : list) {
            names.add(m.getName());
        }
        // Names sort by pinyin, so 长虹 ("changhong") comes under C; the "#" entry 3M comes last.
        assertEquals(Arrays.asList("奥克斯", "长虹", "格力", "海尔", "美的", "其他", "3M"), names);
    }

    @Test
    public void phoneNumbers() {
        // The country code is accepted with or without "+".
        assertTrue(VerificationUtils.checkPhoneNumber("13812345678", "+86"));
        assertTrue(VerificationUtils.checkPhoneNumber("19912345678", "86"));
        assertFalse(VerificationUtils.checkPhoneNumber("12812345678", "+86"));
        assertFalse(VerificationUtils.checkPhoneNumber("1381234567", "+86"));
        assertFalse(VerificationUtils.checkPhoneNumber("1381234567a", "+86"));
        // The rule depends on the region: an 8-digit number passes for "+852", while an 11-digit
        // mainland number fails there.
        assertTrue(VerificationUtils.checkPhoneNumber("91234567", "+852"));
        assertFalse(VerificationUtils.checkPhoneNumber("13812345678", "+852"));
        assertTrue(VerificationUtils.checkPhoneNumber("4155550100", "+1"));
    }

    @Test
    public void deviceCodeChecksum() {
        assertEquals("0102", EncodingConversionTools.makeChecksum("0102FF"));
        // Input holding a character that is not hex gives an empty checksum rather than an
        // exception.
        assertEquals("", EncodingConversionTools.makeChecksum("01G2"));
    }
}
