/*
 * Lets an implementing object hand out its jo through one getter.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.jo;

/**
 * VideoController for Ad.
 */
public interface l {
	jo getVideoController();
}
