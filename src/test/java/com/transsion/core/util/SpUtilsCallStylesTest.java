/*
 * Checks that SharedPrefUtil's shared preferences and SpUtils opened under "ZERO_AD_SDK_SP_NAME"
 * read and write one store, and that put, putString, get, getString and remove agree on the same
 * keys. AppContext.init must come first so both reach the application context.
 */
package com.transsion.core.util;

import static org.junit.Assert.assertEquals;

import com.transsion.core.AppContext;
import com.zero.iad.core.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsCallStylesTest {

    @Test
    public void bothCallStylesShareOneStore() {
        AppContext.init(RuntimeEnvironment.getApplication());
        int adFlag = 2;
        SharedPrefUtil.getSharedPreferences().put("ad_flag", adFlag);
        // The value stored as the int 2 is read back as the long 2; the default 1 would come back
        // if the two call styles used different stores.
        assertEquals(2L, SpUtils.getInstance("ZERO_AD_SDK_SP_NAME").getLong("ad_flag", 1));

        SharedPrefUtil.getSharedPreferences().putString("cache_num7", "3");
        assertEquals("3", SharedPrefUtil.getSharedPreferences().get("cache_num7", "0"));
        SharedPrefUtil.getSharedPreferences().remove("cache_num7");
        // After remove, the default "0" is returned rather than the stored "3".
        assertEquals("0", SharedPrefUtil.getSharedPreferences().getString("cache_num7", "0"));
    }
}
