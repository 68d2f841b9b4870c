// Stand-in for Baidu chatkit (UNIT demo module): avatar loader handed to the message adapter; the stand-in draws plain avatars and asks it for nothing.
package com.baidu.aip.chatkit;

public interface ImageLoader {
}
