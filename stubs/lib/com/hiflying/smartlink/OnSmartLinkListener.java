// Stand-in for the Hi-Flying SmartLink SDK (com.hiflying.smartlink): linking results, called on the linker's own thread.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
