// Stand-in for the ad service client's bean: the answer to a download report (the screens read
// nothing from it).
package com.prirenia.beans;

public class WallApkStatus {
}
