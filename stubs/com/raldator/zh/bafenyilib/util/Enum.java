// Stand-in for the maker's SDK (remote config, feedback and store service): its enums.
package com.raldator.zh.bafenyilib.util;

public class Enum {

    public enum UrlType {
        UrlTypeMoreApp,
        UrlTypeFeedBack
    }
}
