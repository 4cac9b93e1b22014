/*
 * Checks that CacheUtils keeps one JSON string per category name: a name never saved reads as
 * null, a second save under the same name replaces the first ("a":1 becomes "a":3), and saving
 * under another name leaves it untouched.
 */
package com.seltarel.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    @Test
    public void eachCategoryKeepsItsOwnJsonUnderItsName() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(CacheUtils.getCachedJson(context, "Birthday"));
        CacheUtils.saveCategoryJson(context, "{\"a\":1}", "Birthday");
        CacheUtils.saveCategoryJson(context, "{\"b\":2}", "Love");
        CacheUtils.saveCategoryJson(context, "{\"a\":3}", "Birthday");
        assertEquals("{\"a\":3}", CacheUtils.getCachedJson(context, "Birthday"));
        assertEquals("{\"b\":2}", CacheUtils.getCachedJson(context, "Love"));
    }
}
