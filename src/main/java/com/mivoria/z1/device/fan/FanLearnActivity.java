package com.mivoria.z1.device.fan;

import com.mivoria.z1.device.LearnGuideActivity;

/**
 * 风扇按键学习（A1 入口）。与 LearnGuideActivity 同一流程；码库列表页只把它作为 setResult
 * 的 Intent 目标，带回 deviceName。
 */
public class FanLearnActivity extends LearnGuideActivity {
}
