package com.mivoria.z1.device.tv;

public class BrandList {
    public String arc;
}
