// Stand-in for the ad service's video controller (not served at a version with these classes): no video plays.
package com.google.android.gms.ads;

public class VideoController {
}
