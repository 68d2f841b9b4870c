package com.mivoria.z1.host;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part (Robolectric stands in for the device): starts the launcher activity the way Android would,
 * follows the activities it starts and finishes, and acts as the user's finger and eyes; as the phone (phone()) it
 * answers permission requests, camera and gallery, and runs the services the app starts.
 */
public class Host {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private boolean phone;
    private int services;
    private int picked = 1;
    private WeChat weChat;

    /** Answers what the app asks of the phone itself, as a user who allows, and runs the services it starts (the start;
     *  tests answer for themselves). */
    public Host phone() {
        phone = true;
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        return this;
    }

    /** The album's picture (its number, from 1 in the order taken) that the gallery answers with from now on. */
    public Host pick(int picture) {
        picked = picture;
        return this;
    }

    /** Puts WeChat on the phone, signed in as the user (or signs it in as another). */
    public Host wechat(String user) {
        if (weChat == null) weChat = new WeChat(user);
        weChat.user = user;
        return this;
    }

    /** Starts the manifest's launcher activity. */
    public Host launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        ActivityInfo info = found.get(0).activityInfo;
        start(main.setClassName(info.packageName, info.name));
        return this;
    }

    /** Opens a screen the way the screen before it starts it (its intent and extras), for a test that begins there. */
    public Host open(Intent intent) {
        start(intent);
        return settle();
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) top().pause().stop();
            // as Android does: NEW_TASK|CLEAR_TASK finishes every screen, CLEAR_TOP an earlier one of the kind and those above it
            int clear = stack.size(), f = intent.getFlags();
            if ((f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (f & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) clear = 0;
            else if ((f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0 && clear == stack.size(); i--) if (stack.get(i).get().getClass() == type) clear = i;
            }
            while (stack.size() > clear) {
                stack.get(stack.size() - 1).get().finish();
                destroy(stack.remove(stack.size() - 1));
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Closes every screen still open (test end), so none keeps listening for events. */
    public void closeAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen already torn down by its own finish()
            }
        }
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs what is due on the main thread, then follows started and finished activities. */
    public Host settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean changed = false;
            if (next != null && next.getComponent() != null && weChat != null && weChat.answer(next)) {
                changed = true;
            } else if (next != null && next.getComponent() != null) {
                start(next);
                changed = true;
            } else if (next != null && phone && !stack.isEmpty()) {
                changed = answer(next);
            }
            Intent service = phone ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() : null;
            if (service != null && service.getComponent() != null) {
                // the phone runs a started service of the app
                try {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                            .create().startCommand(0, ++services);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    Activity gone = stack.get(i).get();
                    destroy(stack.remove(i));
                    if (wasTop && !stack.isEmpty()) {
                        top().restart().start();
                        giveResult(gone, top().get());
                        top().resume();
                    }
                    changed = true;
                }
            }
            if (!changed) break;
        }
        return this;
    }

    /** Destroys the screen; as Android does then, the windows it left open (a dialog never dismissed, a popup over it)
     *  go with it. */
    private static void destroy(ActivityController<? extends Activity> screen) {
        Activity gone = screen.get();
        Object popups = gone.getWindow().getDecorView().getWindowToken();   // the screen's window, which its popups name
        screen.pause().stop().destroy();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            for (Object token : new Object[]{Activity.class.getMethod("getActivityToken").invoke(gone), popups}) {
                if (token != null) global.getMethod("closeAll", android.os.IBinder.class, String.class, String.class)
                        .invoke(global.getMethod("getInstance").invoke(null), token, null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's answer to an intent no screen of the app takes: a permission request is allowed. */
    private boolean answer(Intent asked) {
        Activity asker = top().get();
        Intent result = null;
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction())) {
            String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
            System.out.println("allowed: " + String.join(", ", names));
            // the answer goes to the screen that asked, which may lie below the top one
            for (ActivityController<? extends Activity> c : stack) {
                ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
                if (r != null && Arrays.equals(r.requestedPermissions, names)) asker = c.get();
            }
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            Bitmap photo = BitmapFactory.decodeFile(Album.pictures.get(0).getPath());
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (java.io.OutputStream o = out == null ? null : asker.getContentResolver().openOutputStream(out)) {
                if (o != null) photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            result = new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 160, 120, true));
            System.out.println("camera: took a picture");
        } else if (Intent.ACTION_GET_CONTENT.equals(asked.getAction()) || Intent.ACTION_PICK.equals(asked.getAction())) {
            result = new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picked));
            System.out.println("gallery: picked " + result.getData());
        }
        if (result == null) return false;
        shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, result);
        return true;
    }

    /** The phone's picture store (MediaStore's images): two pictures taken before the run, and those the app adds. */
    public static class Album extends ContentProvider {
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            pictures.clear();
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
            dir.mkdirs();
            for (int color : new int[]{0xFF3F7FBF, 0xFFBF7F3F}) {
                Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                c.drawColor(color);
                Paint p = new Paint();
                p.setColor(Color.WHITE);
                c.drawCircle(320, 240, 150, p);
                // the native graphics' first buffer use looks up java.nio classes, which fails on the app's worker
                // threads (a picture compressed there): do it here, on the main thread
                b.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(b.getByteCount()));
                add();
                try (FileOutputStream out = new FileOutputStream(pictures.get(pictures.size() - 1))) {
                    b.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return true;
        }

        /** A new picture's file, read and written through its content uri. */
        private static Uri add() {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/IMG_" + (pictures.size() + 1) + ".jpg");
            pictures.add(f);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size());
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            resolver.registerInputStreamSupplier(uri, () -> {
                try {
                    return new java.io.FileInputStream(f);
                } catch (java.io.FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            resolver.registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(f);
                } catch (java.io.FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(projection != null ? projection : new String[]{"_id", "_data"});
            for (int i = pictures.size(); i >= 1; i--) {   // newest first
                if (!uri.getLastPathSegment().matches("\\d+") || ContentUris.parseId(uri) == i) {
                    MatrixCursor.RowBuilder row = rows.newRow();
                    row.add("_id", i).add("_data", pictures.get(i - 1).getPath()).add("date_added", i).add("mime_type", "image/jpeg");
                }
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return add();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /** Hands a closed screen's result to the screen below, as the system does when it was started for a result. */
    private static void giveResult(Activity gone, Activity below) {
        try {
            shadowOf(below).receiveResult(gone.getIntent(), shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result to hand on
        }
    }

    /** Lets real and looper time pass, so network answers and delayed messages arrive. */
    public Host waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settle();
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** Waits until a visible view shows the text, or the time runs out. */
    public boolean waitForText(String text, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (find(text) != null) return true;
            waitMs(50);
        }
        return find(text) != null;
    }

    /** The windows a finger reaches, bottom first: the top screen and the dialogs and popups over it (not those of the
     *  stopped screens beneath, nor windows opened over those). */
    @SuppressWarnings("unchecked")
    public List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews"), params = global.getDeclaredField("mParams");
            views.setAccessible(true);
            params.setAccessible(true);
            java.util.Set<Object> below = new java.util.HashSet<>();
            for (int i = 0; i < stack.size() - 1; i++) below.add(Activity.class.getMethod("getActivityToken").invoke(stack.get(i).get()));
            List<View> all = (List<View>) views.get(instance), out = new ArrayList<>();
            List<android.view.WindowManager.LayoutParams> placed = (List<android.view.WindowManager.LayoutParams>) params.get(instance);
            for (int i = 0; i < all.size(); i++) {
                View v = all.get(i);
                if (below.contains(placed.get(i).token)) below.add(v.getWindowToken());
                else if (v.isShown()) out.add(v);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A visible view by id name or by its text, top window first. */
    public View find(String idOrText) {
        List<View> roots = roots();
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(idOrText, "id", context.getPackageName());
        // a view inside the window's bounds first (a pager's neighbour pages lie outside), then any shown one
        for (boolean inBounds : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), id, idOrText, inBounds);
                if (v != null) return v;
            }
        }
        return null;
    }

    private View find(View v, int id, String text, boolean inBounds) {
        if (!v.isShown() || (inBounds && !inBounds(v))) return null;
        if (named(v, id, text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, text, inBounds);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void collect(View v, int id, String text, List<View> out, boolean inBounds) {
        if (!v.isShown() || (inBounds && !inBounds(v))) return;
        if (named(v, id, text)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, out, inBounds);
        }
    }

    /** The shown views of that id or text in the top window that has any (those on the screen, or all). */
    private List<View> all(String idOrText, boolean inBounds) {
        List<View> all = new ArrayList<>(), roots = roots();
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(idOrText, "id", context.getPackageName());
        for (int i = roots.size() - 1; i >= 0 && all.isEmpty(); i--) collect(roots.get(i), id, idOrText, all, inBounds);
        return all;
    }

    /** The view has the id, or shows the text (a line break read as a space, as screen() lists it). */
    private static boolean named(View v, int id, String text) {
        return (id != 0 && v.getId() == id) || (v instanceof TextView && roomy(v) && text.equals(((TextView) v).getText().toString().replace('\n', ' ')));
    }

    /** A label laid out with no room at all (0 x 0: a key's word sized to a hidden key) shows no text. */
    private static boolean roomy(View v) {
        return !v.isLaidOut() || v.getWidth() > 0 || v.getHeight() > 0;
    }

    private static boolean inBounds(View v) {
        // its edges in each parent's terms, cut to the parent's width and height (a pager shows one page, a scrolled
        // list its shown rows, the window its width and height)
        float left = 0, right = v.getWidth(), top = 0, bottom = v.getHeight();
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            View p = (View) c.getParent();
            float dx = c.getLeft() + c.getTranslationX() - p.getScrollX(), dy = c.getTop() + c.getTranslationY() - p.getScrollY();
            left = Math.max(left + dx, 0);
            right = Math.min(right + dx, p.getWidth());
            top = Math.max(top + dy, 0);
            bottom = Math.min(bottom + dy, p.getHeight());
        }
        return v.getRootView().getWidth() == 0 || ((left < right || (left == right && v.getWidth() == 0))
                && (top < bottom || (top == bottom && v.getHeight() == 0)));
    }

    /** The view of that id or text, or for "NAME n" the n-th of several (from 1, in the order screen() lists them). */
    private View nth(String idOrText) {
        View v = find(idOrText);
        if (v != null && !inBounds(v)) v = null;   // a finger reaches only what is on the screen, not a pager's other pages nor what lies below
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+) (\\d+)").matcher(idOrText);
        if (v == null && nth.matches()) {
            List<View> all = all(nth.group(1), true);
            int n = Integer.parseInt(nth.group(2));
            if (n >= 1 && n <= all.size()) v = all.get(n - 1);
        }
        return v;
    }

    /** Taps a view by id or text; "NAME n" taps the n-th of several (from 1, in the order screen() lists them). */
    public Host tap(String idOrText) {
        View v = nth(idOrText);
        // a view that comes with a server's answer may be a moment late, as the finger waits for it on the phone
        for (long end = System.currentTimeMillis() + 2000; v == null && System.currentTimeMillis() < end; v = nth(idOrText)) waitMs(50);
        if (v == null) throw new IllegalArgumentException(missing(idOrText, "nothing to tap: "));
        if (modalOver(v) != null) return finger(v, 50, 50, 0, v, 50, 50);
        // the finger lands on the nearest clickable view, or on the row of a list, which performs the list's item click
        View hit = v;
        // a label laid over a key (drawn after it, where the key lies) lets the finger through to the key, as on the phone
        if (!v.isClickable() && v.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v.getParent();
            float x = (v.getLeft() + v.getRight()) / 2f, y = (v.getTop() + v.getBottom()) / 2f;
            for (int i = parent.indexOfChild(v) - 1; i >= 0 && v == hit; i--) {
                View key = keyAt(parent.getChildAt(i), x, y);
                if (key != null) v = key;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (!v.isEnabled() || (!hit.isEnabled() && !v.isClickable() && !(v.getParent() instanceof AdapterView))) {
            System.out.println("disabled, nothing happens: " + idOrText);
        } else if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
            // a box's tick is an animation that runs only while drawn, as on the phone
            if (v instanceof android.widget.Checkable && !stack.isEmpty()) frames(300);
        }
        return settle();
    }

    /** The topmost clickable shown view at a point of the view's parent, or null. */
    private static View keyAt(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE || x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y >= v.getBottom()) return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View key = keyAt(((ViewGroup) v).getChildAt(i), x - v.getLeft() + v.getScrollX(), y - v.getTop() + v.getScrollY());
                if (key != null) return key;
            }
        return v.isClickable() ? v : null;
    }

    /** Types into a text field; on a seek bar, taps it where the value lies; turns a wheel (NumberPicker, found by id
     *  or its shown value) to the value or shown text. */
    public Host type(String id, String text) {
        View v = nth(id);
        if (v == null) throw new IllegalArgumentException(missing(id, "no text field, seek bar or wheel: "));
        if (modalOver(v) != null) return finger(v, 50, 50, 0, v, 50, 50);   // the finger can't reach the field
        if (v.getParent() instanceof NumberPicker) v = (View) v.getParent();
        if (v instanceof SeekBar) {
            SeekBar bar = (SeekBar) v;
            float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                    * (Integer.parseInt(text) - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        } else if (v instanceof NumberPicker) {
            NumberPicker wheel = (NumberPicker) v;
            String[] shown = wheel.getDisplayedValues();
            int at = shown == null ? -1 : Arrays.asList(shown).indexOf(text);
            int value = at >= 0 ? wheel.getMinValue() + at : Integer.parseInt(text);
            try {
                // as the wheel's own scroll sets it: the value-change listener hears it
                java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                set.setAccessible(true);
                set.invoke(wheel, value, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else if (v instanceof EditText) {
            ((EditText) v).getText().replace(0, ((EditText) v).length(), text); // as a keyboard commits it: the field's filters apply
        } else {
            throw new IllegalArgumentException("no text field, seek bar or wheel: " + id);
        }
        return settle();
    }

    /** A finger's swipe over the view: the nearest view around it that scrolls moves by half its height, down or up. */
    public Host scroll(String idOrText, boolean up) {
        View v = find(idOrText);
        if (v == null) throw new IllegalArgumentException("nothing to scroll: " + idOrText);
        int dir = up ? -1 : 1;
        // the nearest view around it that scrolls at all; at its end it doesn't move, nor does anything around it
        while (!v.canScrollVertically(1) && !v.canScrollVertically(-1) && v.getParent() instanceof View) v = (View) v.getParent();
        if (modalOver(v) != null) return finger(v, 50, 50 + 25 * dir, 0, v, 50, 50 - 25 * dir);
        if (!v.canScrollVertically(dir)) System.out.println("at its end, nothing moves: " + idOrText);
        else if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(dir * v.getHeight() / 2);
        else v.scrollBy(0, dir * v.getHeight() / 2);
        return settle();
    }

    /** A finger's touch at a point of the view (x, y in percent of its width and height), lifted after ms: the
     *  window routes it as Android does (round key pads and charts that read the point). */
    public Host touch(String idOrText, float x, float y, long ms) {
        View v = target(idOrText);
        return finger(v, x, y, ms, v, x, y);
    }

    /** Holds the finger on the view past the long-press time, moves it onto the other view (a little past its
     *  centre, as a finger makes room) and lifts it: a list's drag to reorder. */
    public Host drag(String idOrText, String toIdOrText) {
        View v = target(idOrText), to = target(toIdOrText);
        int[] a = new int[2], b = new int[2];
        v.getLocationOnScreen(a);
        to.getLocationOnScreen(b);
        float dx = Math.signum(b[0] + to.getWidth() / 2f - a[0] - v.getWidth() / 2f), dy = Math.signum(b[1] + to.getHeight() / 2f - a[1] - v.getHeight() / 2f);
        return finger(v, 50, 50, android.view.ViewConfiguration.getLongPressTimeout() + 200L, to, 50 + 25 * dx, 50 + 25 * dy);
    }

    /** A quick swipe across the view, left, right, up or down (from a quarter of it to three quarters): a pager's
     *  next page, a row's swipe menu. */
    public Host swipe(String idOrText, String dir) {
        View v = target(idOrText);
        int i = Arrays.asList("left", "right", "up", "down").indexOf(dir);
        if (i < 0) throw new IllegalArgumentException("left, right, up or down: " + dir);
        float[] from = {75, 50, 25, 50, 50, 75, 50, 25}, to = {25, 50, 75, 50, 50, 25, 50, 75};
        return finger(v, from[2 * i], from[2 * i + 1], 0, v, to[2 * i], to[2 * i + 1]);
    }

    private View target(String idOrText) {
        View v = nth(idOrText);
        if (v == null) throw new IllegalArgumentException(missing(idOrText, "nothing there: "));
        return v;
    }

    /** Why the finger finds no such view: one lies off the screen (beside a pager's page, above or below the window). */
    private String missing(String idOrText, String none) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+) (\\d+)").matcher(idOrText);
        boolean off = find(idOrText) != null || (nth.matches() && all(nth.group(1), false).size() >= Integer.parseInt(nth.group(2)));
        return (off ? "off the screen, scroll to it first: " : none) + idOrText;
    }

    /** The window over v's that takes every touch, inside it or not (a dialog, a focusable popup), or null. */
    private View modalOver(View v) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0 && roots.get(i) != v.getRootView(); i--) {
            int f = ((android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags;
            if ((f & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) return roots.get(i);
        }
        return null;
    }

    /** Down at (x, y)% of v, held ms, moved in steps over 100 ms to (tx, ty)% of to, up; each event given to the window
     *  at window coordinates, the looper's clock running between them; a dialog or focusable popup over v's window
     *  takes them there, outside it or not (one may close on it). */
    private Host finger(View v, float x, float y, long ms, View to, float tx, float ty) {
        View root = v.getRootView(), over = modalOver(v);
        int[] r = new int[2], a = new int[2], b = new int[2];
        root.getLocationOnScreen(r);
        v.getLocationOnScreen(a);
        to.getLocationOnScreen(b);
        float x0 = a[0] - r[0] + v.getWidth() * x / 100, y0 = a[1] - r[1] + v.getHeight() * y / 100;
        float x1 = b[0] - r[0] + to.getWidth() * tx / 100, y1 = b[1] - r[1] + to.getHeight() * ty / 100;
        long down = SystemClock.uptimeMillis();
        if (x0 < 0 || y0 < 0 || x0 >= root.getWidth() || y0 >= root.getHeight()) throw new IllegalArgumentException("off the screen, scroll to it first");
        if (over != null) {
            android.graphics.Rect p = place(root), q = place(over);
            x0 += p.left - q.left;
            x1 += p.left - q.left;
            y0 += p.top - q.top;
            y1 += p.top - q.top;
            root = over;
            System.out.println("a dialog or popup over it takes the finger");
        }
        // the clock runs on by t whatever the screen posts meanwhile (a list's drag helper, held at the list's edge,
        // posts itself again each frame: idling would follow it for ever)
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        java.util.function.LongConsumer pass = t -> {
            long end = SystemClock.uptimeMillis() + t;
            for (Duration next; !(next = main.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end; main.runOneTask())
                SystemClock.setCurrentTimeMillis(next.toMillis());
            SystemClock.setCurrentTimeMillis(end);
        };
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        pass.accept(ms);
        int steps = x0 == x1 && y0 == y1 ? 0 : 10;
        for (int i = 1; i <= steps; i++) {
            pass.accept(10);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        frames(600);
        return settle();
    }

    /** The screen's frames, drawn as the phone draws them while the screen asks for them (for at most ms), each at its
     *  time (a view's animation reads it): what moves only while drawn (a pager settling on its page, a swipe menu
     *  opening, a box's tick, a pull-down's spinner going to its place, then refreshing) runs on; a window a view of which
     *  scrolled tells its scroll-changed listeners, as its draw does. */
    public void frames(long ms) {
        View base = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (long t = 0; t < ms; t += 16) {
            for (View root : roots()) {
                Object info = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");   // none before its first layout
                if (info != null) org.robolectric.util.ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
                // a view of the window scrolled since its last frame: the window's draw tells its scroll-changed listeners
                if (info != null && org.robolectric.util.ReflectionHelpers.<Boolean>getField(info, "mViewScrollChanged")) {
                    org.robolectric.util.ReflectionHelpers.setField(info, "mViewScrollChanged", false);
                    org.robolectric.util.ReflectionHelpers.callInstanceMethod(root.getViewTreeObserver(), "dispatchOnScrollChanged");
                }
                root.draw(canvas);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (roots().stream().noneMatch(View::isDirty)) break;
        }
    }

    /** Back as the phone gives it: to the top window that takes keys (a dialog, a focusable popup), else the screen. */
    public Host back() {
        List<View> roots = roots();
        View top = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        for (int i = roots.size() - 1; i > 0 && (((android.view.WindowManager.LayoutParams) top.getLayoutParams()).flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0; i--) top = roots.get(i - 1);
        if (top != null && !stack.isEmpty() && top != activity().getWindow().getDecorView()) {
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (!stack.isEmpty()) top().get().onBackPressed();
        return settle();
    }

    /** Activity, then the visible texts and ids of each window, top window last. */
    public String screen() {
        StringBuilder sb = new StringBuilder("activity: ")
                .append(stack.isEmpty() ? "(none)" : activity().getClass().getName()).append('\n');
        for (View root : roots()) {
            sb.append("window:\n");
            dump(root, sb);
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            // ToastUtil shows its text in a view of its own
            sb.append("toast: ").append(toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView())).append('\n');
        }
        return sb.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb) {
        if (!v.isShown() || !inBounds(v)) return;
        String name = null;
        if (v.getId() != View.NO_ID) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        CharSequence text = v instanceof TextView && roomy(v) ? ((TextView) v).getText() : null;
        if (name != null || (text != null && text.length() > 0)) {
            sb.append("  ").append(v.getClass().getSimpleName());
            if (name != null) sb.append(" #").append(name);
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb);
        }
    }

    /** Where the window manager puts the window on the screen: its gravity and offsets (a bottom menu at the bottom). */
    private static android.graphics.Rect place(View root) {
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
        android.graphics.Rect at = new android.graphics.Rect();
        android.view.Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new android.graphics.Rect(0, 0, screen.widthPixels, screen.heightPixels), lp.x, lp.y, at);
        return at;
    }

    /** A picture of the screen (blank once the app has closed): each window drawn where the window manager puts it. */
    public void shot(String file) throws java.io.IOException {
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int w = screen.widthPixels, h = screen.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots()) {
            android.graphics.Rect at = place(root);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
