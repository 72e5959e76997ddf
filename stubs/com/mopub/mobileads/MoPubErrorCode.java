// Stand-in for MoPub's error codes (the ad service is not rebuilt): the stand-in ads never fail.
package com.mopub.mobileads;

/**
 * No constants, unlike MoPub's, which has NO_FILL among others.
 */
public enum MoPubErrorCode {
}
