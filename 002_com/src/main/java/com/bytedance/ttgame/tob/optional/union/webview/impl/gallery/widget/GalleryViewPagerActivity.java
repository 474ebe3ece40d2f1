/*
 * Shows a full-screen, swipeable gallery of the image Uris passed in the intent extra "data",
 * starting at the page given by "index". The activity's pager builds one GalleryFragment per Uri.
 * Each fragment loads its image with Glide into a TouchTileImageView, and that view's callback
 * drives three things: the activity's background alpha, dismissal, and a save action sheet. Saving
 * runs from the action sheet's confirm (or the save button) into the activity's saveImage, which
 * checks storage permissions and then saves the pager's current Uri. A back press goes through the
 * primary fragment's dismiss, whose completion runnable ends the activity via exitActivity. Every
 * method first offers its arguments to PatchProxy.proxy and, when that returns a result, returns
 * it and skips its own body.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.ixigua.touchtileimageview.TouchTileImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

import fennovio.optional.union.Animatable;
import fennovio.optional.union.ViewRectProvider;
import fennovio.optional.union.ImageSaver;
import fennovio.optional.union.ImageActionHelper;
import fennovio.optional.union.PreviewPagerAdapter;
import fennovio.optional.union.PluginFragmentActivity;
import fennovio.optional.union.PullDownDismissStyle;
import fennovio.optional.union.PreviewViewPager;

import java.util.ArrayList;

public class GalleryViewPagerActivity extends PluginFragmentActivity {
    /**
     * Redirect consulted by every PatchProxy.proxy call in this class before the method body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    PreviewViewPager viewPager;
    TextView pageTitle;
    ArrayList<Uri> imageUris;
    /**
     * Page the pager opens on and the only page allowed to play the open animation; read from the
     * "index" extra, default 0.
     */
    int currentIndex;
    private TextView saveButton;
    /**
     * Starts true and is cleared by the adapter after the first fragment built for currentIndex,
     * so later rebuilds of that page get false.
     */
    boolean pendingOpenAnimation = true;
    /**
     * Static reference that onDestroy resets to null, so a destroyed activity is not left
     * reachable through it.
     */
    public static ViewRectProvider activeInstance;
    private View rootView;
    /**
     * Fragment the pager last reported as primary; onBackPressed dismisses through it, and it
     * stays null until the first setPrimaryItem call.
     */
    GalleryFragment galleryFragment;

    /**
     * One gallery page: holds a single image Uri from its arguments and owns the zoomable view,
     * the progress indicators and the dismiss and save gestures for that image.
     */
    public static class GalleryFragment extends ZeusFragmentV4 {
        public static ChangeQuickRedirect patchRedirect;
        private TouchTileImageView imageView;
        private ProgressBar progressBar;
        private UsdkCircularProgressBar loadingProgress;
        private Uri imageUri;

        /**
         * Packs the Uri and the animation flag into the arguments bundle under "url" and
         * "mAnimateOpen", the same keys onActivityCreated reads back, so they are kept when the
         * fragment is recreated.
         */
        static GalleryFragment newInstance(Uri url, boolean animateOpen) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, new Byte(animateOpen ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "19494430b1c5f6b52ea8abbf69a725e1");
            if (proxy != null) {
                return (GalleryFragment) proxy.result;
            }
            GalleryFragment f = new GalleryFragment();
            Bundle args = new Bundle();
            args.putParcelable("url", url);
            args.putBoolean("mAnimateOpen", animateOpen);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "3d3a6ab1e1fc137edc69d82f1af4921a");
            if (proxy != null) {
                return (View) proxy.result;
            }
            // Inflates the item layout without attaching it; the id is mapped by name inside the
            // plugin package so it resolves to this plugin's resources.
            return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.gsdk_webview_viewpager_item, "layout", "gsdk_webview_viewpager_item"), container, false, "jaldalix.plugin.union");
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "68280d53a2be3375f3bf849c95c2385b") != null) {
                return;
            }
            super.onActivityCreated(savedInstanceState);
            // Without a view there is nothing to bind, so every field stays null and the later
            // null checks in the callbacks and dismiss take their early returns.
            if (this.getView() == null) {
                return;
            }
            imageView = (TouchTileImageView)
                    ZeusTransformUtils.preCheckCast(getView().findViewById(ZeusTransformUtils.mapRes(R.id.image_view, "id", "image_view")),
                            TouchTileImageView.class, "jaldalix.plugin.union");
            loadingProgress = (UsdkCircularProgressBar)
                    ZeusTransformUtils.preCheckCast(getView().findViewById(ZeusTransformUtils.mapRes(R.id.loading_progress, "id", "loading_progress")),
                            UsdkCircularProgressBar.class, "jaldalix.plugin.union");
            progressBar = (ProgressBar)
                    ZeusTransformUtils.preCheckCast(getView().findViewById(ZeusTransformUtils.mapRes(R.id.progress_bar, "id", "progress_bar")),
                            ProgressBar.class, "jaldalix.plugin.union");
            // The host activity is resolved once here and captured by the setProgress callback
            // below; if the cast gives null, progress updates are simply dropped.
            GalleryViewPagerActivity activity = (GalleryViewPagerActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), GalleryViewPagerActivity.class, "jaldalix.plugin.union");

            imageView.setMultiThreadDecodeEnabled(true);

            imageView.setBounceEdgeEffect(true);
            imageView.setBounceScaleEffect(true);
            imageView.setBounceFlingEffect(true);

            // The image view reports its gestures through this Animatable: progress becomes
            // background alpha, start dismisses the page, and stop opens the save action sheet.
            imageView.setCallback(new Animatable() {
                @Override
                public void setProgress(float p) {
                    if (PatchProxy.proxy(new Object[]{new Float(p)}, this, patchRedirect, false, "3e66677654b218077a9da3c7966d2c4c") != null) {
                        return;
                    }
                    // Maps a 0..1 progress onto the 0..255 alpha range by truncation, e.g. p = 0.5
                    // gives (int) 127.5 = 127, and p = 1 gives a fully opaque background.
                    int alpha = (int) (p * 255f);
                    if (activity != null) {
                        activity.setBackgroundAlpha(alpha);
                    }
                }

                @Override
                public void start() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "34ae6233e59f9746179cb359a71b1f07") != null) {
                        return;
                    }
                    dismiss();
                }

                @Override
                public void stop() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c65611d8e80d197492273476629742b2") != null) {
                        return;
                    }
                    saveImage();
                }

                @Override
                public boolean isRunning() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e42784467044fac8366132ef486ad48c");
                    if (proxy != null) {
                        return (boolean) proxy.result;
                    }
                    dismiss();
                    return true;
                }
            });

            // Without arguments there is no Uri to load, imageUri stays null, and saveImage later
            // returns at once.
            Bundle args = getArguments();
            if (args == null) {
                return;
            }
            imageUri = (Uri) ZeusTransformUtils.preCheckCast(args.getParcelable("url"), Uri.class, "jaldalix.plugin.union");
            boolean animateOpen = args.getBoolean("mAnimateOpen", false);
            args.putBoolean("mAnimateOpen", animateOpen);
            // Glide first decodes the image bounded to 300 by 300 and hands it to the SimpleTarget
            // below; the listener only hides the spinner.
            Glide.with(this)
                    .load(imageUri)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{exception, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "8e779a93735b2cea33a00d5acb5804e7");
                            if (proxy != null) {
                                return (boolean) proxy.result;
                            }
                            target = (Target<Drawable>) ZeusTransformUtils.wrapperContextForParams(target, Target.class, "jaldalix.plugin.union");
                            // On failure the spinner is hidden and false is returned, so Glide
                            // still runs its normal failure handling for the target.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5df3f95e37213870fe72cff3e5b9d354");
                            if (proxy != null) {
                                return (boolean) proxy.result;
                            }
                            target = (Target<Drawable>) ZeusTransformUtils.wrapperContextForParams(target, Target.class, "jaldalix.plugin.union");
                            // Returning false lets Glide go on to deliver the drawable to the
                            // SimpleTarget's onResourceReady.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .apply(RequestOptions.overrideOf(300, 300))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (PatchProxy.proxy(new Object[]{resource, transition}, this, patchRedirect, false, "78f1d019522ae007471d8d80a609ff9d") != null) {
                                return;
                            }
                            transition = (Transition<? super Drawable>) ZeusTransformUtils.wrapperContextForParams(transition, Transition.class, "jaldalix.plugin.union");
                            // The view can be gone by the time Glide delivers the drawable; in
                            // that case the result is dropped.
                            if (imageView == null) {
                                return;
                            }
                            // The ratio comes from the drawable's intrinsic size, e.g. 600 by 300
                            // gives 2.0, and it is set before the drawable is handed over.
                            imageView.setImageAspectRatio(((float) resource.getIntrinsicWidth()) / resource.getIntrinsicHeight());
                            imageView.a(resource);
                            // Animated GIFs are started explicitly so they play rather than
                            // showing a still first frame.
                            if (ZeusTransformUtils.instanceOf(resource, GifDrawable.class)) {
                                ((GifDrawable) ZeusTransformUtils.preCheckCast(resource, GifDrawable.class, "jaldalix.plugin.union")).start();
                            }
                            imageView.setPullDownToDismissStyle(PullDownDismissStyle.TransitionAndScale);

                            // After the bounded preview is shown, the same Uri is passed to
                            // ImageSaver.loadTileImage together with this view.
                            ImageSaver.loadTileImage(HostPartUtils.getFragmentActivity(GalleryFragment.this, "jaldalix.plugin.union"), imageUri, imageView);
                        }
                    });
        }

        /**
         * Opens the image action sheet for this page; it returns at once while no Uri has been
         * read from the arguments.
         */
        final void saveImage() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b65d79218c3f31d5e5fc4cabbdb5a8ed") != null) {
                return;
            }
            if (imageUri == null) {
                return;
            }
            try {
                ImageActionHelper.showActions(HostPartUtils.getFragmentActivity(GalleryFragment.this, "jaldalix.plugin.union"),
                        imageUri.toString(),
                        new ImageActionHelper.ActionCallback() {
                            // Cancelling the sheet does nothing; the page stays as it is.
                            @Override
                            public void onCancel(String path) {
                            }

                            @Override
                            public void onConfirm(String path) {
                                if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect, false, "05cba6d20c0d0673d6e2ceea0d1897f1") != null) {
                                    return;
                                }
                                GalleryViewPagerActivity activity = (GalleryViewPagerActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(GalleryFragment.this, "jaldalix.plugin.union"), GalleryViewPagerActivity.class, "jaldalix.plugin.union");
                                if (activity != null) {
                                    activity.saveImage();
                                }
                            }
                        });
            } catch (Exception e) {
                // Any exception from showing the sheet is printed and swallowed, so the page stays
                // open.
                e.printStackTrace();
            }
        }

        /**
         * Back presses and the view's start and isRunning callbacks all route here; while the view
         * is null this returns without exiting, so a back press then does nothing.
         */
        public void dismiss() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7d1004a638f4a61a4981931556a906bf") != null) {
                return;
            }
            if (imageView == null) {
                return;
            }
            // The runnable is what finally leaves the activity once the view has finished with it.
            imageView.a(null, new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "84c6638941b9eb407d5bfb8d799c9479") != null) {
                        return;
                    }
                    // The activity type is checked first so only this gallery is exited;
                    // exitActivity skips this class's own back handling.
                    if (ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(GalleryFragment.this, "jaldalix.plugin.union"), GalleryViewPagerActivity.class)) {
                        ((GalleryViewPagerActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(GalleryFragment.this, "jaldalix.plugin.union"), GalleryViewPagerActivity.class, "jaldalix.plugin.union")).exitActivity();
                        // Zero enter and exit animations stop the window from adding its own
                        // transition after the view has finished.
                        HostPartUtils.getFragmentActivity(GalleryFragment.this, "jaldalix.plugin.union").overridePendingTransition(0, 0);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "17278a0d951cec1cf693c7e5f53ada84") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout id is mapped by name into the plugin package before inflation, like every
        // view id looked up below.
        this.setContentView(ZeusTransformUtils.mapRes(R.layout.gsdk_webview_activity_gallery, "layout", "gsdk_webview_activity_gallery"));
        rootView = this.findViewById(ZeusTransformUtils.mapRes(R.id.root, "id", "root"));
        viewPager = (PreviewViewPager) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.view_pager, "id", "view_pager")), PreviewViewPager.class, "jaldalix.plugin.union");
        pageTitle = (TextView) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.page_title, "id", "page_title")), TextView.class, "jaldalix.plugin.union");
        saveButton = (TextView) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.save_image, "id", "save_image")), TextView.class, "jaldalix.plugin.union");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "a3697eaf3d267dc7a61273c5c4b8bf80") != null) {
                    return;
                }
                // The button saves the pager's current page directly, without the action sheet the
                // fragment shows.
                saveImage();
            }
        });
        // From API 23 (M) the content is laid out behind a transparent status bar with dark status
        // bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        imageUris = getIntent().getParcelableArrayListExtra("data");
        currentIndex = getIntent().getIntExtra("index", 0);
        // The gallery starts fully opaque; the image view's progress callback lowers the alpha
        // from here.
        setBackgroundAlpha(255);
        // The page counter is only shown for two or more images
        if (imageUris != null && imageUris.size() >= 2) {
            // Worked example: index 0 with three images shows "1/3".
            pageTitle.setText(String.format("%d/%d", currentIndex + 1, imageUris.size()));
        } else {
            pageTitle.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "a4d0905c3e2a6482b10ad46a74268ac6");
                if (proxy != null) {
                    return (Fragment) proxy.result;
                }
                // Only the initially selected page plays the open animation, and only once
                boolean openAnimation = pendingOpenAnimation && (currentIndex == position);
                // The Uri list is indexed by position without a check; getCount keeps positions
                // below its size.
                Fragment fragment = GalleryFragment.newInstance((Uri) ZeusTransformUtils.preCheckCast(imageUris.get(position), Uri.class, "jaldalix.plugin.union"), openAnimation);
                if (openAnimation) {
                    pendingOpenAnimation = false;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8d94f537e81e19b3ae220fe47090c508");
                if (proxy != null) {
                    return (Integer) proxy.result;
                }
                // A missing "data" extra gives an empty pager rather than a null access in
                // getItem.
                return imageUris != null ? imageUris.size() : 0;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, "4792d4f1dd576f120f3e518f81aefe1f") != null) {
                    return;
                }
                super.setPrimaryItem(container, position, object);
                // Records the fragment the pager now treats as current, which is what
                // onBackPressed dismisses.
                galleryFragment = (GalleryFragment) ZeusTransformUtils.preCheckCast(object, GalleryFragment.class, "jaldalix.plugin.union");
            }
        });
        viewPager.addOnPageChangeListener(new PreviewViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "97c92933e31fb3b03a668a6b18a902f6") != null) {
                    return;
                }
                // Keeps the counter in step with swipes; with a single image the title is hidden,
                // so the text change is not visible.
                if (imageUris != null) {
                    pageTitle.setText(String.format("%d/%d", position + 1, imageUris.size()));
                }
            }
        });
        // Jumps to the page given by the "index" extra, so the adapter's getItem sees currentIndex
        // first and gives it the open animation.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9b5bc2eb6e7b8095b47de098512c0e9a") != null) {
            return;
        }
        super.onDestroy();
        // Clears the static field on destroy.
        activeInstance = null;
    }

    /**
     * Calls the framework's back handling directly; going through this class's onBackPressed would
     * send control back into the fragment's dismiss instead of finishing.
     */
    private void exitActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "51aad365eb6e5988db98c55391df39e3") != null) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Once a page is primary, back goes through its dismiss, which ends with exitActivity; before
     * that, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "450386f8c01819ee18a2f1ca315b1af7") != null) {
            return;
        }
        if (galleryFragment != null) {
            galleryFragment.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies one alpha (0 to 255) to the root background and to the save button and title
     * backgrounds, so they all fade together.
     */
    final void setBackgroundAlpha(int alpha) {
        if (PatchProxy.proxy(new Object[]{new Integer(alpha)}, this, patchRedirect, false, "524889f68824c7eafea5b64feddd8568") != null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        Drawable backgroundDrawable = rootView.getBackground();
        // Without a root background the method returns before touching the button and title, so
        // their backgrounds keep their alpha too.
        if (backgroundDrawable == null) {
            return;
        }
        backgroundDrawable.setAlpha(alpha);
        if (saveButton != null && saveButton.getBackground() != null) {
            saveButton.getBackground().setAlpha(alpha);
        }
        if (pageTitle != null && pageTitle.getBackground() != null) {
            pageTitle.getBackground().setAlpha(alpha);
        }
    }

    final void saveImage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "db5c4b2d224b4c6646050bc6bbcf9598") != null) {
            return;
        }
        try {
            // Both are needed to work out which image is shown; without them nothing happens.
            if (imageUris == null || viewPager == null) {
                return;
            }
            // Guards the index read later, e.g. three Uris with current item 2 passes since 3 > 2;
            // the message is logged only when the check passes.
            if (imageUris.size() > viewPager.getCurrentItem()) {
                ALogger.d("gsdk_gallery", "urllist size " + imageUris.size() + "current item is" + viewPager.getCurrentItem());
                // Asks for both external storage permissions before touching storage; the result
                // arrives in the callback below, not on return.
                PermissionController.checkPermission(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new IPermissionReqListener() {
                    @Override
                    public void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults) {
                        if (PatchProxy.proxy(new Object[]{new Byte(granted ? (byte) 1 : (byte) 0), permissions, grantResults}, this, patchRedirect, false, "e555fe2f1a0ebd768aa3ff1fe12eb7c9") != null) {
                            return;
                        }
                        // The current item is read again when the result arrives, so the image
                        // saved is the one shown then.
                        if (granted && imageUris != null) {
                            ImageSaver.saveImage(GalleryViewPagerActivity.this, ((Uri) ZeusTransformUtils.preCheckCast(imageUris.get(viewPager.getCurrentItem()), Uri.class, "jaldalix.plugin.union")).toString(), true, null);
                        } else {
                            // A denied request, or a list that became null, shows the permission
                            // message as a short toast instead of saving.
                            Toast.makeText(GalleryViewPagerActivity.this, getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_upload_permission_file, "string", "gsdk_webview_upload_permission_file")), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from the check or the permission request are printed and swallowed, so a
            // failed save never closes the gallery.
            e.printStackTrace();
        }
    }
}
