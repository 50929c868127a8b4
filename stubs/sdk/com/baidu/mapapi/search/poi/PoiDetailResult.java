// Stand-in for the Baidu map SDK's place detail result; the stand-in search makes none.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
