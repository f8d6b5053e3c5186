// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad ever loads.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
