/*
 * Opens DeviceDataActivity with a SHOW_TYPE extra and checks the title and the rows of its info
 * list. open leaves the extra out for null, which the last case uses to show an unknown type gives
 * an empty title and no rows. Rows are read from laid-out children, so only rows on screen can be
 * checked.
 */
package com.smart.scan.homepage.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.library.phone.PhoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataActivityTest {

    /**
     * Builds the activity through resume and idles the main looper so the list is filled before it
     * is read.
     */
    private static DeviceDataActivity open(String showType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDataActivity.class);
        if (showType != null) {
            intent.putExtra(DeviceDataActivity.SHOW_TYPE, showType);
        }
        DeviceDataActivity activity = Robolectric.buildActivity(DeviceDataActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The title text is the title bar's second child.
     */
    private static String title(DeviceDataActivity activity) {
        ViewGroup titleBar = activity.findViewById(R.id.title);
        return ((TextView) titleBar.getChildAt(1)).getText().toString();
    }

    /**
     * The position is a child index among laid-out rows, not an adapter position.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void deviceInfoListsTheDeviceIds() {
        DeviceDataActivity activity = open(DeviceDataActivity.DEVICE_INFO);
        RecyclerView list = activity.findViewById(R.id.rv_info);
        assertEquals("设备信息", title(activity));
        assertEquals(7, list.getAdapter().getItemCount());
        // The first row carries PhoneUtil's uuid.
        assertEquals("50uuid: " + PhoneUtil.getUuid(), row(list, 0));
        // No sign-in, no uid: the row shows its key alone.
        assertEquals("50uid: ", row(list, 3));
    }

    @Test
    public void appInfoListsTheAppsSettingsAndAnyOtherTypeNothing() {
        DeviceDataActivity activity = open(DeviceDataActivity.APP_INFO);
        RecyclerView list = activity.findViewById(R.id.rv_info);
        assertEquals("应用信息", title(activity));
        // Thirty-one rows of app settings.
        assertEquals(31, list.getAdapter().getItemCount());
        assertEquals("包名: com.tomato.scan", row(list, 0));
        assertEquals("内部版本号: 10000", row(list, 3));
        assertEquals("渠道: official", row(list, 4));

        // No extra at all: empty title and no rows.
        activity = open(null);
        assertEquals("", title(activity));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_info)).getAdapter().getItemCount());
    }
}
