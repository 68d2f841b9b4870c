// Stand-in for the Baidu speech recognition demo module (voicedemo): the raw result passed beside the texts; the app reads nothing from it.
package com.baidu.android.voicedemo.recognization;

public class RecogResult {
}
