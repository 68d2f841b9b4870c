package com.mivoria.z1.device.tv;

import com.mivoria.z1.devicea2.tva2.TvLearnGuideA2Activity;

/**
 * 电视 / 机顶盒按键学习引导（A1 页面入口）。调用方传的 extras（learnGuide、ziId、isTv、deviceId、
 * deviceModel）与 TvLearnGuideA2Activity 读取的相同，学习流程（subset/infrared/keyStudy）也相同。
 */
public class TvLearnGuideActivity extends TvLearnGuideA2Activity {
}
