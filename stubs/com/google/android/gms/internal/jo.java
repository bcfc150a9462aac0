// Stand-in for the video controller type (obfuscated name com.google.android.gms.internal.jo) that mediation.l returns; no member of it is called.
package com.google.android.gms.internal;

public class jo {
}
