/*
 * Runs under Robolectric with the app's real resources and checks every public field of
 * AppResourceIds.StringIds: each must hold an id whose entry name equals the field's name and
 * whose string is not empty.
 */
package com.telrinix.newspaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.Resources;

import com.belnebex.lib.res.AppResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppResourceIdsTest {

    // Every pinned id is the app's string of the same name.
    @Test
    public void everyIdResolvesToTheStringOfItsName() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Field field : AppResourceIds.StringIds.class.getFields()) {
            // getInt(null) reads a static int field; an instance field or one of another type
            // makes it throw and fails the test.
            int id = field.getInt(null);
            assertEquals(field.getName(), resources.getResourceEntryName(id));
            assertFalse(field.getName(), resources.getString(id).isEmpty());
        }
    }
}
