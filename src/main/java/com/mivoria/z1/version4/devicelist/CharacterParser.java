/*
 * Turns Chinese text into toneless lowercase pinyin for sorting and searching. getSelling walks a
 * string, passes each non-ASCII char to convert, and joins the results. convert encodes the char
 * as GB2312, rebuilds its two-byte code and binary-searches the ascending CODES boundaries, then
 * uses the matching index into PINYIN. CODES and PINYIN are paired by index, so the two tables
 * must stay in step, and CODES must stay sorted for the search to work.
 */
package com.mivoria.z1.version4.devicelist;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 汉字转拼音。GB2312 一级汉字（B0A1-D7F9）按拼音排列，所以只需每个拼音的第一个字的区位码：
 * 某字的拼音就是区位码不大于它的最后一个边界对应的拼音。二级汉字（按部首排列）和其他字符原样保留。
 * 多音字取 GB2312 排它时用的读音（如"的"为 de）。表由 GB2312 一级汉字逐字读音求得。
 */
public class CharacterParser {
    /**
     * Used only to encode one char at a time into its GB2312 bytes.
     */
    private static final Charset GB2312 = Charset.forName("GB2312");
    /** 每个拼音第一个字的 GB2312 编码（高字节在前），升序 */
    private static final String CODES = "\ub0a1\ub0a3\ub0b0\ub0b9\ub0bc\ub0c5\ub0d7\ub0df\ub0ee\ub0fa\ub1ad\ub1bc\ub1c0\ub1c6\ub1de\ub1ea" +
            "\ub1ee\ub1f2\ub1f8\ub2a3\ub2b8\ub2c1\ub2c2\ub2cd\ub2d4\ub2d9\ub2de\ub2e3\ub2e5\ub2f0\ub2f3\ub2fd" +
            "\ub3ac\ub3b5\ub3bb\ub3c5\ub3d4\ub3e4\ub3e9\ub3f5\ub4a7\ub4a8\ub4af\ub4b5\ub4ba\ub4c1\ub4c3\ub4cf" +
            "\ub4d5\ub4d6\ub4da\ub4dd\ub4e5\ub4e8\ub4ee\ub4f4\ub5a2\ub5b1\ub5b6\ub5c2\ub5c5\ub5cc\ub5df\ub5ef" +
            "\ub5f8\ub6a1\ub6aa\ub6ab\ub6b5\ub6bd\ub6cb\ub6d1\ub6d5\ub6de\ub6ea\ub6f7\ub6f8\ub7a2\ub7aa\ub7bb" +
            "\ub7c6\ub7d2\ub7e1\ub7f1\ub7f2\ub8c1\ub8c3\ub8c9\ub8d4\ub8dd\ub8e7\ub8f8\ub8f9\ub8fb\ub9a4\ub9b3" +
            "\ub9bc\ub9ce\ub9d4\ub9d7\ub9e2\ub9e5\ub9f5\ub9f8\ub9fe\ubaa1\ubaa8\ubabb\ubabe\ubac7\ubad9\ubadb" +
            "\ubadf\ubae4\ubaed\ubaf4\ubba8\ubbb1\ubbb6\ubbc4\ubbd2\ubbe7\ubbed\ubbf7\ubcce\ubcdf\ubda9\ubdb6" +
            "\ubdd2\ubded\ubea3\ubebc\ubebe\ubecf\ubee8\ubeef\ubef9\ubfa6\ubfaa\ubfaf\ubfb5\ubfbc\ubfc0\ubfcf" +
            "\ubfd3\ubfd5\ubfd9\ubfdd\ubfe4\ubfe9\ubfed\ubfef\ubff7\uc0a4\uc0a8\uc0ac\uc0b3\uc0b6\uc0c5\uc0cc" +
            "\uc0d6\uc0d7\uc0e2\uc0e5\uc1a9\uc1aa\uc1b8\uc1c3\uc1d0\uc1d5\uc1e1\uc1ef\uc1fa\uc2a5\uc2ab\uc2cd" +
            "\uc2d3\uc2d5\uc2dc\uc2e8\uc2f1\uc2f7\uc3a2\uc3a8\uc3b4\uc3b5\uc3c5\uc3c8\uc3d0\uc3de\uc3e7\uc3ef" +
            "\uc3f1\uc3f7\uc3fd\uc3fe\uc4b1\uc4b4\uc4c3\uc4ca\uc4cf\uc4d2\uc4d3\uc4d8\uc4d9\uc4db\uc4dc\uc4dd" +
            "\uc4e8\uc4ef\uc4f1\uc4f3\uc4fa\uc4fb\uc5a3\uc5a7\uc5ab\uc5af\uc5b0\uc5b2\uc5b6\uc5b7\uc5be\uc5c4" +
            "\uc5ca\uc5d2\uc5d7\uc5de\uc5e7\uc5e9\uc5f7\uc6aa\uc6ae\uc6b2\uc6b4\uc6b9\uc6c2\uc6ca\uc6cb\uc6da" +
            "\uc6fe\uc7a3\uc7b9\uc7c1\uc7d2\uc7d5\uc7e0\uc7ed\uc7ef\uc7f7\uc8a6\uc8b1\uc8b9\uc8bb\uc8bf\uc8c4" +
            "\uc8c7\uc8c9\uc8d3\uc8d5\uc8d6\uc8e0\uc8e3\uc8ed\uc8ef\uc8f2\uc8f4\uc8f6\uc8f9\uc8fd\uc9a3\uc9a6" +
            "\uc9aa\uc9ad\uc9ae\uc9af\uc9b8\uc9ba\uc9ca\uc9d2\uc9dd\uc9e9\uc9f9\ucaa6\ucad5\ucadf\ucba2\ucba4" +
            "\ucba8\ucbaa\ucbae\ucbb1\ucbb5\ucbb9\ucbc9\ucbd1\ucbd5\ucbe1\ucbe4\ucbef\ucbf2\ucbfa\ucca5\uccae" +
            "\uccc0\ucccd\uccd8\uccd9\uccdd\uccec\uccf4\uccf9\uccfc\ucda8\ucdb5\ucdb9\ucdc4\ucdc6\ucdcc\ucdcf" +
            "\ucdda\ucde1\ucde3\ucdf4\ucdfe\ucec1\ucecb\ucece\uced7\ucef4\ucfb9\ucfc6\ucfe0\ucff4\ud0a8\ud0bd" +
            "\ud0c7\ud0d6\ud0dd\ud0e6\ud0f9\ud1a5\ud1ab\ud1b9\ud1c9\ud1ea\ud1fb\ud2ac\ud2bb\ud2f0\ud3a2\ud3b4" +
            "\ud3b5\ud3c4\ud3d8\ud4a7\ud4bb\ud4c5\ud4d1\ud4d4\ud4db\ud4df\ud4e2\ud4f0\ud4f4\ud4f5\ud4f6\ud4fa" +
            "\ud5aa\ud5b0\ud5c1\ud5d0\ud5da\ud5e4\ud5f4\ud6a5\ud6d0\ud6db\ud6e9\ud7a7\ud7a8\ud7ae\ud7b5\ud7bb" +
            "\ud7bd\ud7c8\ud7d7\ud7de\ud7e2\ud7ea\ud7ec\ud7f0\ud7f2";
    /**
     * Splitting on spaces drops the empty string after the trailing space, so entry k is the
     * pinyin for the boundary at position k of CODES.
     */
    private static final String[] PINYIN = ("a ai an ang ao ba bai ban bang bao bei ben beng bi bian biao bie bin bing bo bu ca cai can cang cao " +
            "ce ceng cha chai chan chang chao che chen cheng chi chong chou chu chuai chuan chuang chui chun " +
            "chuo ci cong cou cu cuan cui cun cuo da dai dan dang dao de deng di dian diao die ding diu dong dou " +
            "du duan dui dun duo e en er fa fan fang fei fen feng fou fu ga gai gan gang gao ge gei gen geng " +
            "gong gou gu gua guai guan guang gui gun guo ha hai han hang hao he hei hen heng hong hou hu hua " +
            "huai huan huang hui hun huo ji jia jian jiang jiao jie jin jing jiong jiu ju juan jue jun ka kai " +
            "kan kang kao ke ken keng kong kou ku kua kuai kuan kuang kui kun kuo la lai lan lang lao le lei " +
            "leng li lia lian liang liao lie lin ling liu long lou lu luan lue lun luo ma mai man mang mao me " +
            "mei men meng mi mian miao mie min ming miu mo mou mu na nai nan nang nao ne nei nen neng ni nian " +
            "niang niao nie nin ning niu nong nu nuan nue nuo o ou pa pai pan pang pao pei pen peng pi pian piao " +
            "pie pin ping po pou pu qi qia qian qiang qiao qie qin qing qiong qiu qu quan que qun ran rang rao " +
            "re ren reng ri rong rou ru ruan rui run ruo sa sai san sang sao se sen seng sha shai shan shang " +
            "shao she shen sheng shi shou shu shua shuai shuan shuang shui shun shuo si song sou su suan sui sun " +
            "suo ta tai tan tang tao te teng ti tian tiao tie ting tong tou tu tuan tui tun tuo wa wai wan wang " +
            "wei wen weng wo wu xi xia xian xiang xiao xie xin xing xiong xiu xu xuan xue xun ya yan yang yao ye " +
            "yi yin ying yo yong you yu yuan yue yun za zai zan zang zao ze zei zen zeng zha zhai zhan zhang " +
            "zhao zhe zhen zheng zhi zhong zhou zhu zhuai zhuan zhuang zhui zhun zhuo zi zong zou zu zuan zui " +
            "zun zuo ").split(" ");
    /**
     * Created lazily by getInstance and shared afterwards; the class holds no other mutable state,
     * so one instance serves all callers.
     */
    private static CharacterParser instance;

    public static CharacterParser getInstance() {
        // The first call creates the instance; every later call returns the same one.
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 单个汉字的拼音（小写），不在一级汉字内时返回 null。
     */
    public String convert(char ch) {
        // ASCII characters encode to one byte and fall out on the next check, while a GB2312
        // Chinese character encodes to two.
        byte[] bytes = String.valueOf(ch).getBytes(GB2312);
        if (bytes.length != 2) {
            return null;
        }
        // Masking with 0xFF stops the signed bytes from sign-extending. Without it a high byte
        // such as 0xB0 would become negative and the code would drop below the range.
        int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
        // The lower bound equals the first CODES entry, so every code that passes has a boundary
        // at or below it and the index computed below is never -1.
        if (code < 0xB0A1 || code > 0xD7F9) {
            return null;
        }
        // An exact hit returns the boundary's index. A miss returns -(insertion point)-1, and -i-2
        // turns that into insertion point minus one, the last boundary below the code. With
        // boundaries 10, 20, 30 and code 25 the search returns -3, which gives index 1.
        int i = Arrays.binarySearch(CODES.toCharArray(), (char) code);
        return PINYIN[i >= 0 ? i : -i - 2];
    }

    /**
     * 整句转拼音：汉字换成小写拼音直接相连，其他字符原样保留，如"格力 2" 为 "geli 2"。
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        // A null string throws NullPointerException here; an empty one returns an empty string.
        for (int i = 0; i < chs.length(); i++) {
            char ch = chs.charAt(i);
            // ASCII chars skip the encoding entirely and are kept as they are.
            String py = ch < 128 ? null : convert(ch);
            if (py == null) {
                sb.append(ch);
            } else {
                sb.append(py);
            }
        }
        return sb.toString();
    }
}
