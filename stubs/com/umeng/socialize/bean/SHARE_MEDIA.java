// Stand-in (stubs/) for Umeng Share's com.umeng.socialize.bean.SHARE_MEDIA: only the constants this app uses.
package com.umeng.socialize.bean;

/** Where something is shared to. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    MORE
}
