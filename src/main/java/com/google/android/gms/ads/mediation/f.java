/*
 * Keeps state behind plain accessors: two flags, a Bundle, two views and a reference of type g.
 * Setters exist only for a, b and f. Fields d, e and g are read through d(), f() and h(). The
 * view-taking methods and e() have empty bodies here, so subclasses can override them.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

public class f {
    protected boolean a;
    protected boolean b;
    protected View d;
    private View e;
    private com.google.android.gms.ads.g f;
    private boolean g;
    /**
     * Made once per instance, and c() returns this same object, so changes made through c() show
     * up in later calls.
     */
    protected Bundle c_3 = new Bundle();

    public void a(View view) {
    }

    public final void a(com.google.android.gms.ads.g value) {
        this.f = value;
    }

    public final void a(boolean value) {
        this.a = value;
    }

    public final boolean a() {
        return this.a;
    }

    public void b(View view) {
    }

    public final void b(boolean value) {
        this.b = value;
    }

    public final boolean b() {
        return this.b;
    }

    public final Bundle c() {
        return this.c_3;
    }

    public void c(View view) {
    }

    public View d() {
        return this.d;
    }

    public void e() {
    }

    public final View f() {
        return this.e;
    }

    public final com.google.android.gms.ads.g g() {
        return this.f;
    }

    public boolean h() {
        return this.g;
    }
}
