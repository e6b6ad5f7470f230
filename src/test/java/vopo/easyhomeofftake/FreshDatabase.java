package vopo.easyhomeofftake;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;

import vopo.easyhomeofftake.databases.DatabaseHelper;

/**
 * Each test starts on the new database of its fresh app: DatabaseHelper keeps one helper for the
 * whole process, so the one a former test opened is closed and dropped.
 */
public class FreshDatabase extends ExternalResource {

    @Override
    protected void before() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        DatabaseHelper old = (DatabaseHelper) instance.get(null);
        if (old != null)
            old.close();
        instance.set(null, null);
    }
}
