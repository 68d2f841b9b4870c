/*
 * Orders SortModel rows: rows whose letter is "#" go last, the others sort by letter, and ties
 * sort by the lowercase pinyin of the name from CharacterParser.
 */
package com.mivoria.z1.version4.devicelist;

import java.util.Comparator;

/**
 * 按首字母排序，"#"（非字母开头）排在最后；首字母相同时按名称的拼音排。
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters()), other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        // String.valueOf turns a null letter or name into the text "null" instead of throwing.
        int c = String.valueOf(o1.getSortLetters()).compareTo(String.valueOf(o2.getSortLetters()));
        if (c != 0) {
            return c;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(String.valueOf(o1.getName())).toLowerCase()
                .compareTo(parser.getSelling(String.valueOf(o2.getName())).toLowerCase());
    }
}
