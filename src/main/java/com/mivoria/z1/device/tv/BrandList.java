/*
 * Builds a fixed list of four air-conditioner brands in table order. Each one is a Brand whose
 * group_list is a comma-terminated string of group numbers, and the list is exposed through the
 * public arc field.
 */
package com.mivoria.z1.device.tv;

import java.util.ArrayList;
import java.util.List;

public class BrandList {
    /**
     * 空调品牌表：品牌名和它在 A1 主机空调码库里的组号（"0,1,2,"，共 550 组，AirListActivity 的“全部品牌”即 0-549）。
     * 这里只列几个常见品牌；码库里空调（001）各品牌的码组按品牌顺序从 0 编号。
     */
    public List<Brand> arc = new ArrayList<>();

    public BrandList() {
        String[][] table = {{"格力", "0,1,2,3,"}, {"美的", "4,5,"}, {"海尔", "6,7,8,"}, {"奥克斯", "9,10,11,12,"}};
        for (String[] row : table) {
            Brand b = new Brand();
            b.name = row[0];
            b.group_list = row[1];
            arc.add(b);
        }
    }
}
