// Stand-in for the ad service client's bean: the answer to a traffic or click report (the screens
// read nothing from it).
package com.prirenia.beans;

public class AdCreativeDId {
}
