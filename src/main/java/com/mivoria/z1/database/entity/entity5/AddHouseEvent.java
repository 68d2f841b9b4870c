/*
 * Carries a list of HouseEntity.DataBean items and an int position, both fixed by the constructor;
 * the list is kept by reference without copying.
 */
package com.mivoria.z1.database.entity.entity5;

import com.mivoria.z1.createfamily.HouseEntity;
import java.util.List;

public class AddHouseEvent {
    private List<HouseEntity.DataBean> msg;
    private int posotion;

    public AddHouseEvent(List<HouseEntity.DataBean> msg, int posotion) {
        this.msg = msg;
        this.posotion = posotion;
    }

    public List<HouseEntity.DataBean> getMsg() {
        return msg;
    }

    public int getPosotion() {
        return posotion;
    }
}
