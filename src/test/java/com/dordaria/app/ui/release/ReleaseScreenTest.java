package com.dordaria.app.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.util.AppConstants;
import com.sdk.Backend;
import com.sdk.bean.resource.Related;
import com.sdk.bean.resource.Space;
import com.sdk.event.task.TaskEvent;
import com.sdk.type.Resource;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the release screens' tests share: a logged-in user with the resource tab's two spaces, the
 * screens they open (destroyed at the end, as on a device), and the steps of a person filling a form.
 */
abstract class ReleaseScreenTest {

    Backend backend;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.login();
        Space space = new Space();
        space.company = new ArrayList<>();
        for (String name : new String[]{"产品库", "品牌宣传"}) {
            Space.Item item = new Space.Item();
            item.id = space.company.size() + 1;
            item.name = name;
            space.company.add(item);
        }
        App.getInstance().setSpace(space);
        // As on a device, the public folders (AppConstants.FILE_DCIM, set once per class loader) lie
        // in the external storage that FileProvider's external-path serves; FileProvider keeps the
        // roots of the first test in a static cache.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.FILE_DCIM).getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        backend.stop();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Success: the screen's toast, a LIST_CHANGE for the chosen space, the screen closes (and is destroyed). */
    void published(Activity screen, long spaceId, String toast) throws InterruptedException {
        Backend.idleUntil(screen::isFinishing);
        TaskEvent event = backend.await(TaskEvent.class);
        assertEquals(TaskEvent.EventType.LIST_CHANGE, event.getEvent());
        assertEquals(spaceId, event.getSpaceId());
        assertTrue(ShadowToast.showedToast(toast));
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
                screens.remove(controller);
                break;
            }
        }
    }

    static Intent related(Resource type, long id, String title) {
        Related item = new Related();
        item.setId(id);
        item.setTitle(title);
        item.setType(type.getValue());
        return new Intent().putExtra("type", type.getValue()).putExtra("materials", new ArrayList<>(Arrays.asList(item)));
    }

    static void type(MultiLineEditText field, String text) {
        ((EditText) field.getChildAt(0)).setText(text);
    }

    /** A finger's tap at (x, y) of the view: down, then up 50 ms later. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Deletes that cell of a picture grid: a finger held on it until the long press, then 确定. */
    static void deleteCell(RecyclerView grid, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View cell = grid.getChildAt(index);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the latest bottom dialog whose tag is that index. */
    static void bottomItem(int index) {
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills fields of the latest (Material) dialog (id, text pairs; "true" ticks a box) and confirms it. */
    static void fillDialog(Object... fields) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < fields.length; i += 2) {
            View field = dialog.findViewById((int) fields[i]);
            if (field instanceof CheckBox) {
                ((CheckBox) field).setChecked("true".equals(fields[i + 1]));
            } else {
                ((TextView) field).setText((String) fields[i + 1]);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An image in the pickers' folder (the device's camera and gallery). */
    public static File picture(String name, int width, int height) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picker");
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
