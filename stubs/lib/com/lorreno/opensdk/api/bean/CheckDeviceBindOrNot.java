// Stand-in for the camera open SDK bean (com.lorreno.opensdk): answer of "is this device bound", filled by the app's business layer.
package com.lorreno.opensdk.api.bean;

public class CheckDeviceBindOrNot {

    public static class Response {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
        /** bound to some account */
        public boolean isBind;
        /** bound to the signed-in account */
        public boolean isMine;
    }
}
