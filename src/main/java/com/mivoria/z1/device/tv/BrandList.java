package com.mivoria.z1.device.tv;

import java.util.ArrayList;
import java.util.List;

public class BrandList {
    /**
     * 空调品牌表。第一版提交里没有品牌数据，这里是空表，AirListActivity 只显示“全部品牌”一项。
     */
    public List<Brand> arc = new ArrayList<>();
}
