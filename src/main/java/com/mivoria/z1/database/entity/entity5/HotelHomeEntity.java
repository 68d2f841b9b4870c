/*
 * Declares only an empty nested DataBean, with no fields or methods anywhere.
 */
package com.mivoria.z1.database.entity.entity5;

public class HotelHomeEntity {
    public static class DataBean {
    }
}
