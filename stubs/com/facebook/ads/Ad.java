// Stand-in for Audience Network's ad type (com.facebook.ads.Ad) that its listeners receive.
package com.facebook.ads;

public interface Ad {
}
